package com.veldevia.dbx_lib.features.deepLinking

import android.content.Intent
import android.net.Uri
import com.veldevia.dbx_lib.features.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.DriverSession

/** A deep link opened from outside reaches the launcher, which hands it to the app's deep-link controller. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Test
    fun viewLinkOpensTheLauncherWithItsPage() {
        val s = DriverSession()
        try {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.veldevia.dbx.android://promotions?redirectTo=quests"))
                .addCategory(Intent.CATEGORY_BROWSABLE)
            val target = s.app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
            assertEquals(LauncherActivity::class.java.name, target)

            Robolectric.buildActivity(LauncherActivity::class.java, link.setClassName(s.app, target)).setup()
            val params = GlobalContext.get().get<DeepLinkController>().getParamsFlow().blockingFirst()
            assertEquals(DeepLinkingRepository.DeepLinkingPage.Promotions, params.page)
            assertEquals("&redirectTo=quests", params.redirectUrl)
        } finally {
            s.stop()
        }
    }
}
