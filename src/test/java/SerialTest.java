/*
 * Writes values through an OOStream into a byte buffer, reads them back with an OIStream, and
 * checks that each comes back equal with no bytes left over. The values are headers, group info,
 * locations, functions, exceptions, addresses, AnyObj and arrays. A second test reads a header
 * laid out by hand in little-endian order.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import CTL.CCompat.AnyObj;
import CTL.Streams.OIStream;
import CTL.Streams.OOStream;
import CTL.Types.Except;
import CTL.Types.Function;
import CTL.Types.GroupInfo;
import CTL.Types.Header;
import CTL.Types.IPaddr;
import CTL.Types.Location;
import CTL.Types.PeerID;
import Impl.Types.DoubleDash;

/**
 * Values written to an OOStream come back from an OIStream.
 */
public class SerialTest {

  static Object roundTrip(Object value, Class type) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    OOStream out = new OOStream(bytes);
    out.serialWrite(value);
    // Flushing first makes sure any bytes the stream still holds are in the array.
    out.flush();
    ByteArrayInputStream src = new ByteArrayInputStream(bytes.toByteArray());
    Object ret = new OIStream(src).serialRead(type);
    // A read that stops short of what was written leaves bytes behind, so a mismatch between write
    // and read fails here.
    assertEquals("bytes left", 0, src.available());
    return ret;
  }

  @Test
  public void valuesComeBackEqual() throws Exception {
    PeerID pid = new PeerID(new IPaddr("10.1.2.3"), 7000);
    Header head = new Header(12, 3, pid, 5);
    assertEquals(head.toString(), roundTrip(head, Header.class).toString());
    GroupInfo grp = (GroupInfo) roundTrip(new GroupInfo(pid, 9), GroupInfo.class);
    assertEquals("10.1.2.3:7000", grp.toString());
    assertEquals(9, grp.id());
    Location loc = new Location("me:pw@host:/opt/ctl/start tcp");
    assertEquals("me:pw@host:/opt/ctl/start tcp", roundTrip(loc, Location.class).toString());
    assertEquals("undef", roundTrip(new Location(""), Location.class).toString());
    Location rel = (Location) roundTrip(new Location("me:pw@host:dir/sub/start tcp"), Location.class);
    // Here "dir/sub/start" splits into the path "dir/sub" and the command "start".
    assertEquals("dir/sub", rel.path());
    assertEquals("start", rel.cmd());
    assertEquals("./x.so", ((Location) roundTrip(new Location("./x.so lib"), Location.class)).path());
    Function func = new Function(javaSys.CTestCI.class.getMethod("sum", int[].class));
    assertEquals("int sum (int[]);", roundTrip(func, Function.class).toString());
    assertEquals("boom", roundTrip(new Except("boom"), Except.class).toString());
    assertTrue(new IPaddr("10.1.2.3").equals((IPaddr) roundTrip(new IPaddr("10.1.2.3"), IPaddr.class)));
    // The last two hex groups a01 and 203 hold the bytes 10,1 and 2,3, so the address prints as
    // 10.1.2.3.
    assertEquals("10.1.2.3", new IPaddr("0:0:0:0:0:0:a01:203", 0).toString());
    assertTrue(new DoubleDash(1.5, 2.5f).equals((DoubleDash) roundTrip(new DoubleDash(1.5, 2.5f), DoubleDash.class)));
    assertEquals(42, ((AnyObj) roundTrip(new AnyObj(42), AnyObj.class)).value());
    assertEquals("text", ((AnyObj) roundTrip(new AnyObj("text"), AnyObj.class)).value());
    assertNull(((AnyObj) roundTrip(new AnyObj(), AnyObj.class)).value());
    assertArrayEquals(new String[] {"a", "b"}, (String[]) roundTrip(new String[] {"a", "b"}, String[].class));
    // The delta of 0 asks for exact double equality.
    assertArrayEquals(new double[] {1, 2.5}, (double[]) roundTrip(new double[] {1, 2.5}, double[].class), 0);
  }

  @Test
  public void headerWrittenLittleEndianIsRead() throws Exception {
    // The 38 bytes hold the short, long and int (14 bytes), the address shorts, and the two
    // trailing ints (8 bytes).
    ByteBuffer buf = ByteBuffer.allocate(38).order(ByteOrder.LITTLE_ENDIAN);
    buf.putShort((short) 1).putLong(12).putInt(4);
    for (short part : new IPaddr("10.1.2.3").rawIP())
      buf.putShort(part);
    buf.putInt(7000).putInt(5);
    OIStream in = new OIStream(new ByteArrayInputStream(buf.array()));
    Header head = in.serialRead(Header.class);
    // needSwap is true because the bytes are little-endian, yet the size, tag and address below
    // still come out right.
    assertTrue(head.needSwap());
    assertEquals(12, head.getSize());
    assertEquals(4, head.tag());
    assertEquals("10.1.2.3:7000", head.pid().toString());
  }
}
