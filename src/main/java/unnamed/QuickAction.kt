package unnamed

import androidx.annotation.DrawableRes

/** An entry of the quick actions menu: icon, title, description and what a tap runs. */
class QuickAction private constructor(
    @DrawableRes val icon: Int,
    val title: String,
    val description: String?,
    val action: Runnable?
) {
    class Builder {
        private var icon: Int = 0
        private var title: String = ""
        private var description: String? = null
        private var action: Runnable? = null

        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }

        fun setTitle(title: String) = apply { this.title = title }

        fun setDescription(description: String?) = apply { this.description = description }

        fun setAction(action: Runnable?) = apply { this.action = action }

        fun build() = QuickAction(icon, title, description, action)
    }
}
