/*
 * Checks the reflection helpers on the nested Sample class. It covers MethodInfo's plain strings,
 * the index ByteCode gives a method by matching those strings, the generic parameter and return
 * types read through that index, and the type-name rules of Refl and Function.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import CTL.Types.Function;
import ObreLio.ByteCode;
import ObreLio.MethodInfo;
import ObreLio.Refl;

/**
 * The reflection rules Function and the CIs rest on.
 */
public class ReflTest {

  public static class Sample {
    public List<String> a(Map<String, Integer> map) {
      return null;
    }

    public void b(HashMap<Long, Double> map, int[] values) {
    }

    public <T> T c(T value) {
      return value;
    }
  }

  @Test
  public void methodInfoFindsItsOwnIndex() throws Exception {
    MethodInfo a = new MethodInfo(Sample.class.getMethod("a", Map.class));
    MethodInfo b = new MethodInfo(Sample.class.getMethod("b", HashMap.class, int[].class));
    assertEquals("public List a (Map)", a.toSimpleString());
    assertEquals("public void b (HashMap, int[])", b.toSimpleString());
    // indexOf on getMethods' strings gives the declared-method index that getParameters then
    // reads.
    int id = ByteCode.getMethods(Sample.class.getName()).indexOf(a.toSimpleString());
    assertEquals("Map<String, Integer>", ByteCode.getParameters(Sample.class.getName(), id).get(0).toString());
    // the parameters and return type come from the method's index; reflection alone gives "Integer>"
    assertArrayEquals(new String[] {"Map<String, Integer>"}, a.params());
    assertEquals("List<String>", a.returnsT());
    assertArrayEquals(new String[] {"HashMap<Long, Double>", "int[]"}, b.params());
    // A void method's return type string is "void", even though ByteCode.getRetVal gives null for
    // it.
    assertEquals("void", b.returnsT());
    Method c = Sample.class.getMethod("c", Object.class);
    // The type variable keeps its name T, and toString adds the parameter name arg0.
    assertEquals("public T c (T arg0)", new MethodInfo(c).toString());
    assertEquals("T c (T);", new Function(c).toString());
  }

  @Test
  public void reflTypeRules() throws Exception {
    assertEquals("String", Refl.type("class java.lang.String"));
    assertEquals("int[]", Refl.type("[I"));
    assertEquals("double[]", Refl.handleArray("[D"));
    assertEquals("java.lang.String[]", Refl.handleArray("[Ljava.lang.String;"));
    // Only one level of array is converted; the name of a nested array comes back unchanged.
    assertEquals("[[I", Refl.handleArray("[[I"));
    assertEquals("Int", Refl.convert("java.lang.Integer"));
    assertEquals("Char", Refl.convert("java.lang.Character"));
    assertEquals("Double", Refl.convert("double"));
    // An int array converts to "Array" rather than to its element type.
    assertEquals("Array", Refl.convert("[I"));
    assertEquals("String", Refl.printType(String.class));
    assertEquals("List<String>", Refl.printType(Sample.class.getMethod("a", Map.class).getGenericReturnType()));
    assertEquals("int[]", Refl.printType(int[].class));
  }
}
