package Example;

import CTL.rResult;

import _default.AddCI;

/**
 * A client of Add: AddCI finds the location in locs.txt in the working folder, or asks the
 * locator at CTL_LOC when that is set.
 */
public class Client
{
	public static void main(String[] args) throws InterruptedException
	{
		int first=Integer.parseInt(args[0]);
		int second=Integer.parseInt(args[1]);
		AddCI add=new AddCI();
		System.out.println(add.add(first,second));
		rResult res=add.add_rr(first,second);
		while(!res.received(0))
			Thread.sleep(1);
		System.out.println(res.ObjectValue(0));
	}
}
