package CTL;

import CTL.Comm.Communicator;
import CTL.Streams.IStream2;
import CTL.Types.CTLException;
import CTL.Types.Except;
import CTL.Types.FID;
import CTL.Types.Header;
import CTL.Types.rPointer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Builds the messages between groups.
**/
public class Remote
{
	/** message tags **/
	public final static int CALL=3;
	public final static int ANSWER=4;
	
	/**
	 * The name of a message tag.
	**/
	public static String parseMType(int tag)
	{
		switch(tag)
		{
			case CALL: return "call";
			case ANSWER: return "answer";
			default: return "tag "+tag;
		}
	}
	
	/**
	 * Calls function fid of object objID (0: a constructor) with the arguments; the answer goes to
	 * the rResult rp points to.
	**/
	public static void call(Communicator comm,Header head,long objID,FID fid,IStream2 args,rPointer rp) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		IStream2 body=new IStream2();
		body.writeLong(objID);
		body.serialWrite(fid);
		body.writeRaw(args.toByteArray());
		body.serialWrite(rp);
		body.writeInt(ANSWER);
		comm.send(head,body.toByteArray());
	}
	
	/**
	 * Answers to the rResult objID with the exception and the results.
	**/
	public static void answer(Communicator comm,Header head,long objID,Except ex,IStream2 args) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		IStream2 body=new IStream2();
		body.writeLong(objID);
		body.serialWrite(ex);
		body.writeRaw(args.toByteArray());
		comm.send(head,body.toByteArray());
	}
}
