package solve.util;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Properties whose store(...) writes the keys in sorted order,
 * so that saved files are easy to read and compare.
 */
public class SortedProperties extends Properties {

  /**
   * Properties.store walks the entries through this method
   * @return a sorted copy of the entries
   */
  @Override
  public Set<Map.Entry<Object, Object>> entrySet() {
    // TreeMap sorts by natural key order, so every key must be comparable with the others (Strings
    // here).
    TreeMap<Object, Object> sorted = new TreeMap<Object, Object>();
    for (Map.Entry<Object, Object> e : super.entrySet()) {
      sorted.put(e.getKey(), e.getValue());
    }
    return sorted.entrySet();
  }
}
