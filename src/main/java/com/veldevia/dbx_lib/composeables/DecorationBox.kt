/*
 * Supplies the decoration lambda for a basic text field. Invoking a DecorationBox with the inner
 * text field wraps it in Material's outlined decoration box, adding a placeholder, an optional
 * leading icon, a trailing row and a 12dp rounded border. The trailing row shows either the
 * caller's trailing icon or a clear button that appears only under conditions, and both cases end
 * with a CustomTextActionStateView. The leading width is read from a shared MutableState, so a
 * change made elsewhere recomposes the leading slot.
 */
package com.veldevia.dbx_lib.composeables

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.veldevia.gettdesign.R
import unnamed.AppTheme
import unnamed.ConditionalContent

/**
 * Decoration of the basic text field: placeholder text, optional leading icon,
 * trailing icon or clear button, and a rounded border.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class DecorationBox(
    private val value: TextFieldValue,
    private val leadingIcon: (@Composable (Modifier) -> Unit)?,
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val isError: Boolean,
    private val colors: TextFieldColors,
    private val leadingWidth: MutableState<Dp>,
    private val placeholder: String,
    private val textStyle: TextStyle,
    private val trailingIcon: (@Composable (Modifier) -> Unit)?,
    private val context: Context,
    private val clearable: Boolean,
    private val onClear: () -> Unit

) : @Composable (@Composable () -> Unit) -> Unit {

    /**
     * The class implements a composable function type that takes the inner field, so an instance
     * can be passed wherever such a decoration lambda is expected.
     */
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        val displayText = value.text
        val trailingContent = trailingIcon
        // No transformation is applied, so the decoration box judges emptiness, and with it
        // placeholder visibility, straight from value.text.
        val transformation = VisualTransformation.None
        val placeHolderString = placeholder

        // When no leading icon is given this stays null, so no leading slot is reserved at all.
        val leading: @Composable (() -> Unit)? = leadingIcon?.let {
            { PaddedContent(it) }
        }

        val placeholderContent: @Composable () -> Unit = { LabelText(placeHolderString) }

        // Unlike leading, this is never null, so the trailing slot always exists even when it
        // holds only the action state view.
        val trailing: @Composable () -> Unit = {
            InputRow(trailingContent)
        }



        // The border uses the same colors and interaction source as the decoration box, so its
        // color follows the focus, error and enabled states in step with the rest of the field.
        val textField: @Composable () -> Unit = {
            TextFieldDefaults.BorderBox(
                enabled = enabled,
                isError = isError,
                interactionSource = interactionSource,
                colors = colors,
                shape = RoundedCornerShape(12.dp)
            )
        }

        TextFieldDefaults.OutlinedTextFieldDecorationBox(
            value = displayText,
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = transformation,
            interactionSource = interactionSource,
            isError = isError,
            placeholder = placeholderContent,
            leadingIcon = leading,
            trailingIcon = trailing,
            colors = colors,
            border = textField
        )
    }

    @Composable
    private fun PaddedContent(
        content: @Composable (Modifier) -> Unit
    ) {
        // Reading leadingWidth.value here ties this slot to that state, and the 4dp padding is
        // taken out of that width.
        val modifier = Modifier
            .width(leadingWidth.value)
            .padding(4.dp)

        content(modifier)
    }

    @Composable
    private fun LabelText(text: String) {
        // The placeholder color comes from the theme rather than from the colors argument.
        Text(
            text = text,
            color = AppTheme.colors.placeholderColor,
            style = textStyle
        )
    }

    @Composable
    private fun InputRow(trailingContent: (@Composable (Modifier) -> Unit)?) {
        val modifier = Modifier
        val clearModifier = Modifier.padding(4.dp)

        // A trailing icon replaces the clear button entirely, so with one supplied the clear
        // button never shows, whatever clearable is.
        if (trailingContent != null) {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                trailingContent(clearModifier)
                CustomTextActionStateView(null, context)
            }
        } else {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // All three must hold. For example, a clearable field with empty text or a
                // disabled field shows no button here.
                ConditionalContent(clearable && value.text.isNotEmpty() && enabled) {
                    ClearIconButton()
                }

                CustomTextActionStateView(null, context)
            }
        }
    }

    @Composable
    private fun ClearIconButton() {
        val contentDesc = "clear"
        val icon = painterResource(R.drawable.ic_operation_invalid_boxed)
        // The click shares the field's interactionSource and has no indication, so presses on the
        // icon are reported to the same source that the border and colors observe. Changing the
        // value is left to onClear.
        val modifier = Modifier
            .size(24.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClear
            )
        val color = AppTheme.colors.iconColor
        Image(
            painter = icon,
            contentDescription = contentDesc,
            modifier = modifier,
            colorFilter = ColorFilter.tint(color)
        )
    }
}
