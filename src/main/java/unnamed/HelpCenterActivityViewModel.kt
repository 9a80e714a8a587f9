/*
 * Backs the help center screen by turning a start-up key into navigation, exposing observable
 * title, loading, action label and category values, and reporting back presses. On a fresh start,
 * onInitialize asks the repository what the key refers to and opens either a question or a
 * category through the navigation helper. The title is held in its own live data; the loading,
 * action label and category streams all come from the navigation helper. Each observe method
 * passes only non-null values to the caller's callback. onInitialize stores the order id that the
 * back-press event later reports, so it should run before any back press.
 */
package unnamed

import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.HelpCenterQuestion
import com.veldevia.dbx_lib.features.helpcenter.repository.HelpCenterRepository
import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel as ViewModelBase

public class HelpCenterActivityViewModel constructor(helpCenterRepository: HelpCenterRepository, mediaRepository: MediaRepository2, helpCenterNavigationHelper: HelpCenterNavigationHelper, resourceFetcher: ResourceFetcher, analyticsManager: AnalyticsTracker) : ViewModelBase(), HelpCenterPresenter {
  public val helpCenterRepository: HelpCenterRepository
  public val mediaRepository: MediaRepository2
  public val navigationHelper: HelpCenterNavigationHelper
  private val resourceFetcher: ResourceFetcher
  private val analyticsManager: AnalyticsTracker
  public val titleLiveData: MutableLiveData<String>
  /**
   * This is set only by onInitialize. While it is null, the back event sends the text "null",
   * because toString on a null String? gives that.
   */
  private var orderId: String? = null

  public override val loadingText: String
    get() {
      // The text is fetched from the repository on every read and is not cached.
      return this.mediaRepository.getText(MediaTexts.HelpCenterLoading)
    }


  init {
    this.helpCenterRepository = helpCenterRepository
    this.mediaRepository = mediaRepository
    this.navigationHelper = helpCenterNavigationHelper
    this.resourceFetcher = resourceFetcher
    this.analyticsManager = analyticsManager
    this.titleLiveData = MutableLiveData()
    // The title is fetched once here, and this class never sets it again.
    this.titleLiveData.setValue(this.mediaRepository.getText(MediaTexts.HelpCenterTitle))
    this.navigationHelper.setBackVisible(true)
  }

  public fun trackBackButtonClick() {
    val properties = HashMap<String, String>()
    properties.put("order_id", this.orderId.toString())
    this.analyticsManager.sendEventWithProperties("dbx|help_center|back_button_clicked", properties)
  }

  public override fun onInitialize(isRecreated: Boolean, itemKey: String, currentOrderId: String?) {
    AppLogger.log("onCreate")
    this.orderId = currentOrderId
    // Only a fresh start opens a page. A recreated screen skips this step, so the page is not
    // opened a second time.
    if (!isRecreated) {
      // Any result that is not a HelpCenterQuestion, including a null lookup, is treated as a
      // category key.
      if (this.helpCenterRepository.findItem(itemKey) is HelpCenterQuestion) {
        this.navigationHelper.openQuestion(itemKey)
      } else {
        this.navigationHelper.openCategory(itemKey)
      }
    }

  }

  public override fun observeLoading(lifecycleOwner: LifecycleHolder, observer: (Boolean) -> Unit) {
    this.navigationHelper.loading().observe(lifecycleOwner) { value -> if (value != null) observer(value) }
  }

  public override fun observeTitle(lifecycleOwner: LifecycleHolder, observer: (String) -> Unit) {
    this.titleLiveData.observe(lifecycleOwner) { value -> if (value != null) observer(value) }
  }

  public override fun observeActionLabel(lifecycleOwner: LifecycleHolder, observer: (String) -> Unit) {
    this.navigationHelper.actionLabel().observe(lifecycleOwner) { value -> if (value != null) observer(value) }
  }

  public override fun observeCategory(lifecycleOwner: LifecycleHolder, observer: (String) -> Unit) {
    this.navigationHelper.category().observe(lifecycleOwner) { value -> if (value != null) observer(value) }
  }

  public override fun onBackPressed() {
    this.trackBackButtonClick()
  }
}
