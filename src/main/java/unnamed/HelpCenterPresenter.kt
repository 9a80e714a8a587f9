package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * What HelpCenterActivity asks of its view model (HelpCenterActivityViewModel): start from an item key,
 * the title, the loading state, and where to navigate (a list by key, or a question by key).
 */
interface HelpCenterPresenter {
    val loadingText: String

    fun onInitialize(isRecreated: Boolean, itemKey: String, currentOrderId: String?)

    fun observeLoading(lifecycleOwner: LifecycleOwner, observer: (Boolean) -> Unit)

    fun observeTitle(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)

    fun observeActionLabel(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)

    fun observeCategory(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)

    fun onBackPressed()
}
