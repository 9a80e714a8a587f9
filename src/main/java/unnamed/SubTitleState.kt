package unnamed

/**
 * What the action header shows under its title: hidden, or a visible subtitle given as a fixed
 * string (StaticSubTitle) or as text that hides the line when empty (TextSubTitle).
 */
sealed class SubTitleState

object HiddenSubTitle : SubTitleState()

sealed class VisibleSubTitle : SubTitleState()

data class StaticSubTitle(val subTitle: String) : VisibleSubTitle()

data class TextSubTitle(val text: String) : VisibleSubTitle()
