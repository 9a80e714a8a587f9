/*
 * Base for screens that each own one state view model of type T, resolved by class through Koin in
 * onCreate and then driven by the activity lifecycle, which forwards start, resume, pause, stop,
 * destroy and save to matching view model calls. onCreate keeps a fixed order: resolve, run the
 * onViewModelCreated hook, restore saved state, then initViews, which defaults to
 * onCreateActivity. Subclasses can therefore rely on viewModel being set and restored before their
 * views are built. The class also applies a light theme with edge-to-edge transparent system bars
 * and routes dialog button answers to request-code hooks. It adds helpers for blocking touches,
 * finishing with a result, hiding the keyboard and showing toasts, dialogs and new screens.
 */
package com.veldevia.dbx.android.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentManager
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.utils.translate
import com.veldevia.gettdesign.theme.ThemeType
import org.koin.androidx.viewmodel.ext.android.viewModelForClass
import kotlin.reflect.KClass
import unnamed.BackgroundStyle
import unnamed.BaseStateViewModel
import unnamed.DialogEvent
import unnamed.Experimental
import unnamed.FinishParams
import unnamed.GeneralAction
import unnamed.AppLogger
import unnamed.OpenScreenTrigger
import unnamed.ThemeHelper
import unnamed.ThemeOverlays
import unnamed.ToastParams

abstract class BaseViewModelActivity<T : BaseStateViewModel<*>> : ThemedActivity() {
    /**
     * Set in onCreate; as a lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: T
    /**
     * Tracks the touch block only when changed through disableTouches or enableTouches; the bare
     * flag helpers leave it untouched.
     */
    @JvmField
    var touchesDisabled = false

    /**
     * The class onCreate resolves through Koin, so Koin must be able to build it.
     */
    abstract fun getViewModelClass(): KClass<T>
    /** Builds the screen's views; a screen that builds them in onCreateActivity needs no more. */
    open fun initViews(savedInstanceState: Bundle?) = onCreateActivity(savedInstanceState)

    /**
     * Called by the default initViews, after the view model exists and has restored its state.
     */
    open fun onCreateActivity(savedInstanceState: Bundle?) {}

    /** The names the weekly earnings screen gives the base's progress, dialog and analytics calls. */
    fun showProgressDialog(message: String?, style: Int) = showProgress(message, style)

    fun dismissProgressDialog() = hideProgressDialog()

    fun showDbxDialog(item: DBXDialogItem) = showDialog(item)

    fun getScreenFragmentManager(): FragmentManager = getDialogFragmentManager()

    fun trackEvent(event: String) = analytics.trackEvent(event)
    override fun getSystemBarColors(): BackgroundStyle = BackgroundStyle.BackgroundBase

    @Experimental
    override fun onPositiveButtonClick(requestCode: Int?) {
        super.onPositiveButtonClick(requestCode)
        // Runs after the base handler, with the same request code, which may be null.
        onRequestCodeReceived(requestCode)
    }

    @Experimental
    override fun onNegativeButtonClick(requestCode: Int?) {
        super.onNegativeButtonClick(requestCode)
        // Negative answers go to onRequestCodeCompleted, never to onRequestCodeReceived.
        onRequestCodeCompleted(requestCode)
    }

    /** The bound rides service, as the offer screen's actions reach it; null while unbound. */
    val queueActionHandler: unnamed.QueueActionHandler? get() = rideService

    /** Whether a browser can open a web page. */
    fun canOpenBrowser(): Boolean =
        android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://")).resolveActivity(packageManager) != null

    /** A ride status together with its order, for screens that follow both; none by default. */
    open fun onRideStatusChanged(rideStatus: unnamed.RideStatus?, order: com.veldevia.dbx_lib.model.Order?) {}

    /** A dialog's positive answer, by the dialog's request code. */
    open fun onRequestCodeReceived(requestCode: Int?) {}

    /** A dialog's negative answer, by the dialog's request code. */
    open fun onRequestCodeCompleted(requestCode: Int?) {}

    override fun applyTheme() {
        // The overlay is set first; the app theme manager is then asked for ThemeType.Light on
        // every call.
        setTheme(ThemeOverlays.getThemeOverlay(this))

        ThemeHelper.appThemeManager.applyThemeType(this, ThemeType.Light)
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)
    }

    /**
     * Draws edge to edge: with decor fitting turned off, content runs under both bars, so layouts
     * must handle insets themselves.
     */
    override fun setupSystemBars() {
        val window = this.window
        val isLight = !ThemeHelper.isDarkTheme(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val controller = WindowCompat.getInsetsController(window, window.decorView)

        // Bar icons turn dark on a light theme and light on a dark one, following isDarkTheme.
        controller.isAppearanceLightStatusBars = isLight
        controller.isAppearanceLightNavigationBars = isLight

        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // From Android Q on, the system may otherwise add a contrast scrim behind the navigation
        // bar and undo the transparent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
    }

    open fun onViewModelCreated() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading value resolves the lazy delegate at once, so the view model exists before any
        // hook below runs.
        viewModel = viewModelForClass(getViewModelClass()).value
        onViewModelCreated()
        // Comes before initViews so views are built from restored state; savedInstanceState is
        // null on a first launch.
        viewModel.restoreState(savedInstanceState)
        initViews(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onContinue()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Each stop calls clearDisposables rather than an onStop; release waits for onDestroy.
        viewModel.clearDisposables()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes into the same bundle that restoreState reads back in onCreate after recreation.
        viewModel.onSaveState(outState)
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        super.onServiceConnected(name, service)
    }

    /**
     * Any context that is not an Activity is skipped by the safe cast.
     */
    fun addTouchBlockFlag(context: Context) {
        (context as? Activity)?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * Both branches update touchesDisabled as well as the window flag.
     */
    fun setTouchesDisabled(disable: Boolean) {
        if (disable) disableTouches() else enableTouches()
    }

    fun disableTouches() {
        touchesDisabled = true
        addTouchBlockFlag(this)
    }

    fun clearTouchBlockFlag(context: Context) {
        (context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun enableTouches() {
        touchesDisabled = false
        clearTouchBlockFlag(this)
    }

    /**
     * Order matters: the result is set before finishing, and overridePendingTransition comes after
     * finish so it applies to the exit animation.
     */
    fun finishWithParams(params: FinishParams) {
        AppLogger.log("finishActivity")

        // A result is set only when resultCode is non-null; resultData given without a code is
        // dropped.
        params.resultCode?.let { resultCode ->
            params.resultData?.let { resultData ->
                setResult(resultCode, resultData)
            } ?: run {
                setResult(resultCode)
            }
        }

        // Only whether hideKeyboard is non-null decides this; its value is not read, and the
        // keyboard is hidden with default arguments.
        params.hideKeyboard?.let {
            hideKeyboard()
        }

        // supportFinishAfterTransition returns Unit, so the run branch, a plain finish, happens
        // only when finishAfterTransition is null.
        params.finishAfterTransition?.let {
            supportFinishAfterTransition()
        } ?: run {
            finish()
        }

        params.transition?.let { transition ->
            overridePendingTransition(transition.enterAnim, transition.exitAnim)
        }
    }

    /**
     * With withView, a non-null view gets two hides: the focused view's window with
     * HIDE_NOT_ALWAYS, then the given view's window with flags 0. A null view does nothing, and
     * force is not read on that path.
     */
    fun hideKeyboard(force: Boolean = false, withView: Boolean = false, view: View? = null) {
        try {
            if (withView) {
                view?.let {
                    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    currentFocus?.let { focused ->
                        inputManager.hideSoftInputFromWindow(focused.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }

                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                }
            } else {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                currentFocus?.let {
                    // force passes flags 0, which also closes a keyboard that was forced open,
                    // while HIDE_NOT_ALWAYS leaves such a keyboard showing.
                    imm.hideSoftInputFromWindow(it.windowToken, if (force) 0 else InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        } catch (e: Exception) {
            // Failures while hiding the keyboard are ignored
        }
    }

    fun runWithActivity(callback: (BaseViewModelActivity<*>) -> Unit) {
        // Runs the callback at once, on the calling thread, with this activity.
        callback.invoke(this)
    }

    fun performGeneralAction(params: GeneralAction) {
        AppLogger.log("onPerformGeneralActionFromCompose $params")
        throw NoWhenBranchMatchedException()
    }

    fun openScreen(trigger: OpenScreenTrigger) {
        AppLogger.log("openScreenTriggers $trigger")
        when (trigger) {
            is OpenScreenTrigger.Start -> {
                // Start triggers launch their intent through startActivity.
                startActivity(trigger.intent)
            }
        }
    }

    fun showMessage(params: DialogEvent) {
        // The event's force value is passed through unchanged.
        showDialogWithForce(params.dialogItem, params.force)
    }

    fun showToast(params: ToastParams) {
        val text = params.text.translate(this)

        // The text is translated first; an empty result is logged and no toast is shown.
        if (text.isEmpty()) {
            AppLogger.log("showToastFromCompose empty text")
            return
        }

        AppLogger.log("showToastFromCompose $text")

        val toast = Toast.makeText(this, text, params.duration)

        params.gravity?.let {
            // When a gravity is given, it places the toast with zero x and y offsets.
            toast.setGravity(it, 0, 0)
        }
        toast.show()
    }
}
