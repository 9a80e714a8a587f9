/*
 * Parcelable contract for a date-picking selection of type S, so it can be stored in a Bundle. It
 * reports the chosen days and ranges as Long values, formats display and hint text, supplies a
 * theme, builds its own input view and takes a new selection through select(long).
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Collection;

public interface DateSelector<S> extends Parcelable {
  @NonNull
  String getDisplayString(@NonNull Context context);
    
  @NonNull
  String getHint(Context context);
    
  @NonNull
  Collection<Long> getSelectedDays();
    
  @NonNull
  Collection<ValuePair<Long, Long>> getSelectedRanges();
    
  S getSelection();
    
  boolean isSelectionComplete();
    
  @NonNull
  View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, @NonNull  com
    .google.android.material.datepicker.a constraints, @NonNull  SelectionListener<S> listener);
  
  int getDefaultThemeResId(Context context);
  
  void select(long selection);
}
