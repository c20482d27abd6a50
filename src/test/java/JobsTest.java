/*
 * Runs the small programs' main methods with System.out swapped for a buffer, and checks what they
 * print. The programs are a string list, a template filled from data/test.tmpl, CTLTest's run of
 * the package tests, and CTLFunction's list of the functions sum, count and half.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

import GarveTix.Files;
import GarveTix.Template;
import Test.CTLFunction;
import Test.CTLTest;

/**
 * The small programs, run as their users run them.
 */
public class JobsTest {

  /** What the program prints to standard output. */
  static String output(Runnable program) {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      program.run();
    } finally {
      // System.out is restored in finally, so a failing program does not leave later tests
      // printing into the buffer.
      System.setOut(old);
    }
    return out.toString();
  }

  @Test
  public void stringsPrintsItsList() {
    assertEquals("[foo, bar, moo]\n", output(() -> GarveTix.Strings.main(new String[0])));
  }

  @Test
  public void templateFillsItsFields() throws Exception {
    String text = output(() -> Template.main(new String[0]));
    // The expected text is the template file with both fields replaced, read from the same file
    // the program uses.
    assertEquals(Files.readAll("data/test.tmpl").replace("%name%", "Jamie").replace("%name2%", "Tessel"), text);
    assertFalse(text.contains("%"));
    Template tmpl = new Template("data/test.tmpl");
    tmpl.set("name", "A");
    File file = File.createTempFile("tmpl", ".txt");
    tmpl.write(file.getPath());
    assertEquals(tmpl.toString(), Files.readAll(file.getPath()));
    assertTrue(tmpl.toString().contains("A"));
    // a field's name is taken as it stands, not as a pattern
    Files.writeAll(file.getPath(), "%f(x)% %a.b% %axb%");
    tmpl = new Template(file.getPath());
    tmpl.set("f(x)", "1");
    tmpl.set("a.b", "2");
    // If "a.b" were taken as a pattern it would also fill "%axb%"; instead that field stays unset
    // and prints nothing, which leaves "1 2 ".
    assertEquals("1 2 ", tmpl.toString());
    file.delete();
  }

  /** runs Test.TIPaddr and Test.TReflArray */
  @Test
  public void ctlTestRunsThePackagesTests() {
    assertEquals("3 tests were run sucessfully.\n", output(() -> CTLTest.main(new String[0])));
    assertFalse(new File("test.log").exists());
  }

  @Test
  public void ctlFunctionListsTheFunctions() {
    String text = output(() -> CTLFunction.main(new String[0]));
    assertTrue(text, text.contains("int sum (int[]);"));
    assertTrue(text, text.contains("int count (LinkedList<Integer>, int);"));
    assertTrue(text, text.contains("double half (double);"));
    // getBase is overridden in the CI but must not show up as one of its functions.
    assertFalse(text, text.contains("getBase"));
  }
}
