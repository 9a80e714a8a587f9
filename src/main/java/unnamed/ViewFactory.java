/*
 * Builds a non-null CreatedView from a context and its params.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ViewFactory {
  @NonNull
  CreatedView createView(@NonNull Context context, @NonNull CreatedView.Params params);
}
