package _default;

import CTL.CCompat.AnyObj;
import CTL.Env;
import CTL.RI;
import CTL.Remote;
import CTL.Streams.IStream2;
import CTL.Streams.OIStream;
import CTL.Types.CTLException;
import CTL.Types.Except;
import CTL.Types.FID;
import CTL.Types.Header;
import CTL.Types.Location;
import CTL.Types.PeerID;
import CTL.Types.rPointer;
import CTL.rResult;

import ObreLio.ClassInfo;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;

/**
 * Client for Add. Calls go to a local or remote delegate, and the static accept method serves
 * incoming requests against Add objects held in Env.map.
 */
public class AddCI extends RI {

    /**
     * Returns the name of the wrapped class
     * @return Java and Zennotra class
     */
  @Override
  public String getBase() {
    return "_default.Add";
  }

  /**
   * Shared by all instances. Only the first non-null process given to a constructor is kept, but
   * use() can replace it.
   */
  private static CTL.Process proc2 = null;
  private AddCI delegate = null;

  public AddCI() {
    this(proc());
  }
/*
 * Creates a local or remote delegate depending on the linkage of the process
 */
  public AddCI(CTL.Process proc) {
      // With a null process no delegate is made, and peerID falls back to home.
      if (proc==null)
          return;
      if (proc2==null) {
          proc2=proc;
      }
      
    // The in-process linkage selects AddLocal. Every other value goes through AddRI.
    switch (proc.loc().linkage()) {
    case Location.LIB:
    	  delegate=new AddLocal();
      break;
    default:
      delegate = new AddRI(proc);
      break;
    }

  }

  /**
   * This constructor creates no delegate.
   */
  public AddCI (Object obj){

  }

  public int add(Integer first, Integer second) {
    return  delegate.add(first,second);
  }
 public rResult add_rr(Integer first, Integer second) {
    return  delegate.add_rr(first,second);
  }
/*
 * Accept-Method reading the input stream, calling the local object and answering back
 */

  public static void accept(OIStream in,  Header ohead, long objID, FID fid, int id, Env env) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, CTLException {
/*
 * Variable for later use
 */
      Header head=null;
      long ID=0;
      int tag=0;
      IStream2 args=null;
      rPointer rp = null;
      env.log.msg(7,ohead+" "+objID);
/*
 * CTL Constructor?
 */
      if (objID==0) {

         // For objID 0, the last character of the function name selects the request kind. 'C'
         // marks constructors, as in "CTL_Locator:0C".
         char suffix=fid.name().charAt(fid.name().length() - 1);
         env.log.msg(7,new Integer(suffix).toString());
         env.log.msg(7,fid.toString());
         switch (suffix) {
         case 'C':
        	 switch (fid.ID()) {
             case 0:
             // The read order (reply pointer, then tag) must match what the caller writes.
             rp = in.serialRead(rPointer.class);
             env.log.msg(5,"" + rp);
             tag = in.readInt();
             Constructor ctor = Add.class.getDeclaredConstructor();
             ID = Env.map.createObj(ctor, null);
             args = new IStream2();
             // The reply carries a pointer to the new object on this peer. It goes to the caller's
             // result slot, rp.objID(), under the caller's tag.
             args.write(new rPointer(ID, env.grp.myInfo()));
             head = new Header(0, tag, env.grp.myInfo());
             Remote.answer(env.comm[id], head, rp.objID(), new Except(), args);
             break;
             default: break;
         }
          break;
          case 'S': 
        	  switch (fid.ID()) {
        	    default:break;
        	  }
         default:
          break;
         }

      } else {
/*
 *CTL FunctionCall? 
 */
          env.log.msg(7,fid.toString());
          switch (fid.ID()) {
         // Function 0 carries only a reference count. It is logged and no reply is sent.
         case 0: {
         int refCount = in.readInt();
         env.log.msg(2,  "STUB: RI.putRefCount()" + " (Value: " + refCount + ")");
         break;
         }
        case 1: {
            /*
             * The real CTL FunctionCall!
             */
        	// The read order (first, second, reply pointer, tag) must match the caller's write
        	// order.
        	Integer first = in.readInt();
        	Integer second = in.readInt();
        	rp = in.serialRead(rPointer.class);
        	tag = in.readInt();
        	// The object map is looked up by int, so object IDs must fit in 32 bits.
        	Add addObj = (Add) Env.map.getObj((int) objID);
        	int result = addObj.add(first, second);
        	env.log.msg(5, "Method " + "add"
        				+ " was called with " + "arguments " + "arg0" + " = " + first
        				+ ","+ " " + "arg1" + " = " + second
        				+ ","+ " and result " + result + ".");
        				args = new IStream2();
        				args.write(result);
        				head = new Header(0, tag, env.grp.myInfo());
        				Remote.answer(env.comm[id], head, rp.objID(), new Except(), args);
        	break;
        	 }

        default:
          break;
      }
    }
      /*
       * Debug Info
       */
      env.log.msg(7,"Message Tag: " + tag);

  }

  /**
   * Returns the first non null process in the following order:
   * proc2, proc, environment Variable CTL_LOC, locs.txt
   */
  protected static CTL.Process proc() {
    // Once proc2 is set it always wins, and nothing below is evaluated.
    if (proc2 != null) {
      return proc2;
    } else {
      if (proc == null) {
        // With CTL_LOC set, a locator at that location is asked where this class is served. Its
        // answer becomes the cached process.
        String CTL_LOC = System.getenv("CTL_LOC");
        if (CTL_LOC!=null) {
          Location loc = new Location(CTL_LOC);
          CTL.Process proc = new CTL.Process(loc);
          CTL_Locator.use(proc);
          CTL_Locator obj = new CTL_Locator();
          ClassInfo cinfo = new ClassInfo(AddCI.class);
          loc = obj.get(cinfo.fqcncs(), new AnyObj(new Integer(0)));
          if (loc!=null) {
            AddCI.proc = new CTL.Process(loc);
          }
        } else {
          // locs.txt must hold at least one location, because get(0) throws on an empty list.
          LinkedList<Location> locs = Location.parseFile("locs.txt");
          proc = new CTL.Process(locs.get(0));
        }
          // Reached with null when the locator returned no location. The process then exits with
          // status 4.
          if (proc == null) {
              System.out.println("No matching resource found.");
              System.exit(4);
          }
      }
      return proc;
    }
  }
  /*
   * Returns the peer ID of the delegate, or home if there is none.
   */
  @Override
  public PeerID peerID() {
    if (delegate != null)
      return delegate.peerID();
    else
      return home;
  }

  /*
   * stores a process which is used for new instances
   */
  public static void use(CTL.Process prc) {
    if (!(prc.isAlive()))
      throw new RuntimeException("Process " + prc + " not running.");
    // Later no-argument constructors and proc() use this process.
    proc2 = prc;
  }
/*
 * Display the Process in a String
 */
  @Override
  public String toString() {
    // Returns null when no process has been stored yet.
    if (proc2!=null)
      return proc2.toString();
    else if (proc!=null)
      return proc.toString();
    else return null;
  }

}
