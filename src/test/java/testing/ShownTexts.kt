package testing

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertFalse

/**
 * The texts the driver sees under [root], each checked to have a size of its own and to lie over no other (a layout
 * whose placeholder fills its parent leaves the rows after it 0 px tall, or stacks their texts on one spot).
 */
fun shownTexts(root: View): List<String> {
    val shown = views(root).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }
    val boxes = shown.map { view -> IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) } }
    boxes.forEachIndexed { i, box ->
        assertFalse("\"${shown[i].text}\" has no size", box.isEmpty)
        (0 until i).forEach { assertFalse("\"${shown[i].text}\" lies over \"${shown[it].text}\"", Rect.intersects(box, boxes[it])) }
    }
    return shown.map { it.text.toString() }
}

private fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
