/*
 * Serves locations: for a component found by findCIs it returns the first entry of locs.txt,
 * otherwise an empty Location.
 */
package Zennotra;

import CTL.Annotate.cexport;
import CTL.Annotate.const_;
import CTL.Annotate.export;
import CTL.CCompat.AnyObj;
import CTL.ToolBase;
import CTL.Types.Location;

import ObreLio.ByteCode;
import ObreLio.sFID;

import java.util.LinkedList;

/**
 * CTL Internal Locator implementation
 */
public class CTL_LocatorCTLI extends ToolBase {

   private LinkedList<String> components = new LinkedList<String>();
   private LinkedList<Location> locations;
   
   @cexport public CTL_LocatorCTLI() {
      
      for (String comp : findCIs()) {
         // Names are stored as sed rewrites them with the dot pattern and ::, so get must receive
         // that stored form.
         components.add(ByteCode.sed(comp, "\\.", "::"));
      }
      
      locations = Location.parseFile("locs.txt");
   }
   
   @export @sFID(1) public Location get(@const_ String component, @const_ AnyObj key) {
      
      // The key is not consulted; an empty locs.txt also gives the empty Location.
      if (components.indexOf(component) != -1 && locations.size() > 0) {
         return locations.get(0);
      }
      
      return new Location("");
      
   }
   
}
