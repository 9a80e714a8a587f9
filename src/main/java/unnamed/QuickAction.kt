package unnamed

import androidx.annotation.DrawableRes

/** An entry of the quick actions menu: icon, title, description, whether it can be tapped and what a tap runs. */
class QuickAction private constructor(
    @DrawableRes val icon: Int,
    val title: String,
    val description: String?,
    val action: Runnable?,
    val enabled: Boolean
) {
    class Builder {
        private var icon: Int = 0
        private var title: String = ""
        private var description: String? = null
        private var action: Runnable? = null
        private var enabled: Boolean = true

        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }

        fun setTitle(title: String) = apply { this.title = title }

        fun setDescription(description: String?) = apply { this.description = description }

        fun setAction(action: Runnable?) = apply { this.action = action }

        // The names DriverPriorityMenuProvider builds its entry by (it names the entry MenuItem).
        fun icon(@DrawableRes icon: Int) = setIcon(icon)

        fun action(action: Runnable?) = setAction(action)

        fun title(title: String?) = setTitle(title.orEmpty())

        fun subtitle(subtitle: String?) = setDescription(subtitle)

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build() = QuickAction(icon, title, description, action, enabled)
    }
}
