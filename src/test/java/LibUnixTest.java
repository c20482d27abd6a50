/*
 * Checks that LibUnix makes a different named pipe on each mkfifo call, and that system runs a
 * shell command, here one that redirects echo into a temp file.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import GarveTix.LibUnix;

public class LibUnixTest {

  @Test
  public void mkfifoMakesNewFifos() throws Exception {
    String first = new LibUnix().mkfifo();
    String second = new LibUnix().mkfifo();
    assertNotEquals(first, second);
    for (String path : new String[] {first, second}) {
      // S_IFIFO
      assertEquals(path, 0010000, (int) Files.getAttribute(Paths.get(path), "unix:mode") & 0170000);
      new File(path).delete();
    }
  }

  @Test
  public void systemRunsTheCommand() throws Exception {
    File file = File.createTempFile("hello", ".txt");
    new LibUnix().system("echo hello > " + file.getPath());
    assertEquals("hello\n", GarveTix.Files.readAll(file.getPath()));
    file.delete();
  }
}
