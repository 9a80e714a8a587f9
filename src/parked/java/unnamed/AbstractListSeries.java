/*
 * Passes its keyframe list to the Op constructor, with both type arguments T.
 */
package unnamed;

import java.util.List;

public abstract class AbstractListSeries<T> extends Op<T, T> {

    public AbstractListSeries(List<? extends Tf1<T>> keyframes) {
        super(keyframes);
    }

}
