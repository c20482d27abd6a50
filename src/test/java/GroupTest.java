/*
 * Tests Add end to end. start runs a Group on a free TCP port in a daemon thread, and an AddCI
 * made for that location calls Add there, both directly and through rResult. The other tests run
 * Add in this program through "lib" and check three cases: an unused port gives a ConnectException
 * cause, a call to an unknown object is logged while the connection keeps serving, and a result
 * stays unreceived while the group is locked.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.ServerSocket;

import org.junit.Test;

import CTL.Env;
import CTL.Group;
import CTL.Remote;
import CTL.rResult;
import CTL.Streams.IStream2;
import CTL.Types.FID;
import CTL.Types.Header;
import CTL.Types.Location;
import CTL.Types.rPointer;
import _default.AddCI;

/**
 * A group serving Add, and AddCI calling it there or in this program.
 */
public class GroupTest {

  interface Job {
    void run() throws Exception;
  }

  /** Starts a group on a free port, as Example.Server does, and returns the port. */
  static int start() throws IOException {
    // Port 0 asks for a free port; myInfo().port() then reads back the port that was chosen.
    Group grp = new Group("localhost", 0, 0, 2, Location.TCP, null);
    Thread thread = new Thread(() -> {
      try {
        grp.run();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    });
    // The thread is a daemon, so the serving thread does not keep the JVM running after the tests
    // end.
    thread.setDaemon(true);
    thread.start();
    return grp.myInfo().port();
  }

  /** What the job logs at level 2. */
  static String log(Job job) throws Exception {
    Env.Log old = Env.log;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Env.log is set on the class, so the swap also catches what other threads log through it,
    // until finally puts the old log back.
    Env.log = new Env.Log(new PrintStream(out, true), 2);
    try {
      job.run();
    } finally {
      Env.log = old;
    }
    return out.toString();
  }

  static CTL.Process process(String loc) {
    return new CTL.Process(new Location(loc));
  }

  @Test
  public void addOnAGroup() throws Exception {
    int port = start();
    // Two clients in turn on the same group show that the group also serves a second connection.
    for (int client = 0; client < 2; client++) {
      AddCI add = new AddCI(process("localhost:" + port + " dmn"));
      assertEquals(5, add.add(2, 3));
      rResult res = add.add_rr(2, 3);
      while (!res.received(0))
        Thread.sleep(1);
      assertEquals(5, res.ObjectValue(0));
    }
  }

  @Test
  public void addInThisProgram() {
    AddCI add = new AddCI(process("lib"));
    assertEquals(5, add.add(2, 3));
    assertEquals(5, add.add_rr(2, 3).ObjectValue(0));
  }

  @Test
  public void noGroupListening() throws Exception {
    ServerSocket sock = new ServerSocket(0);
    // Closing the socket frees the port, so nothing is listening there when the process tries to
    // connect.
    sock.close();
    try {
      process("localhost:" + sock.getLocalPort() + " dmn");
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getCause() instanceof ConnectException);
    }
  }

  @Test
  public void unknownObjectIsLoggedAndTheConnectionServesOn() throws Exception {
    CTL.Process proc = process("localhost:" + start() + " dmn");
    AddCI add = new AddCI(proc);
    Env env = proc.getEnv();
    String log = log(() -> {
      Header head = new Header(0, Remote.CALL, env.grp.myInfo());
      Remote.call(env.comm[proc.ID()], head, 9999, new FID((short) 1, ""), new IStream2(), new rPointer(1, env.grp.myInfo()));
      assertEquals(7, add.add(3, 4));
    });
    assertTrue(log, log.contains("Could not serve 1  for object 9999: no such object."));
  }

  @Test
  public void resultIsReceivedOnlyOnceAnswered() throws Exception {
    AddCI add = new AddCI(process("localhost:" + start() + " dmn"));
    rResult res;
    // the group serves no call while this thread holds it
    synchronized (Env.env.grp) {
      res = add.add_rr(2, 3);
      // The 200 ms wait gives an answer time to arrive if the lock did not hold it back.
      Thread.sleep(200);
      assertFalse(res.received(0));
    }
    while (!res.received(0))
      Thread.sleep(1);
    assertEquals(5, res.ObjectValue(0));
  }
}
