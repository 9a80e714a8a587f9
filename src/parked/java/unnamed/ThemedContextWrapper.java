package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemedContextWrapper extends ContextWrapper {
    public static ArrayList<WeakReference<ThemedContextWrapper>> wrappers;
    public static final Object lock = new Object();

    public final Resources resources;
    public final Resources.Theme theme;

    public ThemedContextWrapper(@NonNull Context ctx) {
        super(ctx);
        // wrap() only builds wrappers when isDisabledByDefault is true, so the CompatResources
        // branch is reached only by calling this constructor directly. With a null theme, getTheme
        // and setTheme defer to the base context.
        if (ContextAwareResources.isDisabledByDefault()) {
            resources = new ContextAwareResources(this, ctx.getResources());
            theme = resources.newTheme();
            theme.setTo(ctx.getTheme());
        } else {
            resources = new CompatResources(this, ctx.getResources());
            theme = null;
        }
    }

    public static boolean needsWrapping(@NonNull Context context) {
        // Only wrap if not already wrapped and the wrapping resources are needed.
        return !(context instanceof ThemedContextWrapper)
                && !(context.getResources() instanceof CompatResources)
                && !(context.getResources() instanceof ContextAwareResources)
                && ContextAwareResources.isDisabledByDefault();
    }

    public static Context wrap(@NonNull Context context) {
        if (!needsWrapping(context)) {
            return context;
        }
        // The cache is shared across threads, so pruning, lookup and insertion stay under one
        // lock.
        synchronized (lock) {
            // First we'll remove all of the stale WeakReferences
            if (wrappers != null) {
                // Walks backwards so removing an entry does not shift the entries still to be
                // checked.
                for (int i = wrappers.size() - 1; i >= 0; i--) {
                    final WeakReference<ThemedContextWrapper> wrapper = wrappers.get(i);
                    if (wrapper == null || wrapper.get() == null) {
                        wrappers.remove(i);
                    }
                }
                // Now let's find an existing wrapper, if any
                for (int i = wrappers.size() - 1; i >= 0; i--) {
                    final WeakReference<ThemedContextWrapper> ref = wrappers.get(i);
                    final ThemedContextWrapper wrapper = ref != null ? ref.get() : null;
                    // Matches by identity of the base context, so each context gets at most one
                    // live wrapper.
                    if (wrapper != null && wrapper.getBaseContext() == context) {
                        return wrapper;
                    }
                }
            } else {
                wrappers = new ArrayList<>();
            }
            // If we reach here then we didn't have an existing wrapper context so we create one
            ThemedContextWrapper wrapper = new ThemedContextWrapper(context);
            // Held weakly, so the cache does not keep an unused wrapper alive.
            wrappers.add(new WeakReference<>(wrapper));
            return wrapper;
        }
    }

    @Override
    public AssetManager getAssets() {
        return resources.getAssets();
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme == null ? super.getTheme() : theme;
    }

    @Override
    public void setTheme(int resid) {
        // If we have our own theme, we can apply it here. If not, we'll defer to the baseContext.
        if (theme == null) {
            super.setTheme(resid);
        } else {
            theme.applyStyle(resid, true);
        }
    }
}
