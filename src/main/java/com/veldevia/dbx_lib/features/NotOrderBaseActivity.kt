package com.veldevia.dbx_lib.features

import android.os.Bundle
import android.view.Menu
import android.widget.Toast
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import unnamed.AppCompatBaseActivity
import unnamed.BaseViewModel

/**
 * Base of the screens shown outside an order (launch, sign-up, login, permissions). The screen
 * builds its views in initScreen and registers its observers in setupObservations; its view model
 * follows the activity's lifecycle.
 */
abstract class NotOrderBaseActivity : AppCompatBaseActivity(), DBXDialogFragment.Listener {

    abstract fun getViewModel(): BaseViewModel

    abstract fun initScreen(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen(savedInstanceState)
        getViewModel().onCreate(savedInstanceState)
    }

    /** Events every such screen handles the same way; subclasses add theirs after calling this. */
    open fun setupObservations() {
        val viewModel = getViewModel()
        viewModel.observeCloseScreen(this) { finish() }
        viewModel.getToastMessages().observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        viewModel.getOrientation().observe(this) { requestedOrientation = it }
        viewModel.getDialogItems().observe(this) { showDialogItem(it) }
    }

    override fun onDialogPositiveClick(requestCode: Int?) {
        handleRequestCode(requestCode)
    }

    override fun onDialogNegativeClick(requestCode: Int?) {
        requestCode?.let { getViewModel().isSupported(it) }
    }

    /** A dialog's positive button: the view model gets the request code. */
    open fun handleRequestCode(id: Int?) {
        id?.let { getViewModel().isEnabled(it) }
    }

    /** The screen's options menu (LoginActivity: R.menu.login); 0 = none. */
    open fun getMenuResId(): Int = 0

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuResId = getMenuResId()
        if (menuResId != 0) {
            menuInflater.inflate(menuResId, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        getViewModel().onStart()
    }

    override fun onPause() {
        super.onPause()
        getViewModel().onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getViewModel().onSaveState(outState)
    }
}
