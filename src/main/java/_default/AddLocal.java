/*
 * Serves the AddCI calls with an Add held in this program, so no call leaves the program and each
 * result is ready as soon as it is returned.
 */
package _default;

import CTL.rResult;
import CTL.Types.PeerID;

import ObreLio.TypeTree;

/**
 * Runs Add in this program.
 */
public class AddLocal extends AddCI {

  private Add obj = new Add();

  public AddLocal() {
    // The cast makes the call pick the superclass constructor that takes an Object.
    super((Object) null);
  }

  @Override
  public int add(Integer first, Integer second) {
    return obj.add(first, second);
  }

  /**
   * The result is received at once.
   */
  @Override
  public rResult add_rr(Integer first, Integer second) {
    rResult res = new rResult(new TypeTree(Integer.class));
    // put fills the only slot, so received(0) is already true when the result is returned.
    res.put(add(first, second));
    return res;
  }

  @Override
  public PeerID peerID() {
    return home;
  }
}
