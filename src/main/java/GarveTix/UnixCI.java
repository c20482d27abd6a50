package GarveTix;

import java.io.File;
import java.io.IOException;

/**
 * CI of the Unix library (LibUnix calls it): its location is a shared library, which runs in this
 * program.
 */
public class UnixCI
{
	private static CTL.Process proc=null;
	
	/**
	 * Keeps the process the calls go to.
	 */
	public static void use(CTL.Process prc)
	{
		proc=prc;
	}
	
	/**
	 * Makes a named pipe at a new path under the temporary folder and returns the path.
	 */
	public static String mkfifo() throws IOException, InterruptedException
	{
		File fifo=File.createTempFile("fifo",null);
		fifo.delete();
		if(new ProcessBuilder("mkfifo",fifo.getPath()).inheritIO().start().waitFor()!=0)
			throw new IOException("mkfifo "+fifo+" failed.");
		return fifo.getPath();
	}
	
	/**
	 * Runs the command through /bin/sh and waits for it.
	 */
	public static void system(String cmd) throws IOException, InterruptedException
	{
		new ProcessBuilder("/bin/sh","-c",cmd).inheritIO().start().waitFor();
	}
}
