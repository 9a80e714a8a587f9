/*
 * Declares callbacks for loaded ToggleCallback items, retry, error, progress, success and
 * completion; all but onComplete take a request code.
 */
package unnamed;

import java.util.List;

public interface TaskListener {

    void onItemsLoaded(List<ToggleCallback> items, int requestCode);

    void onRetry(int requestCode);

    void onError(int requestCode);

    void onProgress(int requestCode);

    void onComplete();

    void onSuccess(int requestCode);
}
