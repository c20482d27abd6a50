package CTL;

import CTL.Serialize.SerialIn;

import ObreLio.TypeTree;

/**
 * Holds the results of a remote call as its answers arrive.
**/
public class rResult
{
	private TypeTree[] types;
	private Object[] values;
	private int received=0;
	
	public rResult(TypeTree type)
	{
		this(new TypeTree[]{type});
	}
	
	public rResult(TypeTree[] types)
	{
		this.types=types;
		values=new Object[types.length];
	}
	
	/**
	 * Number of results.
	**/
	public int results()
	{
		return types.length;
	}
	
	/**
	 * Whether result i has arrived.
	**/
	public synchronized boolean received(int i)
	{
		return i<received;
	}
	
	public synchronized Object ObjectValue(int i)
	{
		return values[i];
	}
	
	/**
	 * Sets the next result.
	**/
	public synchronized void put(Object value)
	{
		values[received++]=value;
	}
	
	/**
	 * Reads the next result by its type.
	**/
	public void read(SerialIn in) throws Exception
	{
		put(in.serialRead(types[received].cls()));
	}
}
