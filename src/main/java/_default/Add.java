/*
 * Exports one constructor and one function that returns the sum of two Integer arguments.
 */
package _default;

import CTL.Annotate.cexport;
import CTL.Annotate.const_;
import CTL.Annotate.export;

import ObreLio.sCID;
import ObreLio.sFID;

public class Add {

  @cexport @sCID(0) public Add() {}

  @export @sFID(1) public Integer add(@const_ Integer first, @const_ Integer second) {return first + second;}

}
