package CTL.Serialize;

import CTL.Types.CTLException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * A value that writes itself to a SerialOut and reads itself back from a SerialIn.
**/
public interface Writable
{
	public void read(SerialIn in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException;
	
	public void write(SerialOut out) throws IOException, IllegalAccessException, InvocationTargetException, CTLException;
}
