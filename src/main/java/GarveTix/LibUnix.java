package GarveTix;

import CTL.RUtil;
import CTL.Types.Location;

import java.lang.reflect.Method;

public class LibUnix
{
	/**
	 * Parsed by the Location constructor on every makeCall.
	 */
	private final static String location = "./cpp/libunix/libunix.so lib";
	
	private static Class UnixCIClass;
	
	/**
	 * If GarveTix.UnixCI cannot be loaded, UnixCIClass stays null and every call made through this
	 * class returns null.
	 */
	static
	{
		Class loc_class = null;
		try
		{
			loc_class = Class.forName("GarveTix.UnixCI");
		}
		catch (ClassNotFoundException e)
		{
			loc_class = null;
		}
		UnixCIClass = loc_class;
	}
		
	// Looks up the constructor only; no instance is created
	@SuppressWarnings("unchecked")
	private Object makeObj (Class cl, Class [] argtypes, Object [] argvals)
	{
		if (cl == null)
		{
			return null;
		}
		
		try 
		{
			cl.getDeclaredConstructor (argtypes);
		}
		catch (Exception e) 
		{
		}
		
		return null;
	}
	
	/**
	 * Any reflection failure, and any exception thrown by the invoked method, is logged and gives
	 * null.
	 */
	@SuppressWarnings("unchecked")
	private Object makeCall (Class cl, Object obj, String method, Class [] argtypes, Object [] argvals)
	{
		if (cl == null)
		{
			return null;
		}
		
		try 
		{
			Method m = cl.getDeclaredMethod (method, argtypes);
			return m.invoke (obj, argvals);
		}
		catch (Exception e) 
		{
			RUtil.except (e);
		}
		
		return null;
	}
	
	private Object makeCall (String method, Class [] argtypes, Object [] argvals)
	{
		// A new Location and Process are built for every call.
		Location loc = new Location (location);

		CTL.Process proc = new CTL.Process (loc);

		// First, try to use it.

		Class []    args = new Class     [] { CTL.Process.class };
		Object []  args2 = new Object [] { proc }; 
		
		// The result of use is discarded, and use runs again before each method call.
		makeCall (UnixCIClass, null, "use", args, args2);
		
		// Next, create instance.

		Object tmp = makeObj (UnixCIClass, null, null);

		return makeCall (UnixCIClass, tmp, method, argtypes, argvals);
	}

	
	private Object makeCall (String method)
	{
		// With null parameter types, getDeclaredMethod looks for a method that takes no arguments.
		return makeCall (method, null, null);
	}
	
	public String mkfifo ()
	{
		// Returns null whenever the call fails; the failure is logged.
		return (String) makeCall ("mkfifo");
	}

	public  void system (String arg0)
	{
		Class []   args = new Class   []{String.class};
		Object [] args2 = new Object []{   arg0      };
		makeCall ("system", args, args2);
	}	
}
