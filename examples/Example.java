/*
 * Exercises the settings, translation and serial port helpers of solve.util once each in a fresh
 * temporary directory and prints the results. Values set on one settings object are read back by a
 * second object that loads the same file. A dictionary file is written before a panel of labels is
 * translated. The port is then named, opened, written to, read, used for one register write and
 * read, and closed.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;

import solve.util.PersistentProperties;
import solve.util.SerialPort;
import solve.util.Translate;

/**
 * Uses each part of solve.util once, in a temp folder, and prints what came back.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    File dir = Files.createTempDirectory("solve-util").toFile();

    // settings
    String file = new File(dir, "app.properties").getPath();
    PersistentProperties settings = new PersistentProperties(file);
    settings.setProperty("user", "ada");
    settings.setProperty("count", 3);
    settings.setProperty("sound", Boolean.TRUE);
    // This load works without any explicit store call because setProperty writes the file by
    // default.
    PersistentProperties readBack = new PersistentProperties(file);
    readBack.load();
    System.out.println("settings: user=" + readBack.getProperty("user")
        + " count=" + readBack.getProperty("count", 0)
        + " sound=" + readBack.getProperty("sound", false));

    // translation
    File dictionary = new File(dir, "dictionary.properties");
    FileWriter w = new FileWriter(dictionary);
    w.write("Hello=Bonjour\nWorld=Monde\n");
    w.close();
    JPanel panel = new JPanel();
    String[] words = {"Hello", "World", "Bye"};
    for (String word : words) {
      panel.add(new JLabel(word));
    }
    new Translate(dictionary.getPath()).translateComponent(panel);
    for (int i = 0; i < words.length; i++) {
      System.out.println("translated: " + words[i] + " -> " + ((JLabel) panel.getComponent(i)).getText());
    }

    // serial port
    SerialPort port = new SerialPort();
    port.setPortName(port.getPortName(0));
    System.out.println("serial: opened " + port.getPortName(0) + " " + port.open());
    port.getOutputStream().write("ping\n".getBytes("US-ASCII"));
    InputStream in = port.getInputStream();
    byte[] buf = new byte[16];
    int n = in.read(buf);
    // Prints the raw bytes read, then the same bytes as text without the last one, so the trailing
    // newline is left out.
    System.out.println("serial: read back " + Arrays.toString(Arrays.copyOf(buf, n))
        + " \"" + new String(buf, 0, n - 1, "US-ASCII") + "\"");
    port.writeInputRegister(1, 100, 1234);
    // Reads one register of slave 1 starting at address 100, the one just written with 1234.
    System.out.println("modbus: register 100 of slave 1 = " + port.readInputRegisters(1, 100, 1)[0]);
    System.out.println("serial: closed " + port.close());
  }
}
