/*
 * Each get call asks the delegate for a value, casts it to b, and wraps it in a new o. A new
 * instance is returned every time.
 */
package unnamed;

public final class AssetPackProvider implements Provider {
  public final Provider<com.google.android.play.core.assetpacks.b> delegate;

  public AssetPackProvider(Provider<com.google.android.play.core.assetpacks.b> provider) {
    delegate = provider;
  }

  @Override
  public final Object get() {
    return new com.google.android.play.core.assetpacks.o((com.google.android.play.core.assetpacks.b) delegate.get());
  }
}
