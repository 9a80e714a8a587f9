package unnamed

import android.widget.Toast
import com.veldevia.dbx_lib.utils.NativeText

/** A toast a view model asks its screen to show; gravity null keeps the default position. */
data class ToastParams(
    val text: NativeText,
    val duration: Int = Toast.LENGTH_SHORT,
    val gravity: Int? = null,
)
