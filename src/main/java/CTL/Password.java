package CTL;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Asks the user for a password.
**/
public class Password
{
	/**
	 * Asks on the console, or on standard input when there is none; null when nothing is read.
	**/
	public static String prompt()
	{
		Console con=System.console();
		if(con!=null)
		{
			char[] pass=con.readPassword("Password: ");
			return pass==null?null:new String(pass);
		}
		System.err.print("Password: ");
		try
		{
			return new BufferedReader(new InputStreamReader(System.in)).readLine();
		}catch(IOException e)
		{
			return null;
		}
	}
}
