package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * What HelpCenterQuestionFragment asks of its view model (HelpCenterQuestionViewModel): the question's
 * texts and body, the two feedback options, and the back and feedback actions.
 */
interface HelpCenterContract {
    fun observeTitle(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)

    fun observeError(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)

    fun observePositiveFeedback(lifecycleOwner: LifecycleOwner, observer: (FeedbackOption) -> Unit)

    fun observeNegativeFeedback(lifecycleOwner: LifecycleOwner, observer: (FeedbackOption) -> Unit)

    fun observeQuestionTitle(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)

    fun observeBody(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)

    fun observeSubcategory(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)

    fun observeThanks(lifecycleOwner: LifecycleOwner, observer: (Boolean) -> Unit)

    fun loadQuestion(questionKey: String)

    fun onPositiveFeedbackClicked(context: Context)

    fun onNegativeFeedbackClicked(context: Context)

    fun onBackClicked()

    /** Called once the question's body has loaded. */
    fun showThanks()
}
