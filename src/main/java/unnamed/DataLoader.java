package unnamed;

import android.content.Context;

/** A loader of the referrals screen; its result is read by the loader's id. */
public abstract class DataLoader extends BaseLoader<Object> {
    public DataLoader(Context context) {
        super(context);
    }
}
