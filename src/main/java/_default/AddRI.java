package _default;

import CTL.Env;
import CTL.RUtil;
import CTL.Remote;
import CTL.Streams.IStream2;
import CTL.Types.FID;
import CTL.Types.Header;
import CTL.Types.PeerID;
import CTL.Types.rPointer;
import CTL.rResult;

import ObreLio.TypeTree;

/**
 * Calls the Add made on the peer of a process.
 */
public class AddRI extends AddCI {

  private CTL.Process proc;
  /** the Add on the peer **/
  private rPointer obj = null;

  /*
   * Makes an Add on the peer with constructor 0.
   */
  public AddRI(CTL.Process proc) {
    super((Object) proc);
    this.proc = proc;
    try {
      obj = (rPointer) value(call(0, new FID((short) 0, "Add:0C"), new IStream2(), rPointer.class));
      setObjID(obj.objID());
      setPeerID(obj.peerID());
    } catch (Exception e) {
      proc.getEnv().log.msg(2, "Constructor wrapper:");
      RUtil.except(e);
    }
  }

  /*
   * Sends the call; its answer fills the returned rResult.
   */
  private rResult call(long objID, FID fid, IStream2 args, Class type) throws Exception {
    Env env = proc.getEnv();
    long id = Env.map.createObj(rResult.class.getConstructor(TypeTree.class), new Object[] {new TypeTree(type)});
    Header head = new Header(0, Remote.CALL, env.grp.myInfo());
    Remote.call(env.comm[proc.ID()], head, objID, fid, args, new rPointer(id, env.grp.myInfo()));
    return (rResult) Env.map.getObj((int) id);
  }

  /*
   * Waits for the result; fails when the connection ends first.
   */
  private Object value(rResult res) {
    while (!res.received(0))
      if (!proc.isAlive())
        throw new RuntimeException("Process " + proc + " ended.");
    return res.ObjectValue(0);
  }

  @Override
  public int add(Integer first, Integer second) {
    return (Integer) value(add_rr(first, second));
  }

  @Override
  public rResult add_rr(Integer first, Integer second) {
    try {
      IStream2 args = new IStream2();
      args.write(first);
      args.write(second);
      return call(objID(), new FID((short) 1, ""), args, Integer.class);
    } catch (Exception e) {
      proc.getEnv().log.msg(2, "rResult wrapper:");
      RUtil.except(e);
      return null;
    }
  }

  @Override
  public PeerID peerID() {
    return obj == null ? home : obj.peerID();
  }
}
