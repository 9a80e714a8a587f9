/*
 * Defines sample app bars as composable lambdas stored in object fields. saveTitle and saveAction
 * each wrap a "Save" text state in ActionIcon.Text and pass it to OldAppBar, together with an
 * IconButton built from filterIcon or refreshIcon. Every click lambda calls one of the private
 * no-op functions, so the bars render but taps have no effect.
 */
package unnamed

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.gettdesign.R

object AppBarComposables {
    // Пустые обработчики нажатий
    private fun onSaveClick() {}

    private fun onTitleClick() {}

    private fun returnUnit() {}

    val filterIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_operation_filter), "Filter")
    }

    /**
     * The ColumnScopeModifiers receiver is not used in the body; it only matches the type passed
     * to OldAppBar as itemContent.
     */
    val navigationIcon: @Composable ColumnScopeModifiers.() -> Unit = {
        IconButton(onClick = { returnUnit() }, content = filterIcon)
    }

    /**
     * StateFactory.createState is called inside the lambda body, so a new call happens every time
     * this lambda runs.
     */
    val saveTitle: @Composable () -> Unit = {
        val titleColor = AppTheme.colors.titleColor
        val saveTextState = StateFactory.createState(toNativeTextSimple("Save"))
        val trailingIcon = ActionIcon.Text(saveTextState, onClick = { onSaveClick() })
        OldAppBar(
            title = "Tool bar title",
            color = titleColor,
            itemContent = navigationIcon,
            trailingIcon = trailingIcon,
            itemClick = { onTitleClick() },
        )
    }

    /**
     * Uses its own content description, so accessibility services can tell it apart from
     * filterIcon.
     */
    val refreshIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_operation_refresh), "Refresh")
    }

    val actionButton: @Composable ColumnScopeModifiers.() -> Unit = {
        IconButton(onClick = { returnUnit() }, content = refreshIcon)
    }

    /**
     * Differs from saveTitle only in its empty title, actionColor, the refresh-based actionButton
     * and the extra switcherState taken from SwitcherStates.defaultState.
     */
    val saveAction: @Composable () -> Unit = {
        val switcherState = SwitcherStates.defaultState
        val actionColor = AppTheme.colors.actionColor
        val saveTextState = StateFactory.createState(toNativeTextSimple("Save"))
        val trailingIcon = ActionIcon.Text(saveTextState, onClick = { onSaveClick() })
        OldAppBar(
            title = "",
            color = actionColor,
            itemContent = actionButton,
            switcherState = switcherState,
            trailingIcon = trailingIcon,
            itemClick = { onTitleClick() },
        )
    }

    val topBarContent: @Composable ColumnScopeModifiers.() -> Unit = {}
}
