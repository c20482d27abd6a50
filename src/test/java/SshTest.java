import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.io.File;

import org.junit.Test;

import CTL.Comm.SSHv2;
import _default.AddCI;

/**
 * Groups started over SSH on this machine (.ci/run starts its sshd), with the user's key.
 */
public class SshTest {

  static int add(String linkage) {
    assumeTrue(SSHv2.hasPrivateKey());
    String script = new File("ctl-server").getAbsolutePath();
    AddCI add = new AddCI(GroupTest.process(System.getProperty("user.name") + "@localhost:" + script + " " + linkage));
    return add.add(2, 3);
  }

  @Test
  public void tcp() {
    assertEquals(5, add("tcp"));
  }

  @Test
  public void pipe() {
    assertEquals(5, add("pipe"));
  }
}
