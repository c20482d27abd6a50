package Test;

import CTL.Types.Function;

import GarveTix.Strings;

import java.util.LinkedList;

import javaSys.CTestCI;

/**
 * Test class for CTL Function parsing code
 * 
 */
public class CTLFunction {
  
  public static void main(String[] args) {
    // Prints every function that Function parses from CTestCI, one per line.
    LinkedList<Function> func_list = Function.getFunctions(CTestCI.class);
    System.out.println(Strings.join("\n", func_list));
  } // main
  
} // class CTLFunction
