package javaSys;

import CTL.RI;

import java.util.LinkedList;

/**
 * A small CI whose functions compute their results here; Test.CTLFunction lists them.
 */
public class CTestCI extends RI {

  @Override
  public String getBase() {
    return "javaSys.CTestCI";
  }

  public int sum(int[] values) {
    int ret = 0;
    for (int value : values)
      ret += value;
    return ret;
  }

  public int count(LinkedList<Integer> list, int value) {
    int ret = 0;
    for (Integer item : list)
      if (item == value)
        ret++;
    return ret;
  }

  public double half(double value) {
    return value / 2;
  }
}
