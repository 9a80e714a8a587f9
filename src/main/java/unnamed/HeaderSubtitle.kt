package unnamed

import androidx.annotation.StringRes

/** The action header's subtitles (written from ActionHeaderBehaviour). */
data class LiteralText(val text: String) : NullableBase(text)

data class ResourceText(@StringRes val resId: Int) : NullableBase(resId)

object NoText : NullableBase(null)
