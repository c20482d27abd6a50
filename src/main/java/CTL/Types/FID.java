package CTL.Types;

import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;
import CTL.Serialize.Writable;

import java.io.IOException;

/**
 * Function id: its number and name ("Name:NC" for constructor N of CI Name).
**/
public class FID implements Writable
{
	private short id;
	private String name;
	
	public FID(short id,String name)
	{
		this.id=id;
		this.name=name;
	}
	
	public short ID()
	{
		return id;
	}
	
	public String name()
	{
		return name;
	}
	
	@Override
	public String toString()
	{
		return id+" "+name;
	}
	
	// Serialize/Deserialize:
	public void read(SerialIn in) throws IOException
	{
		id=in.readShort();
		name=in.readString();
	}
	
	public void write(SerialOut out) throws IOException
	{
		out.writeShort(id);
		out.writeString(name);
	}
}
