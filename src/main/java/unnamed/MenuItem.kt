package unnamed

import androidx.annotation.DrawableRes

/** An entry of a menu: icon, title, subtitle, whether it can be tapped and what a tap runs. */
class MenuItem private constructor(
    @DrawableRes val icon: Int,
    val action: Runnable?,
    val title: String?,
    val subtitle: String?,
    val enabled: Boolean
) {
    class Builder {
        private var icon: Int = 0
        private var action: Runnable? = null
        private var title: String? = null
        private var subtitle: String? = null
        private var enabled: Boolean = true

        fun icon(@DrawableRes icon: Int) = apply { this.icon = icon }

        fun action(action: Runnable?) = apply { this.action = action }

        fun title(title: String?) = apply { this.title = title }

        fun subtitle(subtitle: String?) = apply { this.subtitle = subtitle }

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build() = MenuItem(icon, action, title, subtitle, enabled)
    }
}
