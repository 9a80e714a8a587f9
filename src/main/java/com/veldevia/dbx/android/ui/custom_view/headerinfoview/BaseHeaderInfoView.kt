/*
 * Wraps an inflated header layout in a FrameLayout that starts hidden and reveals itself whenever
 * the title or a line is updated. The layout holds a header, a title, top and bottom lines, a
 * divider and an info button. The update methods call show first, while the clear methods empty
 * and collapse a line's container but leave the outer view visible. Info button clicks go to an
 * optional callback, and subclasses use the binding and injected sound effects directly.
 */
package com.veldevia.dbx.android.ui.custom_view.headerinfoview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import org.koin.java.KoinJavaComponent.inject
import unnamed.HeaderInfoBinding
import unnamed.SoundEffects

open class BaseHeaderInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Resolved lazily by Koin on first access, not while the view is being constructed.
     */
    val soundEffects: SoundEffects by inject(
        SoundEffects::class.java
    )
    val binding: HeaderInfoBinding

    lateinit var onInfoClickedBlock: (View?) -> Unit

    init {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        binding = HeaderInfoBinding.inflate(LayoutInflater.from(context),this,true)
        binding.infoButton.setOnClickListener(this)
        // Starts GONE so the header takes no space until the first update call.
        hide()
    }

    fun hide() {
        visibility = View.GONE
    }

    fun clearBottomLine() {
        binding.bottomLine.text = ""
        binding.bottomLineContainer.visibility = View.GONE
    }

    fun clearTopLine() {
        binding.topLine.text = ""
        binding.topLineContainer.visibility = View.GONE
    }

    fun isVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun showBottomLine() {
        binding.bottomLine.visibility = View.VISIBLE
        binding.bottomLineContainer.visibility = View.VISIBLE
    }

    fun showTopLine() {
        binding.topLine.visibility = View.VISIBLE
        binding.topLineContainer.visibility = View.VISIBLE
    }

    fun updateBottomLine(line: String, withAnimation: Boolean = false) {
        show()
        showBottomLine()
        binding.bottomLine.text = line
    }

    fun updateTopLine(line: String) {
        show()
        showTopLine()
        binding.topLine.text = line
    }

    fun updateTitle(
        header: String?,
        title: String,
        boldStyle: Boolean = false,
        hideDivider: Boolean = false,
        hideInfoBtn: Boolean = false
    ) {
        show()
        if (header != null) {
            binding.header.visibility = View.VISIBLE
            binding.header.text = header
        } else {
            // INVISIBLE rather than GONE keeps the header's space, so the title does not shift
            // when a header comes and goes.
            binding.header.visibility = View.INVISIBLE
        }

        binding.title.text = title
        binding.title.setTypeface(null, if (boldStyle) Typeface.BOLD else Typeface.NORMAL)

        // Both flags only hide; passing false on a later call leaves a hidden divider or info
        // button as it is.
        if (hideDivider) {
            binding.divider.visibility = View.GONE
        }
        if (hideInfoBtn) {
            binding.infoButton.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // If no callback has been set, the click is ignored instead of throwing
        // UninitializedPropertyAccessException.
        if (::onInfoClickedBlock.isInitialized) {
            onInfoClickedBlock.invoke(v)
        }
    }
}
