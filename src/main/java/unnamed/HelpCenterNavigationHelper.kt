package unnamed

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Shared by the help-center container and its screens: the loading state and where to go next,
 * a list by item key (actionLabel) or a question by its key (category). Navigation values are
 * one-shot events, so a new container does not replay the last screen.
 */
class HelpCenterNavigationHelper {

    private val loadingLiveData = MutableLiveData<Boolean>()
    private val listKeyLiveData = SingleLiveEvent<String>()
    private val questionKeyLiveData = SingleLiveEvent<String>()
    private val backVisibleLiveData = MutableLiveData<Boolean>()

    fun loading(): LiveData<Boolean> = loadingLiveData

    fun actionLabel(): LiveData<String> = listKeyLiveData

    fun category(): LiveData<String> = questionKeyLiveData

    fun backVisible(): LiveData<Boolean> = backVisibleLiveData

    fun showProgress(show: Boolean) = publish(loadingLiveData, show)

    fun setBackVisible(visible: Boolean) = publish(backVisibleLiveData, visible)

    /** Opens the list of the item under [key]; an empty key is the top-level categories. */
    fun openItem(key: String) = publish(listKeyLiveData, key)

    fun openCategory(key: String) = openItem(key)

    fun openQuestion(key: String) = publish(questionKeyLiveData, key)

    /** Back from a question goes to the list of its parent (the top level when there is none). */
    fun navigateBack(parentKey: String?) = openItem(parentKey ?: "")

    private fun <T> publish(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }
}
