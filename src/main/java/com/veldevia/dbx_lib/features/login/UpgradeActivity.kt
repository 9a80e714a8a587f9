/*
 * Maps numeric request codes to actions that leave this screen: opening the store listing or a
 * region-specific requirements page, or finishing. Every code, including null and unmatched ones,
 * is still passed to the base handler afterwards.
 */
package com.veldevia.dbx_lib.features.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import com.veldevia.dbx_lib.features.NotOrderBaseActivity
import com.veldevia.dbx_lib.model.DataManager
import unnamed.DeviceRequirementsUrls
import unnamed.enableEdgeToEdgeWithTheme
import unnamed.isBrowserAvailable

abstract class UpgradeActivity : NotOrderBaseActivity() {

    override fun handleRequestCode(id: Int?) {
        id?.let {
            when (id) {
                205 -> openMarketListing()

                204 -> openUrl(DeviceRequirementsUrls.getShortUrl(
                    DataManager.getInstance().systemSetting.regionID
                ))

                206 -> finish()

                207 -> openUrl(DeviceRequirementsUrls.getDriversUrl(DataManager.getInstance().systemSetting.regionID))
                // Codes 209 and 208 only set RESULT_OK; the activity stays open unless the base
                // handler closes it.
                209 -> setResult(RESULT_OK)
                208 -> {
                    setResult(RESULT_OK)
                }

            }
        }
        super.handleRequestCode(id)
    }

    fun openUrl(url: String) {
        // With no browser available no page is opened, but the activity still finishes.
        if (isBrowserAvailable()) {
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
        }
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeWithTheme()
        super.onCreate(savedInstanceState)
    }

    open fun openMarketListing() {
        val appPackageName = packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "market://details?id=$appPackageName".toUri()
                )
            )
        } catch (e: ActivityNotFoundException) {
            // If no app handles the market scheme, the same package's listing is opened as a web
            // page instead.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=$appPackageName".toUri()
                )
            )
        } finally {
            // Runs on both paths, and also when the web fallback throws, before that exception
            // leaves the method.
            finish()
        }
    }

    companion object
}
