package unnamed

import android.content.Context
import androidx.navigation.NavController

/**
 * A [NavController] whose lifecycle owner and view model store setters are final.
 */
open class LifecycleNavController(context: Context) : NavController(context) {

  /**
   * Final, so subclasses cannot change these setters. Both simply delegate to NavController.
   */
  final override fun setLifecycleOwner(owner: LifecycleHolder) {
    super.setLifecycleOwner(owner)
  }

  final override fun setViewModelStore(viewModelStore: ViewModelStore) {
    super.setViewModelStore(viewModelStore)
  }
}
