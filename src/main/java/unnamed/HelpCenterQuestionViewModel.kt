/*
 * Loads one help-center question by key and publishes its body, title, subcategory, a feedback
 * heading and two feedback options through LiveData fields that views subscribe to with the
 * observe methods. loadQuestion looks the item up in helpCenterRepository and turns each stored
 * key into text through mediaRepository. A positive or negative click updates the selection of
 * both shared feedback options, reposts them and sends a rate_submitted analytics event. Load
 * failures publish an error text and turn progress off. Back navigation goes to the loaded
 * question's parent key.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.HelpCenterQuestion
import com.veldevia.dbx_lib.features.helpcenter.repository.HelpCenterRepository
import androidx.lifecycle.ViewModel

class HelpCenterQuestionViewModel constructor(
    val helpCenterRepository: HelpCenterRepository,
    val mediaRepository: MediaRepository2,
    val helpCenterNavigationHelper: HelpCenterNavigationHelper,
    private val analyticsManager: AnalyticsTracker
) : ViewModel(), HelpCenterContract {

    /**
     * Set only when loadQuestion finds a HelpCenterQuestion; trackRateSubmitted reads it, so a
     * feedback click before a successful load throws UninitializedPropertyAccessException.
     */
    private lateinit var question: HelpCenterQuestion
    /**
     * Stays null until a question loads, and is what onBackClicked hands to navigateBack.
     */
    private var parentKey: String? = null

    /**
     * One shared instance per option, built unselected; feedback clicks change its selection in
     * place and repost the same object.
     */
    private val negativeFeedback: FeedbackOption = FeedbackOption(mediaRepository.getText(MediaTexts.HelpCenterFeedbackNegative),
        false
    )

    private val positiveFeedback: FeedbackOption = FeedbackOption(mediaRepository.getText(MediaTexts.HelpCenterFeedbackPositive),
        false
    )

    val positiveFeedbackLiveData = MutableLiveData<FeedbackOption>()
    val titleLiveData = MutableLiveData<String>()
    val negativeFeedbackLiveData = MutableLiveData<FeedbackOption>()
    val questionTitleLiveData = MutableLiveData<String>()
    val subcategoryLiveData = MutableLiveData<String>()
    val bodyLiveData = MutableLiveData<String>()
    val thanksLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<String>()


    /**
     * Like every observe method here, wraps the callback so that a null value in the LiveData is
     * skipped instead of passed on.
     */
    override fun observeError(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit) {
        errorLiveData.observe(lifecycleOwner) { notifyErrorObserver(observer, it) }
    }

    override fun onBackClicked() {
        helpCenterNavigationHelper.navigateBack(parentKey)
    }

    override fun observeThanks(lifecycleOwner: LifecycleOwner, observer: (Boolean) -> Unit) {
        thanksLiveData.observe(lifecycleOwner) { notifyThanksObserver(observer, it) }
    }

    override fun onPositiveFeedbackClicked(context: Context) {
        AppLogger.log("clickedFeedbackPositive")
        updateFeedbackSelection(true)
        trackRateSubmitted(true)
    }

    override fun observePositiveFeedback(lifecycleOwner: LifecycleOwner, observer: (FeedbackOption) -> Unit) {
        positiveFeedbackLiveData.observe(lifecycleOwner) { notifyPositiveObserver(observer, it) }
    }

    override fun observeBody(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit) {
        bodyLiveData.observe(lifecycleOwner) { notifyBodyObserver(observer, it) }
    }

    override fun loadQuestion(questionKey: String) {
        AppLogger.log("onCreate")
        // Any lookup result other than a HelpCenterQuestion, null included, goes to the else
        // branch and shows the error text.
        when (val item = helpCenterRepository.findItem(questionKey)) {
            is HelpCenterQuestion ->
            {
                question = item
                parentKey = question.parentKey
                // The body is resolved with the current driver's ID; a null body shows the error,
                // but the title, subcategory and feedback fields below are still published.
                question.body?.let {
                    bodyLiveData.setValue(mediaRepository.getMedia(it, DataManager.getInstance().driver.getID()))
                } ?: kotlin.run {
                    showLoadError()
                }
                questionTitleLiveData.setValue(mediaRepository.getMedia(question.title))
                subcategoryLiveData.setValue(mediaRepository.getMedia(question.parentKey))
                titleLiveData.setValue(
                    mediaRepository.getText(MediaTexts.HelpCenterFeedbackTitle)
                )
                positiveFeedbackLiveData.setValue(positiveFeedback)
                negativeFeedbackLiveData.setValue(negativeFeedback)
            }
            else -> showLoadError()
        }
    }

    override fun observeQuestionTitle(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit) {
        questionTitleLiveData.observe(lifecycleOwner) { notifyQuestionTitleObserver(observer, it) }
    }

    /**
     * Sends the question title, its parent key and the rating as strings; for a negative click
     * was_useful is "false".
     */
    fun trackRateSubmitted(wasUseful: Boolean) {
        val additionalProperties = HashMap<String, String>()
        additionalProperties["question_name"] = question.title
        additionalProperties["subcategory_name"] = question.parentKey
        additionalProperties["was_useful"] = wasUseful.toString()

        analyticsManager.sendEventWithProperties(
            "dbx|help_center|rate_submitted",
            additionalProperties
        )
    }

    /**
     * Keeps exactly one option selected: true gives positive selected and negative unselected,
     * false the reverse. postValue hands both updates to the main thread, so observers see them
     * after this returns.
     */
    fun updateFeedbackSelection(positiveSelected: Boolean) {
        negativeFeedback.setSelected(!positiveSelected)
        positiveFeedback.setSelected(positiveSelected)
        negativeFeedbackLiveData.postValue(negativeFeedback)
        positiveFeedbackLiveData.postValue(positiveFeedback)
    }

    override fun onNegativeFeedbackClicked(context: Context) {
        AppLogger.log("clickedFeedbackNegative")
        updateFeedbackSelection(false)
        trackRateSubmitted(false)
    }

    private fun notifyErrorObserver(h: (String) -> Unit, s: String?) {
        s?.let { h(it) }
    }

    private fun notifyNegativeObserver(h: (FeedbackOption) -> Unit, oy: FeedbackOption?) {
        oy?.let { h(it) }
    }

    private fun notifyTitleObserver(h: (String) -> Unit, s: String?) {
        s?.let { h(it) }
    }

    private fun notifyPositiveObserver(h: (FeedbackOption) -> Unit, oy: FeedbackOption?) {
        oy?.let { h(it) }
    }

    private fun notifySubcategoryObserver(h: (String) -> Unit, s: String?) {
        s?.let { h(it) }
    }

    private fun notifyBodyObserver(h: (String) -> Unit, s: String?) {
        s?.let { h(it) }
    }

    private fun notifyQuestionTitleObserver(h: (String) -> Unit, s: String?) {
        s?.let { h(it) }
    }

    /**
     * Uses setValue, so it must run on the main thread; it also turns progress off through the
     * navigation helper.
     */
    private fun showLoadError() {
        errorLiveData.setValue(mediaRepository.getText(MediaTexts.HelpCenterError))
        helpCenterNavigationHelper.showProgress(false)
    }

    /**
     * Turns progress off before setting the thanks flag, which observers receive through
     * observeThanks.
     */
    override fun showThanks() {
        helpCenterNavigationHelper.showProgress(false)
        thanksLiveData.setValue(true)
    }

    override fun observeSubcategory(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit) {
        subcategoryLiveData.observe(lifecycleOwner) { notifySubcategoryObserver(observer, it) }
    }

    override fun observeNegativeFeedback(lifecycleOwner: LifecycleOwner, observer: (FeedbackOption) -> Unit) {
        negativeFeedbackLiveData.observe(lifecycleOwner) { notifyNegativeObserver(observer, it) }
    }

    private fun notifyThanksObserver(h: (Boolean) -> Unit, b: Boolean?) {
        b?.let { h(it) }
    }

    override fun observeTitle(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit) {
        titleLiveData.observe(lifecycleOwner) { notifyTitleObserver(observer, it) }
    }
}
