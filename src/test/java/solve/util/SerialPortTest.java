/*
 * Checks SerialPort on a port where written bytes come back on the input side. The tests cover
 * opening and closing, refused settings, byte order, reset and the read timeout, a register write
 * and read, the test frame, and refusals on a closed port. Each test gets a new port opened on the
 * first listed name, and the After method closes it even where a test already did.
 */
package solve.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the loopback stand-in of the native library (stubs/serialport).
 */
public class SerialPortTest {

  private SerialPort port;

  @Before
  public void openPort() {
    port = new SerialPort();
    assertTrue(port.setPortName(port.getPortName(0)));
    assertTrue(port.open());
  }

  @After
  public void closePort() {
    port.close();
  }

  @Test
  public void portOpensClosesAndRefusesWhatItDoesNotHave() {
    assertTrue(port.isOpen());
    assertFalse(port.setDataBits(9));
    assertTrue(port.close());
    assertFalse(port.isOpen());
    assertFalse(port.setPortName("NONE"));
    assertFalse(port.open());
  }

  @Test
  public void bytesWrittenComeBackInOrder() throws IOException {
    OutputStream out = port.getOutputStream();
    InputStream in = port.getInputStream();
    // Includes 0x00, 0x80 and 0xFF, so zero and bytes with the high bit set must pass through
    // unchanged.
    byte[] sent = {'h', 'e', 'l', 'l', 'o', 0x00, (byte) 0x80, (byte) 0xFF};
    out.write(sent);
    byte[] got = new byte[16];
    assertEquals(sent.length, in.read(got));
    assertArrayEquals(sent, Arrays.copyOf(got, sent.length));
    out.write(0x80);
    // The single-byte read returns 0x80 as 128, in the 0 to 255 range of InputStream.read.
    assertEquals(0x80, in.read());
  }

  @Test
  public void resetDropsWhatCameAndNothingReceivedTimesOut() throws IOException {
    InputStream in = port.getInputStream();
    port.getOutputStream().write(new byte[]{1, 2, 3});
    assertEquals(3, in.available());
    in.reset();
    assertEquals(0, in.available());
    try {
      // With nothing received, this read must end in an IOException rather than block.
      in.read();
      fail("no timeout");
    } catch (IOException expected) {
    }
  }

  @Test
  public void writtenRegisterIsReadBackAmongItsNeighbours() {
    // Writing 1234 to register 11 of slave 1 returns the address and the value. Reading three
    // registers from 10 covers 10, 11 and 12, so only the middle one is 1234.
    assertArrayEquals(new int[]{11, 1234}, port.writeInputRegister(1, 11, 1234));
    assertArrayEquals(new int[]{0, 1234, 0}, port.readInputRegisters(1, 10, 3));
  }

  @Test
  public void modbusTestGetsItsFrameBack() {
    // The eight bytes of the test frame must come back exactly.
    assertArrayEquals(new byte[]{1, 4, 0, 0, 0, 1, 0x31, (byte) 0xCA}, port.test());
  }

  @Test
  public void closedPortRefusesWritesAndModbus() {
    port.close();
    assertFalse(port.write(new byte[]{1}, 1));
    assertNull(port.readInputRegisters(1, 0, 1));
    assertNull(port.writeInputRegister(1, 0, 1));
    assertNull(port.test());
  }
}
