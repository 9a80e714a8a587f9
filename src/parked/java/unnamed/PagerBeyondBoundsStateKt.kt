/*
 * Remembers a beyond-bounds state object for a pager within composition, keyed on the pager state
 * and the page count. It rebuilds the object when the caller's change bits or the composer report
 * either one as changed.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

public fun rememberPagerBeyondBoundsState(state: PagerState, beyondBoundsPageCount: Int, composer: Composer, changed: Int): wj1 {
  if (isTraceInProgress()) {
    traceEventStart(373558254, changed, -1, "androidx.compose.foundation.pager.rememberPagerBeyondBoundsState (PagerBeyondBoundsModifier.kt:25)")
  }

  // The remembered state is rebuilt when either argument is known or found to have changed
  val invalid: Boolean = ((((changed and 0xe) xor 6) > 4 && composer.changed(state)) || (changed and 6) == 4) or
      ((((changed and 0x70) xor 0x30) > 32 && composer.changed(beyondBoundsPageCount)) || (changed and 0x30) == 32)
  // For the count, changed bits 0x30 equal to 0x20 force a rebuild, 0x00 defers to
  // composer.changed, and 0x10 or 0x30 skip the check. Bits 0x0e apply the same rule to state.
  var remembered: Any? = composer.rememberedValue()
  // The first composition finds Composer.Empty, so a state object is always created then. Later
  // compositions reuse the stored object unless invalid is true.
  if (invalid || remembered === Composer.Empty) {
    remembered = yU1(state, beyondBoundsPageCount)
    composer.updateRememberedValue(remembered)
  }

  val beyondBoundsState: yU1 = remembered as yU1
  if (isTraceInProgress()) {
    traceEventEnd()
  }

  return beyondBoundsState
}
