package unnamed

import androidx.annotation.DrawableRes
import com.veldevia.dbx_lib.utils.NativeText

/**
 * One row of the future order details' generic fields (payment, ride type, comment, car class):
 * a text with its icon.
 */
data class GenericField(
    val text: NativeText,
    @DrawableRes val icon: Int,
)
