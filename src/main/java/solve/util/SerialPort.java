package solve.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Acces au port serie via la bibliotheque native "SerialPort".
 *
 * Remarque:
 * les fonctions natives de reception NE SONT PAS bloquantes;
 * le flux d'entree attend au plus 200 ms avant de signaler un timeout.
 */
public final class SerialPort {

  static {
    try {
      // loadLibrary raises UnsatisfiedLinkError, an Error, so this catch does not cover a missing
      // library.
      System.loadLibrary("SerialPort");
    } catch (Exception ex) {
      System.out.println(ex.getMessage());
    }
  }

  // internal private class
  class MonitorThread extends Thread {

    final Vector<Byte> buffer = new Vector<Byte>();
    boolean running = true;

    MonitorThread() {
      this.setName("serial monitor");
    }

    public Vector<Byte> getBuffer() {
      Vector<Byte> ret = null;
      synchronized (buffer) {
        ret = buffer;
      }
      return ret;
    }

    public int getSize() {
      return buffer.size();
    }

    public byte popByte() {
      // Throws NoSuchElementException when the buffer is empty; callers should check getSize
      // first.
      byte ret = buffer.firstElement();
      buffer.remove(0);
      return ret;
    }

    @Override
    public void run() {
      while (running) {
        // When the port is closed this loop spins with no sleep.
        if (isOpen()) {
          // read rx queue
          int count;
          // Drains everything already received before sleeping 50 ms; bytes are appended in
          // arrival order.
          while ((count = receivedCount()) > 0) {
            byte buf[] = read(count);
            for (int i = 0; i < count; i++) {
              buffer.add(buf[i]);
            }

          }
          try {
            sleep(50);
          } catch (InterruptedException ex) {
            // if interrupted say to other that i'm going to die
            running = false;
          }
        }
      }
    }
  }
  /**
   * Outputstream skeleton implementing write (int) and write(byte[]) with close and flush do nothing
   */
  OutputStream out = new OutputStream() {

    @Override
    public void write(int b) throws IOException {
      byte[] buffer = new byte[1];
      buffer[0] = (byte) b;
      SerialPort.this.write(buffer, 1);
    }

    @Override
    public void write(byte[] b) throws IOException {
      SerialPort.this.write(b, b.length);
    }
  };
  /**
   * Inputstream skeleton implementing read with timeout of 200ms
   */
  InputStream in = new InputStream() {

    Vector<Byte> inBuffer = new Vector<Byte>();

    @Override
    public int read() throws IOException {
      int count;
      int ret = 0;
      // Polls receivedCount until data arrives or 200 ms pass; each poll returns as soon as any
      // bytes come in.
      long timeRef = System.currentTimeMillis() + 200;
      do {
        count = receivedCount();
        if (count > 0) {
          byte buf[] = SerialPort.this.read(count);
          for (int i = 0; i < count; i++) {
            inBuffer.add(buf[i]);
          }
          break;
        }
      } while (System.currentTimeMillis() < timeRef && inBuffer.isEmpty());
      if (inBuffer.isEmpty()) {
        // Unlike the InputStream contract, a timeout throws instead of returning -1.
        throw new IOException("Timeout.");
      }
      // pop
      ret = inBuffer.elementAt(0) & 0xFF;
      inBuffer.remove(0);
      return ret;
    }

    @Override
    public int available() throws IOException {
      // retourne la quantité d'octets reçus
      return receivedCount();
    }

    @Override
    synchronized public void reset() throws IOException {
      // Clears the native receive queue but not inBuffer, so bytes already pulled in are still
      // returned.
      resetInBuffer();
    }
  };
  /**
   * typical monitor feature
   * not implemented yet
   */
  MonitorThread monitorThread = null;

  /*
   * OutputStream and InputStream
   */
  public InputStream getInputStream() {
    return in;
  }

  public OutputStream getOutputStream() {
    return out;
  }

  /*
   * Native method ***************************************************************
   */
  public native int getPortCount();

  public native String getPortName(int index);

  public native boolean setPortName(String name);

  public native boolean isOpen();

  public native boolean open();

  public native boolean close();

  public native boolean setBaudRate(int baudrate);

  public native boolean setDataBits(int databits);

  public native boolean setParity(int parity);

  public native boolean setStopBits(int stopBits);

  public native boolean write(byte[] buffer, int count);

  public native int receivedCount();

  public native byte[] read(int count);

  public native void resetInBuffer();

  /* modbus test */
  public native byte[] test();

  public native int[] readInputRegisters(int slave, int address, int count);

  public native int[] writeInputRegister(int slave, int address, int value);
}
