/*
 * Reads or writes a whole file as UTF-8 text in one call. Any IOException is rethrown as an
 * UncheckedIOException, so callers need no throws clause.
 */
package GarveTix;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/**
 * Reads and writes whole text files.
**/
public class Files
{
	public static String readAll(String name)
	{
		try
		{
			return new String(java.nio.file.Files.readAllBytes(Paths.get(name)),StandardCharsets.UTF_8);
		}catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
	
	public static void writeAll(String name,String text)
	{
		try
		{
			// Files.write with no options creates the file, or truncates it if it already exists.
			java.nio.file.Files.write(Paths.get(name),text.getBytes(StandardCharsets.UTF_8));
		}catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
