/*
 * Binds one string argument; invoke passes it and the target, cast to CallRegistry.Entry.Target,
 * to CallTargets.invoke.
 */
package unnamed;

public class ArgBoundFunction implements Callback {
  public final String arg;
  
  public ArgBoundFunction(String arg) {
    this.arg = arg;
  }
  
  @Override
  public Object invoke(Object target) {
    return CallTargets.invoke(arg, (CallRegistry.Entry.Target) target);
  }
}
