/*
 * Loads the Impl classes, then runs a Group built from a localhost TCP port or from the whole
 * argument list.
 */
package Example;

import CTL.Group;
import CTL.RUtil;
import CTL.ToolBase;
import CTL.Types.Location;

public class Server extends ToolBase
{
	public static void main(String[] args)
	{
		loadClasses(findClasses("Impl"));
		
		try
		{
			boolean dmn = true;
			int port=0;
			if(args.length>0)
			{
				port = RUtil.tryInt(args[0]);
				// When tryInt gives -1, every argument goes to Group; with no argument, port stays
				// 0.
				dmn = port != -1;
			}
			
			Group grp = null;
			if(!dmn)
				grp = new Group(args);
			else
				grp = new Group("localhost", port , 0, 2, Location.TCP, null);
			grp.run();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
