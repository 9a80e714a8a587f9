package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class FragmentViewHost {
    public abstract View findViewById(int id);

    public abstract boolean isAttached();

    /**
     * Instantiates a new Fragment of the given class name.
     *
     * @param context The context used to instantiate the Fragment.
     * @param className The Fragment class name.
     * @param args Arguments that will be set on the resulting Fragment.
     * @return A new Fragment instance.
     */
    @Deprecated
    @NonNull
    public Fragment instantiateFragment(@NonNull Context context, @NonNull String className,
                                        Bundle args) {
        // Fragment.instantiate creates the class by reflection through its public no-arg
        // constructor and throws Fragment.InstantiationException when that fails.
        return Fragment.instantiate(context, className, args);
    }
}
