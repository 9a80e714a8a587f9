/*
 * Feeds fixed url strings to LinkParser.apply, PageMatchPredicate.test and
 * NetworkUrlPredicate.test, and checks the page, redirect and yes/no answers they return.
 */
package com.veldevia.dbx_lib.features.deepLinking

import android.app.Application
import com.veldevia.dbx_lib.features.deepLinking.DeepLinkingRepository.DeepLinkingPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A deep link opens the page its path names, keeps its redirect, and only network urls pass.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkRulesTest {

    @Test
    fun linkParserFindsPageAndRedirect() {
        // The path segment Future_Orders maps to FutureOrders, and the query comes back as
        // redirectUrl with '&' where the url had '?'.
        val params = LinkParser.apply("https://driver.example/Future_Orders?redirectTo=wallet")
        assertEquals(DeepLinkingPage.FutureOrders, params.page)
        assertEquals("&redirectTo=wallet", params.redirectUrl)
        // A url with no query gives a null redirectUrl rather than an empty one.
        assertNull(LinkParser.apply("https://driver.example/chat").redirectUrl)
    }

    @Test
    fun pageAndUrlPredicates() {
        // Under one custom scheme, promotions matches a page and settings does not; the network
        // check passes https and refuses that scheme.
        assertTrue(PageMatchPredicate.test("gett://promotions"))
        assertFalse(PageMatchPredicate.test("gett://settings"))
        assertTrue(NetworkUrlPredicate.test("https://driver.example/home"))
        assertFalse(NetworkUrlPredicate.test("gett://home"))
    }
}
