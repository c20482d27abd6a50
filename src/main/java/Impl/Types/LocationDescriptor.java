/*
 * Plain record of six public String fields, initially null, with no behaviour.
 */
package Impl.Types;

public class LocationDescriptor 
{
	public String name;
	public String exec;
	public String path;
	public String host;
	public String link;
	public String prop;
	
}
