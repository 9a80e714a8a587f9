/*
 * Base bottom sheet dialog that gives each instance a Koin scope tied to its fragment lifecycle,
 * created lazily on first access of scope.
 */
package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.scope.AndroidScopeComponent as ViewHost
import org.koin.androidx.scope.fragmentScope
import org.koin.core.scope.Scope

open class BaseKoinBottomSheet : BottomSheetDialogFragment(), ViewHost {

    override val scope: Scope by fragmentScope()

}
