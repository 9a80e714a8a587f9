/*
 * Starts DesignLibraryDemoActivity through Robolectric and finds the Compose root below the
 * window's decor view. It gathers every Text string from that root's semantics tree, depth first,
 * and checks that three known texts appear.
 */
package com.veldevia.gettdesign.demoscreen

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DesignLibraryDemoActivityTest {

    @Test
    fun startsAndShowsTheDemoScreen() {
        val activity = Robolectric.buildActivity(DesignLibraryDemoActivity::class.java).setup().get()

        // The !! fails the test with a NullPointerException when no view in the hierarchy is a
        // Compose root.
        val root = findRoot(activity.window.decorView)!!
        val texts = mutableListOf<String>()
        // The unmerged tree keeps each Text on its own node instead of folding it into a parent.
        collectTexts(root.semanticsOwner.unmergedRootSemanticsNode, texts)

        assertTrue(texts.toString(), "Design system (1.0.3)" in texts)
        assertTrue(texts.toString(), "Typography" in texts)
        assertTrue(texts.toString(), "TextPrimary" in texts)
    }

    /**
     * Returns the view itself if it is a Compose root, else the first root found among its
     * children depth first, or null.
     */
    private fun findRoot(view: View): RootForTest? =
        view as? RootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) }
        }

    private fun collectTexts(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach { collectTexts(it, out) }
    }
}
