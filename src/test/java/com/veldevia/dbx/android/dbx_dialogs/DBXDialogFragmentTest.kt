/*
 * Tests DBXDialogFragment inside a minimal host activity that implements its Listener and records
 * each request code it receives. The test shows a dialog built with DBXDialogItem.Builder and
 * idles the main looper so the fragment transaction commits. It then finds the dialog by TAG and
 * checks its texts. Finally it clicks the positive button and checks the recorded result and that
 * the dialog is gone.
 */
package com.veldevia.dbx.android.dbx_dialogs

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.veldevia.dbx.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A dialog built with the Builder shows its texts; its positive button reports the request code and closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DBXDialogFragmentTest {

    /**
     * Records results in call order, so the test can check both the value and how many callbacks
     * ran.
     */
    class Host : FragmentActivity(), DBXDialogFragment.Listener {
        val results = mutableListOf<Int?>()

        override fun onDialogResult(requestCode: Int?) {
            results.add(requestCode)
        }
    }

    @Test
    fun showsTextsAndPositiveClickRunsCallbackAndDismisses() {
        val controller = Robolectric.buildActivity(Host::class.java)
        // The theme is set on the created activity before setup runs onCreate, so the dialog's
        // views inflate under an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val host = controller.setup().get()

        DBXDialogFragment.show(
            host.supportFragmentManager,
            DBXDialogItem.Builder()
                .setTitle("Order changed")
                .setMessage("Keep the order?")
                .setPositiveButton("Keep")
                .setNegativeButton("Reject")
                .setCancelable(false)
                .setRequestCode(40)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build(),
        )
        // show commits the fragment transaction asynchronously; idling runs it so the fragment and
        // its view exist.
        shadowOf(Looper.getMainLooper()).idle()

        // The cast throws if no fragment has this tag, which fails the test at this point.
        val dialog = host.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment
        val view = dialog.requireView()
        assertEquals("Order changed", view.findViewById<TextView>(R.id.dbx_dialog_title).text.toString())
        assertEquals("Keep the order?", view.findViewById<TextView>(R.id.dbx_dialog_message).text.toString())
        assertEquals("Reject", view.findViewById<TextView>(R.id.dbx_dialog_negative).text.toString())

        view.findViewById<TextView>(R.id.dbx_dialog_positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one callback ran, carrying the 40 given to setRequestCode.
        assertEquals(listOf<Int?>(40), host.results)
        // A null lookup shows the positive click also removed the fragment.
        assertNull(host.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG))
    }
}
