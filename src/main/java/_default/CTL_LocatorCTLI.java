/*
 * Declares the locator's exported constructors and functions with their sCID and sFID numbers:
 * both constructors and moo do nothing, and get always returns null.
 */
package _default;

import CTL.Annotate.cexport;
import CTL.Annotate.const_;
import CTL.Annotate.export;
import CTL.CCompat.AnyObj;
import CTL.Types.Location;

import ObreLio.sCID;
import ObreLio.sFID;

public class CTL_LocatorCTLI {

	@cexport
	@sCID(0)
	public CTL_LocatorCTLI() {
	    //empty constructor
	}
    @cexport @sCID(1) public CTL_LocatorCTLI(@const_ String name) {}
    
    @export
	@sFID(1)
	public void moo(@const_ Integer value) {
	//empty method
	}

	@export
	@sFID(2)
	public Location get(@const_ String component, @const_ AnyObj key) {
	return null;
	}
}
