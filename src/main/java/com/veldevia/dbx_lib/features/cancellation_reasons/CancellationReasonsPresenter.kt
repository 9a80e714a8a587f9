/*
 * Declares what the cancellation reasons screen asks of its presenter: setup on attach, header and
 * last-cell texts, reason selection, submit results and closing.
 */
package com.veldevia.dbx_lib.features.cancellation_reasons

import android.content.Intent
import android.os.Bundle

import com.veldevia.dbx_lib.model.CancellationReason
import com.veldevia.dbx_lib.model.Order

import unnamed.CancellationReasonsView
import androidx.loader.app.LoaderManager

interface CancellationReasonsPresenter {
    fun attach(view: CancellationReasonsView, intent: Intent, savedInstanceState: Bundle?, loaderManager : LoaderManager)
    /**
     * The defaults let a caller close with no order as a failure.
     */
    fun closeActivity(order: Order? = null, success: Boolean = false)
    fun getTitle(): String
    fun getLastCellText(): String
    fun onSubmitResult(success: Boolean, isB2B: Boolean)
    fun onReasonSelected(cancellationReason: CancellationReason?)
}
