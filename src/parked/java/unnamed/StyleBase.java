/*
 * Parcelable base whose subclasses must report their style type as a non-null PatternRenderer.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class StyleBase extends AbstractParcelable {
    @NonNull
    public abstract PatternRenderer getStyleType();
}
