/*
 * Runs a permission-request screen whose content and actions come entirely from the view model.
 * The view model pushes view states, which are rendered into the image, texts and buttons. It also
 * pushes three commands: ask for a runtime permission, open this app's details settings, or open
 * the draw-over-apps settings. Button taps and the system's permission result go back to the view
 * model, with the result tagged as permanently denied or not. The layout binding is inflated
 * before the observers are registered, because rendering writes into it.
 */
package com.veldevia.dbx_lib.features.permissions

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.veldevia.dbx_lib.features.NotOrderBaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityPermissionsBinding
import unnamed.BaseViewModel
import unnamed.AppLogger
import unnamed.PermissionRequestData
import unnamed.PermissionViewModel
import unnamed.PermissionViewModelImpl
import unnamed.PermissionViewState
import unnamed.fromHtml
import unnamed.hide
import unnamed.setVisible
import unnamed.show

class PermissionsActivity : NotOrderBaseActivity() {

    private lateinit var binding: ActivityPermissionsBinding

    /**
     * Resolved lazily from Koin as the concrete implementation, but used only through the
     * interface.
     */
    private val viewModel: PermissionViewModel by viewModel<PermissionViewModelImpl>()

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        binding = ActivityPermissionsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Listeners and observers come after setContentView, since both touch the binding.
        bindClickListeners()
        setupObservations()
    }

    @SuppressLint("InlinedApi")
    override fun setupObservations() {
        super.setupObservations()

        this.viewModel.observePermissionEvents(this) { viewState ->
            onViewStateUpdated(viewState)
        }

        // Data from the settings stream is what starts the system permission dialog.
        this.viewModel.observeSettings(this) { data ->
            onRequestPermissions(data)
        }

        // The denied event opens the app details page, where the user can change a permission by
        // hand.
        this.viewModel.observeDenied(this) {
            openAppSettings(it)
        }

        this.viewModel.observeGranted(this) {
            openOverlaySettings(it)
        }
    }

    private fun onRequestPermissions(request: PermissionRequestData) {
        AppLogger.log("Request permissions: $request")
        // Only one permission is asked at a time, and the request code comes back unchanged in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, arrayOf(request.permission), request.requestCode)
    }

    private fun openAppSettings(unit: Unit) {
        AppLogger.log("Open App Settings")
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The "package" scheme with this app's package name points the settings screen at this
            // app only.
            val uri = Uri.fromParts("package", packageName, null)
            data = uri
            startActivity(this)
        }
    }

    private fun openOverlaySettings(unit: Unit) {
        AppLogger.log("Open Draw Over Apps Settings")
        val packageUri = "package:$packageName"
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri.toUri())
            .also(::startActivity)
    }

    override fun onBackPressed() {
        // The result code is set before super, so the caller receives 102 when back closes the
        // screen.
        setResult(102)
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Android delivers empty arrays when the request is interrupted, and such results are
        // dropped here.
        if (permissions.isNotEmpty()) {
            val permission = permissions.first()
            // Relies on grantResults having at least as many entries as permissions, so index 0
            // pairs with the first permission.
            val grantResult = grantResults.first()
            val isPermanentlyDenied = isPermanentlyDenied(permission, grantResult)
            this.viewModel.onRequestPermissionsResult(
                requestCode,
                permission,
                grantResult,
                isPermanentlyDenied
            )
        }
    }

    private fun isPermanentlyDenied(permission: String, grantResult: Int): Boolean {
        // For example, a result of PERMISSION_DENIED where the rationale check returns false (the
        // user chose not to be asked again) gives true, but a denial that still allows a rationale
        // gives false.
        val permanentlyDenied = (grantResult == PackageManager.PERMISSION_DENIED) &&
                shouldShowRequestPermissionRationale(permission).not()
        return permanentlyDenied
    }


    private fun bindClickListeners() {
        this.binding.btnAction.setOnClickListener { onPrimaryButtonClick(it) }
        this.binding.btnSkip.setOnClickListener { onSkipButtonClick(it) }
    }

    private fun onPrimaryButtonClick(view: View) {
        this.viewModel.onPermissionCheck()
    }

    private fun onSkipButtonClick(view: View) {
        this.viewModel.onRetry()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PermissionsActivity::class.java)
        }
    }

    private fun onViewStateUpdated(viewState: PermissionViewState) {
        AppLogger.log("View state updated: $viewState")
        this.render(viewState)
    }

    private fun render(viewState: PermissionViewState) {

        val glide = Glide.with(this)
        if (viewState.image.isAnimated) {
            glide.asGif()
        }

        val request = glide.load(viewState.image.source)
        request.into(binding.imgPermission)

        binding.btnAction.text = getString(viewState.buttonTextRes)
        binding.txtTitle.text = getString(viewState.titleRes)
        // The description resources hold HTML markup, which is turned into styled text before
        // display.
        this.binding.txtDescription.text = (getString(viewState.descriptionRes).fromHtml())
        val errorMessageRes = viewState.descriptionExtraRes
        // Without this branch, extra text from an earlier state would stay on screen, so the view
        // is hidden when the resource is null.
        if (errorMessageRes != null) {
            binding.txtDescriptionExtra.show()
            this.binding.txtDescriptionExtra.text = (getString(errorMessageRes).fromHtml())
        } else {
            binding.txtDescriptionExtra.hide()
        }

        this.binding.btnSkip.setVisible(viewState.isSkipVisible)
    }
}
