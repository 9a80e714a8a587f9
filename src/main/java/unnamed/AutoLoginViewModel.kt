package unnamed

import androidx.lifecycle.LiveData
import com.veldevia.dbx_lib.features.walkthrough.WalkthroughData

/**
 * What AutoLoginActivity asks of the startup view model: the update prompt, the two navigation
 * events, the Play-services error and a retry after a failed request.
 */
interface AutoLoginViewModel : BaseViewModel {
    fun resolutionRequired(): LiveData<Boolean>
    fun mainScreenEvent(): LiveData<String>
    fun walkthroughEvent(): LiveData<WalkthroughData>
    fun playServicesErrorEvent(): LiveData<Int>
    fun retryLogin()
}
