package CTL;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small helpers.
**/
public class RUtil
{
	/**
	 * The int in s, or -1 when it is none.
	**/
	public static int tryInt(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}catch(NumberFormatException e)
		{
			return -1;
		}
	}
	
	/**
	 * Logs the exception with its stack trace.
	**/
	public static void except(Exception e)
	{
		StringWriter trace=new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		Env.log.msg(0,trace.toString());
	}
}
