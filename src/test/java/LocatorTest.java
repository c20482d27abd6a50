/*
 * Tests the locator a group serves. start runs a group as GroupTest does and writes its location
 * as the only line of locs.txt in the working folder, which is deleted after each test.
 * Example.Client runs in a separate JVM, while the other tests call CTL_Locator directly, both
 * synchronously and through rResult, and check that moo is not served as get.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import CTL.rResult;
import CTL.CCompat.AnyObj;
import _default.CTL_Locator;

/**
 * The locator a group serves, from its locs.txt.
 */
public class LocatorTest {

  /** Starts a group whose locs.txt names it, and returns its location. */
  static String start() throws Exception {
    String loc = "localhost:" + GroupTest.start() + " dmn";
    GarveTix.Files.writeAll("locs.txt", loc + "\n");
    return loc;
  }

  @After
  public void dropLocs() {
    new File("locs.txt").delete();
  }

  @Test
  public void clientFindsAddThroughCTL_LOC() throws Exception {
    String loc = start();
    // An empty folder has no locs.txt, so the client can only find Add through CTL_LOC.
    File dir = Files.createTempDirectory("client").toFile();
    ProcessBuilder client = new ProcessBuilder("java", "-cp",
        new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/lib").getAbsolutePath() + "/*",
        "Example.Client", "4", "5").directory(dir);
    client.environment().put("CTL_LOC", loc);
    // A one-slot array lets the lambda pass the printed text out, since a local it captures must
    // be effectively final.
    String[] printed = new String[1];
    String log = GroupTest.log(() -> {
      Process proc = client.start();
      printed[0] = new String(proc.getInputStream().readAllBytes());
      assertEquals(0, proc.waitFor());
    });
    // Client prints the sum twice, once from add and once from add_rr's result, so 4+5 gives
    // "9\n9\n".
    assertEquals("9\n9\n", printed[0]);
    assertTrue(log, log.contains("Method get was called with argument _default::AddCI and result " + loc + "."));
    assertTrue(log, log.contains("for _default.Add object"));
    dir.delete();
  }

  @Test
  public void callerAsksTheLocator() throws Exception {
    String loc = start();
    CTL.Process proc = GroupTest.process(loc);
    CTL_Locator.use(proc);
    CTL_Locator first = new CTL_Locator();
    CTL_Locator named = new CTL_Locator("x");
    assertTrue(first.objID() > 0 && named.objID() > 0 && first.objID() != named.objID());
    assertEquals(loc, first.get("_default::AddCI", new AnyObj(0)).toString());
    rResult res = named.get_rr("_default::AddCI", new AnyObj(0));
    while (!res.received(0))
      Thread.sleep(1);
    assertEquals(loc, res.ObjectValue(0).toString());
    // An unknown name gives a Location that prints "undef", as an empty Location does.
    assertEquals("undef", named.get("nothing::Here", new AnyObj(0)).toString());
    // a process given to the constructor is used, not the default one
    CTL_Locator.use(GroupTest.process("lib"));
    assertEquals(loc, new CTL_Locator(proc).get("_default::AddCI", new AnyObj(0)).toString());
    assertEquals(loc, new CTL_Locator(proc, "y").get("_default::AddCI", new AnyObj(0)).toString());
  }

  @Test
  public void mooIsNotServedAsGet() throws Exception {
    String loc = start();
    CTL_Locator.use(GroupTest.process(loc));
    CTL_Locator locator = new CTL_Locator();
    String log = GroupTest.log(() -> {
      locator.moo(42);
      assertEquals(loc, locator.get("_default::AddCI", new AnyObj(0)).toString());
    });
    assertFalse(log, log.contains("Could not serve"));
    // Splitting on the phrase gives one piece more than there are matches, so this asserts exactly
    // one call to get.
    assertEquals(log, 1, log.split("Method get was called").length - 1);
  }
}
