/*
 * Drives a help center list screen: observeItemOrder stores an item key and an order id, makes
 * sure the repository has categories, then looks the item up and turns it into presenter rows
 * posted to a LiveData, or posts a localized error text instead. buildItems picks the row layout
 * by the item's runtime type: a list of categories gives a header and one row per category, a
 * category gives a back header and its subcategories, and a subcategory gives a back header and
 * its questions. Row clicks switch progress on and pass a key to the navigation helper, and most
 * of them also send an analytics event carrying the stored order id.
 */
package unnamed

import com.veldevia.dbx_lib.features.helpcenter.repository.HelpCenterRepository
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.HelpCenterCategory
import com.veldevia.dbx_lib.model.HelpCenterQuestion
import com.veldevia.dbx_lib.model.HelpCenterSubcategory
import androidx.lifecycle.MutableLiveData as SettableLiveData
import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import androidx.lifecycle.ViewModel as ViewModelBase

internal class HelpCenterViewModel(
    private val helpCenterRepository: HelpCenterRepository,
    private val mediaRepository: MediaRepository2,
    private val resourceFetcher: ResourceFetcher,
    private val helpCenterNavigationHelper: HelpCenterNavigationHelper,
    private val analyticsManager: AnalyticsTracker
) : ViewModelBase(), RideMainScreenHelpCenterContract {

    /**
     * Holds the rows for the current item; it is posted only when there is at least one row beyond
     * the header.
     */
    private val listLiveData = SettableLiveData<List<HelpCenterListItem>>()
    private val errorLiveData = SettableLiveData<String>()
    /**
     * Key looked up by loadContent; it is set by observeItemOrder before any load starts.
     */
    private var itemKey: String? = null
    private var orderId: String? = null

    override fun observeString(lifecycleOwner: LifecycleHolder, observer: (String) -> Unit) {
        // Null values are dropped, so the observer only ever receives an actual error text.
        errorLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    /**
     * Any other type yields an empty list, which setItems reports as an error because it holds no
     * rows.
     */
    private fun buildItems(item: Any) =
        when (item) {
            is HelpCenterCategory -> buildCategoryDetailItems(item)
            is HelpCenterSubcategory -> buildSubcategoryItems(item)
            is List<*> -> buildCategoryItems(item)
            else -> mutableListOf()
        }

    /**
     * Shows an error when no categories are loaded, when the key matches nothing, or when it
     * matches a question, since questions are opened through openQuestion and are not listed here.
     */
    private fun loadContent() {
        if (helpCenterRepository.hasCategories()) {
            val item = helpCenterRepository.findItem(itemKey)
            if (item != null && item !is HelpCenterQuestion) setItems(item)
            else showError()
        } else {
            showError()
        }
    }

    private fun onTitleClick(item: String) {
        AppLogger.debug("{} -> onItemClick", item)
        // Progress is switched on before navigating; within this class it is switched off only by
        // setItems and showError.
        helpCenterNavigationHelper.showProgress(true)
        helpCenterNavigationHelper.openItem(item)
    }

    private fun onQuestionClick(item: String) {
        AppLogger.debug("{} -> onItemClick", item)
        helpCenterNavigationHelper.showProgress(true)
        helpCenterNavigationHelper.openQuestion(item)
    }

    /**
     * Each argument left null reaches getMedia as the string "null", because toString on a null
     * String? returns "null"; orderId is handled the same way.
     */
    private fun trackSection(
        category: String? = null,
        subcategory: String? = null,
        question: String? = null
    ) {
        val params = hashMapOf<String, String>()
        params["order_id"] = orderId.toString()
        params["category_name"] = mediaRepository.getMedia(category.toString())
        params["subcategory_name"] = mediaRepository.getMedia(subcategory.toString())
        params["question_name"] = mediaRepository.getMedia(question.toString())
        analyticsManager.sendEventWithProperties("dbx|help_center|section_clicked", params)
    }

    override fun observePredictions(
        lifecycleOwner: LifecycleHolder,
        observer: (List<HelpCenterListItem>) -> Unit
    ) {
        listLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    private fun buildCategoryItems(categoriesList: List<*>) =
        mutableListOf<HelpCenterListItem>().apply {
            add(
                HelpCenterListItem.CategoryHeaderRow(
                    HelpCenterListPresenters.HeaderPresenter(
                        title = mediaRepository.getText(MediaTexts.HelpCenterCategoryTitle),
                        subTitle = mediaRepository.getText(MediaTexts.HelpCenterCategorySubtitle),
                        resourceFetcher = resourceFetcher
                    )
                )
            )

            // Elements that are not HelpCenterCategory are skipped, so a list with no categories
            // leaves only the header and ends in showError.
            val items = categoriesList.filterIsInstance<HelpCenterCategory>()
            items.forEach { item ->
                add(
                    HelpCenterListItem.ItemRow(
                        HelpCenterListPresenters.ItemPresenter(
                            title = mediaRepository.getMedia(item.title),
                            onItemClick = {
                                onTitleClick(item.title)
                                trackSection(item.title)
                            },
                            resourceFetcher = resourceFetcher
                        )
                    )
                )
            }
        }

    private fun setItems(item: Any) {
        AppLogger.log("setListForUI")
        val list = mutableListOf<HelpCenterListItem>()
        // For example, a subcategory with three questions gives four entries: the back header and
        // three section rows.
        list.addAll(buildItems(item))
        // A list holding only its header row has nothing to show
        if (list.size > 1) {
            // postValue hands the list to the main thread asynchronously, so it reaches observers
            // after this method returns.
            listLiveData.postValue(list)
            helpCenterNavigationHelper.showProgress(false)
        } else {
            showError()
        }
    }

    private fun buildSubcategoryItems(item: HelpCenterSubcategory) =
        mutableListOf<HelpCenterListItem>().apply {
            add(
                HelpCenterListItem.BackHeaderRow(
                    HelpCenterListPresenters.HeaderPresenter(
                        title = mediaRepository.getMedia(item.title),
                        subTitle = mediaRepository.getMedia(item.parentKey),
                        onRootClick = {
                            onTitleClick(item.parentKey)
                        },
                        resourceFetcher = resourceFetcher
                    )
                )
            )

            val items = item.items
            // A null item list leaves only the header, so setItems shows an error.
            if (items != null) {
                items.forEach { subItem ->
                    add(
                        HelpCenterListItem.SectionRow(
                            HelpCenterListPresenters.SectionPresenter(
                                mediaRepository.getMedia(subItem.title),
                                onItemClick = {
                                    onQuestionClick(subItem.title)
                                    trackSection(subcategory = subItem.parentKey, question = subItem.title)
                                },
                                resourceFetcher
                            )
                        )
                    )
                }
            }
        }

    override fun observeItemOrder(
        lifecycleOwner: LifecycleHolder,
        itemKey: String?,
        orderId: String?
    ) {
        this.itemKey = itemKey
        this.orderId = orderId
        // The observer is registered before loadData starts, so a result delivered by loadData is
        // not missed; every later emission of categoriesLiveData runs loadContent again.
        if (!helpCenterRepository.hasCategories()) {
            helpCenterRepository.categoriesLiveData.observe(lifecycleOwner) { loadContent() }
            helpCenterRepository.loadData()
        } else {
            loadContent()
        }
    }

    private fun buildCategoryDetailItems(item: HelpCenterCategory) =
        mutableListOf<HelpCenterListItem>().apply {
            add(
                HelpCenterListItem.BackHeaderRow(
                    HelpCenterListPresenters.HeaderPresenter(
                        title = mediaRepository.getMedia(item.title),
                        subTitle = mediaRepository.getText(MediaTexts.HelpCenterHelpTopics),
                        onRootClick = {
                            onTitleClick("")
                        },
                        resourceFetcher = resourceFetcher
                    )
                )
            )

            val items = item.items
            if (items != null) {
                for (subItem in items) {
                    add(
                        HelpCenterListItem.FooterRow(
                            HelpCenterListPresenters.FooterPresenter(
                                mediaRepository.getMedia(subItem.title),
                                onItemClick = {
                                    onTitleClick(subItem.title)
                                    trackSection(
                                        category = subItem.parentKey,
                                        subcategory = subItem.title
                                    )
                                },
                                resourceFetcher
                            )
                        )
                    )
                }
            }
        }

    private fun showError() {
        // Progress is cleared together with the error, so a click that fails does not leave the
        // spinner running.
        errorLiveData.postValue(mediaRepository.getText(MediaTexts.HelpCenterError))
        helpCenterNavigationHelper.showProgress(false)
    }
}
