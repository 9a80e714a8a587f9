/*
 * Feeds a HelpCenterRepository a JDK dynamic proxy of ApiProtocol that answers getHelpCenter with
 * a response parsed by Gson from the given JSON. Each test loads the data, waits for the load to
 * finish, then queries the repository.
 */
package com.veldevia.dbx_lib.features.helpcenter.repository

import android.app.Application
import com.google.gson.Gson
import com.veldevia.dbx_lib.model.HelpCenterCategory
import com.veldevia.dbx_lib.model.HelpCenterQuestion
import com.veldevia.dbx_lib.model.HelpCenterSubcategory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ApiProtocol
import unnamed.HelpCenterResponse
import java.lang.reflect.Proxy

/**
 * A loaded help center tree is searched by title, category first, and each node learns its parent's title.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpCenterRepositoryTest {

    private fun repository(json: String?): HelpCenterRepository {
        // A null json gives a null response, which the proxy returns as getHelpCenter's answer.
        // This models a backend that gives no answer.
        val response = json?.let { Gson().fromJson(it, HelpCenterResponse::class.java) }
        // Any other API method throws, so the test fails if loading calls anything besides
        // getHelpCenter.
        val api = Proxy.newProxyInstance(ApiProtocol::class.java.classLoader, arrayOf(ApiProtocol::class.java)) { _, method, _ ->
            if (method.name == "getHelpCenter") response else throw UnsupportedOperationException(method.name)
        } as ApiProtocol
        return HelpCenterRepository(api)
    }

    @Test
    fun loadedTreeIsSearchedByTitleWithParentKeys() {
        val repo = repository(
            """{"texts":{"hello":"Hi"},"categories":[{"title":"Rides","items":[
               {"title":"Payments","items":[{"title":"Cash","body":"b"}]}]}]}"""
        )
        // join inside runBlocking waits for the load job to finish, so the assertions see the
        // finished tree.
        runBlocking { repo.loadHelpCenterData().join() }

        assertTrue(repo.hasCategories())
        assertEquals("Hi", repo.getText("hello"))
        // A null key yields an empty string rather than null.
        assertEquals("", repo.getText(null))
        assertEquals("Rides", (repo.findItem("Rides") as HelpCenterCategory).title)
        // parentKey holds the parent's title: Payments sits under Rides, and Cash under Payments.
        assertEquals("Rides", (repo.findItem("Payments") as HelpCenterSubcategory).parentKey)
        assertEquals("Payments", (repo.findItem("Cash") as HelpCenterQuestion).parentKey)
        assertNull(repo.findItem("Nothing"))
        // A blank query returns a list, not a single node. Here it has one element, for a tree
        // with one category.
        assertEquals(1, (repo.findItem(" ") as List<*>).size)
    }

    @Test
    fun noAnswerLeavesTheTreeEmpty() {
        val repo = repository(null)
        runBlocking { repo.loadHelpCenterData().join() }

        // With no answer the load still completes, and the tree stays empty.
        assertFalse(repo.hasCategories())
    }
}
