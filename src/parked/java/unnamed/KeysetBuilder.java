/*
 * Collects a KeysetModule through keysetHandle and wraps it in a KeysetWrapper. build checks the
 * handle first, so keysetHandle belongs before build.
 */
package unnamed;

public final class KeysetBuilder {
  public KeysetModule keyHandle;

  // The argument is not used.
  public KeysetBuilder(byte[] marker) {}

  public final KeysetWrapper build() {
    BuilderChecks.checkBuilderRequirement(keyHandle, KeysetModule.class);
    return new KeysetWrapper(keyHandle);
  }

  public final void keysetHandle(KeysetModule keyHandle) {
    this.keyHandle = keyHandle;
  }
}
