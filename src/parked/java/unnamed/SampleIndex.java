/*
 * Contract for a time-keyed sample index: membership test, lookup at a time, nearest keyframes on
 * either side, clearing, and pruning of earlier entries.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

public interface SampleIndex {
  boolean containsSample(SampleEntry lastInitialAndKeyframeIndex, long posUs);
    
  ImmutableList<TripRecord> getSamplesAt(long timeUs);
    
  long getNextKeyframe(long posUs);
  
  void clear();
  
  long getPreviousKeyframe(long timeUs);
  
  void removeBefore(long timeUs);
}
