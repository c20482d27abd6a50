/*
 * Client stub for a remote locator: a constructor asks a process to build a
 * Zennotra.CTL_LocatorCTLI and keeps the returned object and peer IDs, and get, get_rr and moo
 * send calls to that object. Each call creates a local rResult in Env.map and passes an rPointer
 * to it as the reply address. Where a result is needed, the call spins until the last slot is
 * filled. The static accept runs on the serving side and answers to that rPointer, while proc()
 * picks the process used when none is given.
 */
package _default;

import CTL.CCompat.AnyObj;
import CTL.Comm.Communicator;
import CTL.Env;
import CTL.RI;
import CTL.RUtil;
import CTL.Remote;
import CTL.Streams.IStream2;
import CTL.Streams.OIStream;
import CTL.Types.CTLException;
import CTL.Types.Except;
import CTL.Types.FID;
import CTL.Types.Header;
import CTL.Types.Location;
import CTL.Types.rPointer;
import CTL.rResult;

import ObreLio.ClassInfo;
import ObreLio.TypeTree;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;

public class CTL_Locator extends RI {

  @Override
  public String getBase() {
    return "Zennotra.CTL_LocatorCTLI";
  }

  /** the process this stub's object was made on; its calls go there **/
  private CTL.Process process = null;

  public CTL_Locator() {
    // The target is chosen through proc(), which may read CTL_LOC or locs.txt and can end the
    // program.
    this(proc());
  }

  /*
   * This constructor creates a new remote instance of the class on the given process
   */
  public CTL_Locator(CTL.Process proc) {
    process = proc;
    Env env = proc.getEnv();
    try {
      // Constructor 0, marked by the C suffix; the objID of 0 passed to the call below addresses
      // constructors rather than an object.
      FID fid = new FID((short) 0, "CTL_Locator:0C");
      Constructor ctor = rResult.class.getConstructor(TypeTree.class);
      Object[] objs = new Object[1];
      objs[0] = new TypeTree(rPointer.class);
      // The rResult, built for an rPointer value, receives the answer, and its map ID is sent as
      // the reply address.
      long objID = Env.map.createObj(ctor, objs);
      IStream2 args = new IStream2();
      Communicator comm = env.comm[proc.ID()];
      Header head = new Header(0, Remote.CALL, env.grp.myInfo());
      rPointer rp = new rPointer(objID, env.grp.myInfo());
      Remote.call(comm, head, 0, fid, args, rp);
      rResult rr = ((rResult) Env.map.getObj((int) objID));
      if (rr == null) {
        env.log.msg(2, "No data was received.");
        throw new RuntimeException("No data was received.");
      }
      // Spins without sleeping until the last result slot is filled; rr.results() - 1 is that
      // slot's index, and nothing here bounds the wait.
      while (!rr.received(rr.results() - 1))
        ;
      rPointer tmp = (rPointer) rr.ObjectValue(rr.results() - 1);
      setObjID(tmp.objID());
      setPeerID(tmp.peerID());
      env.log.msg(2, "Object created with ObjectID " + objID() + ".");
    } catch (Exception e) {
      // Any failure is only logged and setObjID is never called; later methods refuse to run while
      // objID() is -1.
      env.log.msg(2, "Constructor wrapper:");
      RUtil.except(e);
    }
  }
  
  /**
   * This constructor creates nothing.
   */
  public CTL_Locator(Object obj) {

  }

  public CTL_Locator(String name) {
      this(proc(), name);
    }
  
  /*
   * This constructor creates a new remote instance of the class on the given process
   */
  public CTL_Locator(CTL.Process proc, String name) {
      process = proc;
      Env env = proc.getEnv();
      try {
        FID fid = new FID((short) 1, "CTL_Locator:1C");
        Constructor ctor = rResult.class.getConstructor(TypeTree.class);
        Object[] objs = new Object[1];
        objs[0] = new TypeTree(rPointer.class);
        
        long objID = Env.map.createObj(ctor, objs);
        IStream2 args = new IStream2();
        // The name is the only argument, and accept reads it first.
        args.write(name);
        Communicator comm = env.comm[proc.ID()];
        Header head = new Header(0, Remote.CALL, env.grp.myInfo());
        rPointer rp = new rPointer(objID, env.grp.myInfo());
        Remote.call(comm, head, 0, fid, args, rp);
        rResult rr = ((rResult) Env.map.getObj((int) objID));
        if (rr == null) {
          env.log.msg(2, "No data was received.");
          throw new RuntimeException("No data was received.");
        }
        while (!rr.received(rr.results() - 1))
          ;
        rPointer tmp = (rPointer) rr.ObjectValue(rr.results() - 1);
        setObjID(tmp.objID());
        setPeerID(tmp.peerID());
        env.log.msg(2, "Object created with ObjectID " + objID() + ".");
      } catch (Exception e) {
        env.log.msg(2, "Constructor wrapper:");
        RUtil.except(e);
      }
    }

  public void moo (Integer value) {
    // A stub made by CTL_Locator(Object) has no process, so whatever proc() chooses at call time
    // is used.
    CTL.Process proc = process != null ? process : proc();
    Env env = proc.getEnv();
    try {
      if (objID() == -1)
        throw new Exception("ObjectID not set!");
      Constructor ctor = rResult.class.getConstructor(TypeTree[].class);
      TypeTree[] argz = new TypeTree[1];
      argz[0] = new TypeTree(Void.class);    
      Object[] objs = new Object[1];
      objs[0] = argz;
      // moo's rResult expects one Void value, but this method never waits for it or reads it.
      long objID = Env.map.createObj(ctor, objs);
      IStream2 args = new IStream2();
      args.write(value);
      Communicator comm = env.comm[proc.ID()];
      // The served class's get is function 1; moo is not one of its functions.
      FID fid = new FID((short)2,"");
      Header head = new Header(0, Remote.CALL, env.grp.myInfo());
      rPointer rp = new rPointer(objID, env.grp.myInfo());
      // With function 2 on a nonzero object, accept returns before reading the reply pointer and
      // sends nothing back.
      Remote.call(comm, head, objID(), fid, args, rp);
    } catch (Exception e) { 
      env.log.msg(2, "Wrapper:");
      RUtil.except(e);
    }                
  }
  
  public Location get (String component, AnyObj key) {
    Location res = null;
    CTL.Process proc = process != null ? process : proc();
    Env env = proc.getEnv();
    try {
      if (objID() == -1)
        throw new Exception("ObjectID not set!");
      Constructor ctor = rResult.class.getConstructor(TypeTree[].class);
      TypeTree[] argz = new TypeTree[1];
      argz[0] = new TypeTree(Location.class);    
      Object[] objs = new Object[1];
      objs[0] = argz;
      long objID = Env.map.createObj(ctor, objs);
      IStream2 args = new IStream2();
      args.write(component);
      args.write(key);
      Communicator comm = env.comm[proc.ID()];
      FID fid = new FID((short)1,"");
      Header head = new Header(0, Remote.CALL, env.grp.myInfo());
      rPointer rp = new rPointer(objID, env.grp.myInfo());
      Remote.call(comm, head, objID(), fid, args, rp);
      rResult rr = ((rResult) Env.map.getObj((int) objID));
      // Blocks until the Location arrives; if getObj returns null, the exception is caught and
      // null is returned.
      while (!rr.received(rr.results() - 1))
        ;
      res = (Location) rr.ObjectValue(rr.results() - 1);
      env.log.msg(7, "rResult: "+(rr.results() - 1)+" used.");
    } catch (Exception e) { 
      env.log.msg(2, "Wrapper:");
      RUtil.except(e);
    }
    return res;
  }
  
  public rResult get_rr (String component, AnyObj key) {
    rResult res = null;
    CTL.Process proc = process != null ? process : proc();
    Env env = proc.getEnv();
    try {
      if (objID() == -1)
        throw new Exception("ObjectID not set!");
      Constructor ctor = rResult.class.getConstructor(TypeTree[].class);
      TypeTree[] argz = new TypeTree[1];
      argz[0] = new TypeTree(Location.class);    
      Object[] objs = new Object[1];
      objs[0] = argz;
      long objID = Env.map.createObj(ctor, objs);
      IStream2 args = new IStream2();
      args.write(component);
      args.write(key);
      Communicator comm = env.comm[proc.ID()];
      FID fid = new FID((short)1,"");
      Header head = new Header(0, Remote.CALL, env.grp.myInfo());
      rPointer rp = new rPointer(objID, env.grp.myInfo());
      Remote.call(comm, head, objID(), fid, args, rp);
      // Returned without waiting; the caller must poll received(results() - 1) before reading the
      // value.
      res = ((rResult) Env.map.getObj((int) objID));
    } catch (Exception e) { 
      env.log.msg(2, "rResult wrapper:");
      RUtil.except(e);
    }
    return res;
  }
  
  /*
   * Accept-Method reading the input stream, calling the local object and answering back
   */
  public static void accept(OIStream in, Header ohead, long objID, FID fid, int id, Env env) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, CTLException {
    env.log.msg(7, ohead + " " + objID);
    Object result;
    // Object ID 0 with function 0 or 1 is a constructor call; the FID's name is not examined.
    if (objID == 0 && (fid.ID() == 0 || fid.ID() == 1)) {
      // Constructor 1 reads its name, which the locator does not use: it has the empty one alone.
      if (fid.ID() == 1)
        env.log.msg(5, "Locator name: " + in.readString());
      // Both constructor forms create a Zennotra.CTL_LocatorCTLI through its no-argument
      // constructor, which reads locs.txt. They reply with an rPointer to its map ID on this peer.
      long ID = Env.map.createObj(Zennotra.CTL_LocatorCTLI.class.getDeclaredConstructor(), null);
      result = new rPointer(ID, env.grp.myInfo());
    } else if (objID != 0 && fid.ID() == 1) {
      String component = in.readString();
      AnyObj key = in.serialRead(AnyObj.class);
      // Looks the object up in Env.map by ID and delegates to it, passing the key along unchanged.
      result = ((Zennotra.CTL_LocatorCTLI) Env.map.getObj((int) objID)).get(component, key);
      env.log.msg(2, "Method get was called with argument " + component + " and result " + result + ".");
    } else
      return;
    // The read order (arguments, reply pointer, tag) matches the caller's write order.
    rPointer rp = in.serialRead(rPointer.class);
    // The tag is echoed in the answer header.
    int tag = in.readInt();
    IStream2 args = new IStream2();
    args.write(result);
    // The answer goes to the reply pointer's object ID, over the communicator the request came
    // from, with an empty Except.
    Remote.answer(env.comm[id], new Header(0, tag, env.grp.myInfo()), rp.objID(), new Except(), args);
  }

  /**
   * Set by use(); when non-null, proc() returns it first, so every instance built without a
   * process goes there.
   */
  private static CTL.Process proc2 = null;

  /*
   * stores a process which is used for new instances
   */
  public static void use(CTL.Process prc) {
    if (!(prc.isAlive()))
      throw new RuntimeException("Process " + prc + " not running.");
    proc2 = prc;
  }

  /**
   * Returns the first non null process in the following order:
   * proc2, proc, environment Variable CTL_LOC, locs.txt
   */
  protected static CTL.Process proc() {
    if (proc2 != null) {
      return proc2;
    } else {
      // proc here is a static field not declared in this class; the local declared in the CTL_LOC
      // branch shadows it only inside that branch.
      if (proc == null) {
        String CTL_LOC = System.getenv("CTL_LOC");
        if (CTL_LOC!=null) {
          Location loc = new Location(CTL_LOC);
          CTL.Process proc = new CTL.Process(loc);
          // use stores the CTL_LOC process in proc2, so the constructor below targets it, and
          // every later proc() call returns it rather than the field set below.
          use(proc);
            CTL_Locator obj = new CTL_Locator();
            ClassInfo cinfo = new ClassInfo(CTL_Locator.class);
            // Asks that locator for a location for this class's name; the served get ignores the
            // key 0.
            loc = obj.get(cinfo.fqcncs(), new AnyObj(new Integer(0)));
            if (loc!=null) {
              CTL_Locator.proc = new CTL.Process(loc);
            }
        } else {
          LinkedList<Location> locs = Location.parseFile("locs.txt");
          // An empty list from locs.txt makes get(0) throw IndexOutOfBoundsException.
          proc = new CTL.Process(locs.get(0));
        }
          // The field is null here only when the CTL_LOC lookup gave null; the program then exits
          // with status 4.
          if (proc == null) {
              System.out.println("No matching resource found.");
              System.exit(4);
          }
      }
      return proc;
    }
  }

}
