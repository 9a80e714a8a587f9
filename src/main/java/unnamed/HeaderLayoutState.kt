package unnamed

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** The action header's layout: a plain background or a style (written from ActionHeaderPresenter). */
sealed interface HeaderLayoutState

data class LayoutBackground(
    @DrawableRes val drawableRes: Int,
    val showAltLeft: Boolean
) : HeaderLayoutState

data class HeaderStyle(
    @DrawableRes val drawableRes: Int,
    @DrawableRes val headerLeftRes: Int,
    @DrawableRes val headerRightRes: Int,
    @ColorRes val textColorRes: Int
) : HeaderLayoutState
