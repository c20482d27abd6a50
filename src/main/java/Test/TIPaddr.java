package Test;

import CTL.Types.IPaddr;

import java.net.InetAddress;
import java.net.UnknownHostException;

import junit.framework.TestCase;

/**
 * Test case for <CODE>CTL.IPaddr</CODE>
 */
public class TIPaddr extends TestCase {

   public void testIPaddr1() throws UnknownHostException {
      InetAddress test     = InetAddress.getLocalHost();
      IPaddr      tst[]    = new IPaddr[6];
      
      // Builds the same local address six ways: default, round trip through its uint32, dotted
      // string, host name, InetAddress, and InetAddress uint32.
      tst[0] = new IPaddr(); // default constructor
      tst[1] = new IPaddr(tst[0].getUint32());
      tst[2] = new IPaddr("127.0.0.1");
      tst[3] = new IPaddr("localhost");
      tst[4] = new IPaddr(test);
      tst[5] = new IPaddr(IPaddr.getUint32(test));
   }

   public void testIPaddr2() throws UnknownHostException {
      // Every bit is set here, so the 32-bit conversion is tested at its maximum value,
      // 4294967295.
      String adr = "255.255.255.255";
      InetAddress test   = InetAddress.getByName(adr);
      IPaddr tst[]       = new IPaddr[4];

      tst[0] = new IPaddr(adr);
      tst[1] = new IPaddr(tst[0].getUint32());
      tst[2] = new IPaddr(test);
      tst[3] = new IPaddr(IPaddr.getUint32(test));

      for (int i = 0; i < tst.length; i++) {
         // Every construction path must compare equal to the resolved InetAddress.
         assertTrue(tst[i] != null && tst[i].equals(test));
      }
   }
   
   /**
    * Runs both tests without a JUnit runner. A failed assertion is an Error, so the catch below
    * does not stop it; a failed lookup ends the program with an error too.
    */
   public static void main(String[] args) {
      try {
         TIPaddr test = new TIPaddr();
         test.testIPaddr1();
         test.testIPaddr2();
      } catch (UnknownHostException e) {
         throw new RuntimeException(e);
      }
   }
}
