/*
 * Collects JUnit test classes from the source files in src/main/java/Test and runs them. The path
 * is relative to the working directory. In verbose mode each class is run at once with a text
 * runner; otherwise all are run as one suite that reports a count and a success flag.
 */
package Test;

import CTL.RUtil;

import ObreLio.Refl;

import java.io.File;

import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test/benchmark suite
 */
public class CTLTest {
  
   /**
    * When true, each class is run on its own by TestRunner and no suite is built or summarised.
    */
   private static boolean verbose = false;
  
   public static void main(String[] args) {
      try {
         File dir = new File("src/main/java/Test");
         File[] classes = dir.listFiles();
         TestSuite suite = new TestSuite();
         for (int i = 0; i < classes.length; i++) {
            String name = classes[i].getName();
            // A name that starts with T but is shorter than five characters makes the substring
            // call throw, which ends the whole run in the catch below.
            if (name.substring(0,1).equals("T")
                  && name.substring(name.length()-5, name.length()).equals(".java")) {
               // The class is loaded before the exclusion check, so excluded classes must still
               // load.
               Class testClass = Class.forName("Test."+Refl.firstToken(Refl.lastToken(classes[i].getName(), "/"), "."));
               if (!name.startsWith("TToolBase") && !name.startsWith("TLocation")
                     && !name.startsWith("TIStream") && !name.startsWith("TClient")) {
                  if (verbose) {
                     System.out.println("Test "+name+".");
                     TestRunner.run(testClass);
                  } else {
                     suite.addTestSuite(testClass);
                  }
               }
            }
         }
         if (!verbose) {
            TestResult res = new TestResult();
            suite.run(res);
            System.out.println(res.runCount() + " tests were run "
                  + (res.wasSuccessful() ? "sucessfully." : "with errors."));
            if (res.wasSuccessful()) new File("test.log").delete(); // delete the
                                                                    // logfile when
                                                                    // there were
                                                                    // no errors
         }
      } catch (Exception e) {
         RUtil.except(e);
      }
   }
}
