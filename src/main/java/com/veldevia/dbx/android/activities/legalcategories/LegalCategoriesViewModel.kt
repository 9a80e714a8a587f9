/*
 * Holds the legal categories screen state and turns row selections into navigation. onCreate first
 * fills the three row titles and the app bar from LegalTextsProvider. It then subscribes to
 * selectionSubject and passes each event through throttleClicks. Each event is mapped to a title
 * and URL pair, and an action that starts LegalPageActivity is queued on screenState. Both
 * subscriptions are registered through addDisposable. The Activity feeds selectionSubject and
 * reads screenState.legalCategories.
 */
package com.veldevia.dbx.android.activities.legalcategories

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx.android.activities.legal.LegalPageActivity
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.utils.NativeText
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import unnamed.BaseStateViewModel as BaseViewModel
import unnamed.LegalTextsProvider
import unnamed.throttleClicks

class LegalCategoriesViewModel(
    application: Application,
    private val legalTextsProvider: LegalTextsProvider
) : BaseViewModel<LegalCategoriesViewModel.LegalCategoriesScreenState>(application) {

    /**
     * The rows start as empty strings until onCreate replaces them.
     */
    override fun createInitialState(): LegalCategoriesScreenState =
        LegalCategoriesScreenState()

    /**
     * Public so the Activity can push events. A PublishSubject does not replay, so events sent
     * before the subscription in onCreate are lost.
     */
    val selectionSubject: PublishSubject<LegalCategoryEvent> = PublishSubject.create()

    /**
     * MutableState is used so that replacing the value is observed by Compose. The Activity's
     * LaunchedEffect uses this value as a key.
     */
    data class LegalCategoriesScreenState(
        val legalCategories: MutableState<ScreenUiParams> = mutableStateOf(ScreenUiParams("", "", ""))
    ) : AlignedRiderState()

    /**
     * Sealed, so the when in onCreate covers all three cases without an else branch.
     */
    sealed class LegalCategoryEvent {

        data object TermsAndConditions : LegalCategoryEvent()

        data object PrivacyPolicy : LegalCategoryEvent()

        data object SafeguardingPolicy : LegalCategoryEvent()
    }

    /**
     * Holds only the displayed titles. URLs are fetched from the provider at selection time.
     */
    data class ScreenUiParams(
        val termsAndConditions: String,
        val privacyPolicy: String,
        val safeguardingPolicy: String
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * Observable.just emits once, synchronously, during subscribe. As a result, both state
         * values are set before onCreate continues.
         */
        val screenParamsDisposable = Observable.just(Unit)
            .subscribe {
                screenState.legalCategories.value =
                    ScreenUiParams(
                        legalTextsProvider.getTermsAndConditionsTitle(),
                        legalTextsProvider.getPrivacyPolicyTitle(),
                        legalTextsProvider.getSafeguardingTitle()
                    )
                // The back action calls screenState.pop(), and the title is wrapped in
                // NativeText.Simple.
                screenState.appBarState.value = AppBarState(
                    title = mutableStateOf(NativeText.Simple(legalTextsProvider.getLegalTitle())),
                    onBackAction = mutableStateOf({ screenState.pop() })
                )
            }
        addDisposable(screenParamsDisposable)

        /**
         * Each event becomes a (title, url) pair that is destructured in subscribe. For example,
         * PrivacyPolicy maps to the privacy policy title and URL.
         */
        val selectionDisposable = selectionSubject
            .throttleClicks()
            .map { event ->
                when (event) {
                    is LegalCategoryEvent.TermsAndConditions -> Pair(legalTextsProvider.getTermsAndConditionsTitle(), legalTextsProvider.getTermsAndConditionsUrl())
                    is LegalCategoryEvent.PrivacyPolicy -> Pair(legalTextsProvider.getPrivacyPolicyTitle(), legalTextsProvider.getPrivacyPolicyUrl())
                    is LegalCategoryEvent.SafeguardingPolicy -> Pair(legalTextsProvider.getSafeguardingTitle(), legalTextsProvider.getSafeguardingPolicyUrl())
                }
            }
            .subscribe { (legalPageTitle, legalItemUrl) ->
                screenState.enqueueAction { activity ->
                    openLegalPage(activity, legalPageTitle, legalItemUrl)
                }
            }
        addDisposable(selectionDisposable)
    }

    /**
     * Runs with the Activity that enqueueAction provides. It builds the intent through
     * LegalPageActivity.createIntent and starts it.
     */
    private fun openLegalPage(activity: Activity, legalPageTitle: String, legalItemUrl: String) {
        activity.startActivity(
            LegalPageActivity.createIntent(
                activity,
                legalPageTitle,
                legalItemUrl
            )
        )
    }
}
