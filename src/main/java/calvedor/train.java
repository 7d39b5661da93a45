/*
 * Loads a Clojure namespace when the class initializes, then routes main, equals, toString,
 * hashCode and clone to functions looked up by name in random-forests.train. Each method reads its
 * Var on every call, and an unbound Var falls back to the inherited Object behavior, except main,
 * which throws.
 */
package calvedor;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class train {
  static {
    RT.var("clojure.core", "load")
      .invoke("/random_forests/train");
  }

  
  private static final Var mainVar =
    Var.internPrivate("random-forests.train", "-main");
  public static void main(String[] args){
    Var v = mainVar;
    // An unbound Var gives null, which selects the fallback branch.
    Object f = v.isBound() ? v.get() : null;
    if( f != null ) {
      ((IFn)f).applyTo(RT.seq(args));
    } else {
      throw new UnsupportedOperationException("random-forests.train/-main not defined");
    }
  }

  private static final Var equalsVar =
    Var.internPrivate("random-forests.train", "-equals");
  public boolean equals(Object x){
    Var v = equalsVar;
    Object f = v.isBound() ? v.get() : null;
    return f!=null 
      ? ((Boolean)((IFn)f).invoke(this, x)).booleanValue()
      : super.equals(x);
  }

  private static final Var toStringVar =
    Var.internPrivate("random-forests.train", "-toString");
  public String toString(){
    Var v = toStringVar;
    Object f = v.isBound() ? v.get() : null;
    return f!=null
      ? (String)((IFn)f).invoke(this)
      : super.toString();
  }

  private static final Var hashCodeVar =
    Var.internPrivate("random-forests.train", "-hashCode");
  public int hashCode(){
    Var v = hashCodeVar;
    Object f = v.isBound() ? v.get() : null;
    // Any Number result is narrowed by intValue, so a Long 4294967301 (2^32+5) yields 5.
    return f!=null
      ? ((Number)((IFn)f).invoke(this)).intValue()
      : super.hashCode();
  }

  private static final Var cloneVar =
    Var.internPrivate("random-forests.train", "-clone");
  public Object clone(){
    try {
      Var v = cloneVar;
      Object f = v.isBound() ? v.get() : null;
      return f!=null
        ? ((IFn)f).invoke(this)
        : super.clone();
    } catch (Throwable t) {
      // rethrow never returns; this throw only ends the path for Java's return rules.
      throw rethrow(t);
    }
  }

  // Rethrows any throwable unchecked, so checked exceptions pass through undeclared.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
