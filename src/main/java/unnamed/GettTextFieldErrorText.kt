package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.TextUtils

/** The field's error text under it, while the error is visible. */
@Composable
fun GettTextFieldErrorText(errorState: TextFieldErrorState) {
    if (errorState.isErrorVisible.value) {
        Text(
            text = TextUtils.clearTags(errorState.errorText.value, LocalContext.current),
            modifier = Modifier.padding(top = 4.dp),
            color = GettTheme.colors.errorBorder,
            style = GettTheme.typography.captionSemiBold
        )
    }
}

typealias TextFieldErrorState = ErrorMessageState

/** The layout direction of the composition. */
@Composable
fun isRtl(): Boolean = LocalContext.current.isRtl()
