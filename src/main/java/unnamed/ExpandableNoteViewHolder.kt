/*
 * Shows a note in a list row that toggles between the full text and a one-word preview. bind
 * stores the item and calls updateNoteText. If the TextView is still empty, the call is posted so
 * the line count is read after layout. Multi-line notes get click listeners and go through expand
 * or collapse, which report the new state via onToggle; single-line notes lose the see-more label
 * and their clicks.
 */
package unnamed

import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import com.veldevia.dbx.android.R

class ExpandableNoteViewHolder(view: View) :
    DataViewHolder(view) {
    /**
     * Belongs to the holder and is never reset in bind, so it carries over when the holder is
     * rebound to another item.
     */
    private var expanded = false
    lateinit var itemData: NoteItemData

    override fun bind(
        data: Any?,
        imageLoader: ImageLoader?,
        resourceFetcher: ResourceFetcher?
    ) {
        if (data is NoteItemData) {
            itemData = data
            itemView.apply {
                findViewById<TextView>(R.id.noteTv)?.run {
                    autoLinkMask = Linkify.ALL
                    // lineCount reads 0 until the view has a layout, which would treat every note
                    // as single-line; posting defers the check until after a layout pass.
                    if (text.isEmpty()) {
                        post {
                            updateNoteText(
                                this,
                                data,
                                itemView.findViewById<TextView>(R.id.seeMoreTV)
                            )
                        }
                    } else {
                        updateNoteText(
                            this,
                            data,
                            itemView.findViewById<TextView>(R.id.seeMoreTV)
                        )
                    }
                }
            }
        }
    }

    fun updateNoteText(
        noteTextView: TextView?,
        data: NoteItemData,
        seeMoreTv: TextView?
    ) {
        noteTextView?.text = data.text()
        (noteTextView?.lineCount ?: 0).let { lineNum ->
            if (lineNum > 1) {
                bindClickListeners(data)
                if (expanded) {
                    expand()
                } else {
                    collapse()
                }
            } else {
                seeMoreTv?.hide()
                // Clears listeners left by an earlier multi-line bind of this recycled row, so it
                // stops toggling.
                noteTextView?.setOnClickListener(null)
                itemView.isClickable = false
            }
        }
    }

    fun bindClickListeners(data: NoteItemData) {
        itemView.apply {
            setOnClickListener { toggleExpanded() }
            // Taps on the note text are forwarded to the row's own listener, so tapping the text
            // also toggles.
            findViewById<TextView>(R.id.noteTv)?.setOnClickListener { callOnClick() }
            findViewById<TextView>(R.id.seeMoreTV)?.show()
        }
    }

    fun toggleExpanded() {
        if (expanded) {
            collapse()
        } else {
            expand()
        }
    }

    fun expand() {
        expanded = true
        itemView.apply {
            findViewById<TextView>(R.id.noteTv)?.text = itemData.text()
            findViewById<TextView>(R.id.seeMoreTV)?.show()
            findViewById<TextView>(R.id.seeMoreTV)?.text = itemData.collapseLabel()
            // onToggle receives true when the note is collapsed and false when it is expanded.
            itemData.onToggle().invoke(false)
        }
    }

    fun collapse() {
        expanded = false
        itemView.apply {
            findViewById<TextView>(R.id.noteTv)?.text = itemData.text()
            ellipsizeFirstLine()
            findViewById<TextView>(R.id.seeMoreTV)?.show()
            findViewById<TextView>(R.id.seeMoreTV)?.text = itemData.expandLabel()
            itemData.onToggle().invoke(true)
        }
    }

    // Cuts the first laid-out line back to whole words and appends "..."
    fun ellipsizeFirstLine() {
        // layout is read directly, so the TextView must already be laid out when this runs.
        itemView.findViewById<TextView>(R.id.noteTv)?.run {
            val firstLineText = text.subSequence(layout.getLineStart(0), layout.getLineEnd(0))
                .toString()
                .also { AppLogger.log("Ui", "textOfFirstLine: {}", it) }
            // Keeps only the text before the first space, so a first line "Pick up at gate "
            // becomes "Pick...". A line with no space, such as "Reception", loses its last three
            // characters and becomes "Recept...". Words of three characters or fewer stay whole.
            val word = firstLineText.split(" ").let {
                if (it.size == 1) {
                    it.first().let { word ->
                        AppLogger.log("Ui", "word: {}", word)
                        if (word.length > 3) {
                             word.substring(0, word.length - 3)
                        } else {
                            word
                        }
                    }
                } else {
                    firstLineText.substring(0, firstLineText.indexOf(" "))
                }
            }
            text = "$word..."
        }
    }
}
