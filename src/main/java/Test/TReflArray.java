/*
 * Writes a three-element double array through a stream pair joined by an in-memory pipe and reads
 * it back as double[]. The test only checks that writing and reading finish without an exception.
 */
package Test;

import CTL.Env;
import CTL.RUtil;
import CTL.Streams.OIStream;
import CTL.Streams.OOStream;
import CTL.Types.CTLException;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.InvocationTargetException;

import junit.framework.TestCase;

/**
 * tests for serialization of array types
 */
public class TReflArray extends TestCase {

  private OIStream in;
  private OOStream out;
  
  /**
   * Reading and writing share one thread, so everything written before a read must fit the pipe's
   * buffer (1024 bytes by default), or the write blocks forever.
   */
  public TReflArray() throws IOException, CTLException {
    PipedOutputStream pout = new PipedOutputStream();
    PipedInputStream pin = new PipedInputStream(pout);
    out = new OOStream(pout);
    in = new OIStream(pin);
    Env.newLogger("test");
  }

  /**
   * Test case 1
   */
  public void testCase() throws IOException, CTLException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    Object values = new double[3];
    out.serialWrite(values);
    out.flush();
    in.serialRead(double[].class);
  }
  
  /**
   * Unboxes each element; an element that is not a Double throws ClassCastException.
   */
  private double[] toDoubleArray(Object data) {
    Object[] boxed = (Object[])data;
    int len = boxed.length;
    double[] ret = new double[len];
    for (int i=0; i<len; i++) {
      ret[i] = (Double)boxed[i];
    }
    return ret;
  }
  
  public static void main(String[] args) {
    try {
      TReflArray test = new TReflArray();
      test.testCase();
    } catch (Exception e) {
      RUtil.except(e);
      System.exit(1);
    }
  }
  
}
