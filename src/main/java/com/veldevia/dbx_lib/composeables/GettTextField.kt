/*
 * Renders a themed text field in several layouts, chosen by the ContentState variant passed to
 * GettTextField. Each layout wrapper reads its state holder's MutableState fields and hands them
 * to the stateful GettBasicTextField. That overload adds cursor placement, max-length filtering,
 * clear handling and optional keyboard control, then calls the stateless GettBasicTextField
 * overload. The stateless overload does the drawing: it derives border, background and text colors
 * from the error, focus, enabled and clickable flags, wraps BasicTextField in a Material
 * decoration box, and syncs focus through a FocusRequester in launched effects. Values flow down
 * as plain arguments, and user edits come back through callbacks that write into the caller's
 * state objects.
 */
package com.veldevia.dbx_lib.composeables

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.TextUtils
import kotlinx.coroutines.delay
import unnamed.GettTextFieldErrorText
import unnamed.GettTheme
import unnamed.KeyboardFocusState
import com.veldevia.dbx_lib.composeables.alignedrider.TextActionState
import unnamed.TextFieldErrorState
import unnamed.TextFieldRowState
import unnamed.TextFieldState
import unnamed.TextFieldWithBottomLineState
import unnamed.TextFieldWithTitleAndErrorState
import unnamed.isRtl

/**
 * Picks one layout per ContentState variant. Only the Basic branch builds its own error state, and
 * it creates it with mutableStateOf outside remember, so a new empty error state replaces it on
 * every recomposition. The TitleWithErrorAndBottomLine branch ignores the leadingView and
 * trailingView given here and uses the ones held in its state.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun GettTextField(
    type: ContentState,
    modifier: Modifier = Modifier,
    leadingView: (@Composable (Modifier) -> Unit)? = null,
    trailingView: (@Composable (Modifier) -> Unit)? = null
) {
    when (type) {
        is ContentState.Basic -> GettBasicTextField(
            state = type.state,
            modifier = modifier,
            errorState = mutableStateOf(TextFieldErrorState()),
            leadingView = leadingView,
            trailingView = trailingView
        )

        is ContentState.WithTitleAndError -> GettTextFieldWithTitleAndError(
            state = type.state,
            modifier = modifier,
            leadingView = leadingView,
            trailingView = trailingView
        )

        is ContentState.RowWithActionButton -> GettTextFieldRowWithActionButton(
            state = type.state,
            modifier = modifier,
            leadingView = leadingView,
            trailingView = trailingView
        )

        is ContentState.TitleWithErrorAndBottomLine -> GettTextFieldWithTitleAndErrorAndBottomLine(
            state = type.state,
            modifier = modifier
        )
    }
}

/**
 * Binds a TextFieldState and an error state to the stateless overload below. Reading each
 * MutableState's value here makes this composable recompose when any of them changes, and the
 * callbacks write edits, focus and clears back into those same states.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun GettBasicTextField(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    errorState: MutableState<TextFieldErrorState>,
    leadingView: (@Composable (Modifier) -> Unit)? = null,
    trailingView: (@Composable (Modifier) -> Unit)? = null
) {
    // Needed by TextUtils.clearTags, which strips tags from the hint and the error text before
    // they are shown or tested.
    val context = LocalContext.current
    // Remembered so the same requester survives recomposition. It is shared between the field's
    // focusRequester modifier and the keyboard control block at the end of this function.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Passed down as the BasicTextField interaction source, so presses inside the field feed the
    // clicked flag read just below.
    val interactionSource = remember { MutableInteractionSource() }
    // onClick is called from an effect keyed on the combined flag, so it runs once each time both
    // flags become true, not on every recomposition.
    val isChipClicked = state.isClickable.value && interactionSource.collectIsClickedAsState().value
    // When the combined flag drops back to false, the effect restarts but calls nothing.
    LaunchedEffect(isChipClicked) {
        if (isChipClicked) {
            state.onClick.value()
        }
    }
    // Places the cursor at the end of the current text
    DisposableEffect(Unit) {
        // Only the selection changes; the text is kept. For example, text "abc" gets TextRange(3),
        // a collapsed cursor after the last character. Because the effect is keyed on Unit, this
        // runs once when the field enters composition and not on later recompositions.
        state.textFieldValue.value = state.textFieldValue.value.copy(
            selection = TextRange(state.textFieldValue.value.text.length)
        )
        onDispose { }
    }
    // An error counts as present when the tag-stripped error text is non-empty. Whether it shows,
    // including the red border, is controlled separately by isErrorVisible.
    GettBasicTextField(
        modifier = modifier,
        focusRequester = focusRequester,
        keyboardController = keyboardController,
        interactionSource = interactionSource,
        value = state.textFieldValue.value,
        hint = TextUtils.clearTags(state.hint.value, context),
        isFocused = state.isFocused.value,
        isEnabled = state.isEnabled.value,
        isSingleLine = state.isSingleLine.value,
        isError = TextUtils.clearTags(errorState.value.errorText.value, context).isNotEmpty(),
        isErrorVisible = errorState.value.isErrorVisible.value,
        showInactiveBackground = state.showInactiveBackground.value,
        clearFocusAndHide = state.clearFocusAndHide.value,
        useHighlightedStyle = false,
        usePulsingAnimation = false,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = false,
            keyboardType = state.keyboardType.value,
            imeAction = state.imeAction.value
        ),
        textDirection = state.textDirection.value,
        textAlign = state.textAlign.value,
        onFocusChanged = {
            state.isFocused.value = it.isFocused
            state.onFocusChanged.value.invoke(it)
        },
        isClickable = state.isClickable.value,
        onClick = {
            state.isFocused.value = true
            state.onClick.value()
        },
        onValueChanged = {
            // A non-positive max length means the text is not limited
            if ((state.maxLength.value <= 0) || it.text.length <= state.maxLength.value) {
                // Edits that would exceed the limit are dropped whole, and the field keeps its
                // previous value. For example, with maxLength 5 and "hello" entered, typing a
                // sixth character gives length 6 > 5 and is ignored. A paste that would overflow
                // is rejected rather than truncated.
                state.textFieldValue.value = it
                // The listener only sees accepted text, and only after the state already holds it.
                state.onValueChange.value.invoke(it.text)
            }
        },
        onClear = {
            state.textFieldValue.value = state.textFieldValue.value.copy(text = "")
            state.onValueChange.value.invoke("")
            errorState.value.isErrorVisible.value = false
        },
        leadingView = leadingView,
        trailingView = trailingView,
    )
    // The keyboard helper gets the field's own focus requester and keyboard controller together
    // with the state's keyboardVisibility. They are wrapped in a new state object on each
    // recomposition.
    if (state.controlKeyboard.value) {
        showHideKeyboard(
            mutableStateOf(KeyboardFocusState(focusRequester, state.keyboardVisibility, keyboardController))
        )
    }
}

/**
 * Stacks a tag-stripped title, an 8dp gap, the basic field and the error text. The field and the
 * error text read the same errorState object, so clearing the field, which sets isErrorVisible to
 * false, is seen by both. The caller's modifier styles the column, not the inner field.
 */
@Composable
fun GettTextFieldWithTitleAndError(
    state: TextFieldWithTitleAndErrorState,
    modifier: Modifier = Modifier,
    leadingView: (@Composable (Modifier) -> Unit)? = null,
    trailingView: (@Composable (Modifier) -> Unit)? = null
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = GettTheme.colors.colorPrimaryLight)
    ) {
        Text(
            text = TextUtils.clearTags(state.title.value, LocalContext.current),
            modifier = Modifier.wrapContentHeight(),
            color = GettTheme.colors.primaryDarkGrey,
            textAlign = TextAlign.Center,
            style = GettTheme.typography.captionSemiBold
        )
        Spacer(modifier = Modifier.height(8.dp))

        GettBasicTextField(
            state = state.textFieldState.value,
            errorState = state.errorState,
            leadingView = leadingView,
            trailingView = trailingView
        )

        GettTextFieldErrorText(state.errorState.value)
    }
}

/**
 * Lays the field and an optional action image side by side in a row, with the error text below the
 * row. The field takes 90% of the row width, which leaves room for the image.
 */
@Composable
fun GettTextFieldRowWithActionButton(
    state: TextFieldRowState,
    modifier: Modifier = Modifier,
    leadingView: (@Composable (Modifier) -> Unit)? = null,
    trailingView: (@Composable (Modifier) -> Unit)? = null
) {
    Column(
        modifier = modifier
            .background(color = GettTheme.colors.colorPrimaryLight)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The row state nests a title-and-error holder. Its inner textFieldState drives the
            // field, and its errorState is shared with the error text below the row.
            GettBasicTextField(
                state = state.textFieldState.value.textFieldState.value,
                modifier = Modifier.fillMaxWidth(0.9f),
                errorState = state.textFieldState.value.errorState,
                leadingView = leadingView,
                trailingView = trailingView
            )
            // The image is composed only while the button state's isVisible is true.
            if (state.actionButtonState.value.isVisible.value) {
                // The drawable resource id comes from the button state. The click handler is
                // looked up only when a click happens, so replacing onClick in the state takes
                // effect on the next click.
                Image(
                    painter = painterResource(state.actionButtonState.value.icon.value),
                    contentDescription = "",
                    modifier = Modifier.clickable(onClick = {
                        state.actionButtonState.value.onClick.value()
                    })
                )
            }
        }

        GettTextFieldErrorText(state.textFieldState.value.errorState.value)
    }
}

@Composable
fun GettTextFieldWithTitleAndErrorAndBottomLine(
    state: TextFieldWithBottomLineState,
    modifier: Modifier = Modifier
) {
    // remember captures titleAndErrorState from the first composition only. If a later
    // recomposition passes a state with a different titleAndErrorState, this instance keeps using
    // the first one.
    val titleAndErrorState by remember { mutableStateOf(state.titleAndErrorState) }
    val isBottomLineVisible = titleAndErrorState.errorState.value.isBottomLineVisible
    // Written during every composition, so the bottom line follows the current inputs. For
    // example, hasBottomLine false and showBottomLine true gives true; it is false only when both
    // flags are false.
    isBottomLineVisible.value = titleAndErrorState.hasBottomLine || state.showBottomLine
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = GettTheme.colors.colorPrimaryLight)
    ) {
        // The leading and trailing views come from the bottom-line state itself.
        GettTextFieldWithTitleAndError(
            state = titleAndErrorState,
            leadingView = state.leadingView,
            trailingView = state.trailingView
        )
    }
}

/**
 * Stateless overload: every input is a plain value or callback, and the only local state is the
 * measured field height. It builds the colors, text style and modifier chain, draws BasicTextField
 * with a Material decoration box, and syncs focus with isFocused through two launched effects.
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("UnrememberedMutableState")
@Composable
fun GettBasicTextField(
    modifier: Modifier = Modifier,
    isHidden: Boolean = false,
    focusRequester: FocusRequester = remember { FocusRequester() },
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
    interactionSource: MutableInteractionSource? = null,
    value: TextFieldValue = TextFieldValue(),
    hint: String = "",
    isFocused: Boolean = false,
    isEnabled: Boolean = true,
    isSingleLine: Boolean = true,
    isError: Boolean = false,
    isErrorVisible: Boolean = false,
    showInactiveBackground: Boolean = true,
    clearFocusAndHide: Boolean = false,
    useHighlightedStyle: Boolean = false,
    usePulsingAnimation: Boolean = false,
    layoutDirection: LayoutDirection? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.None,
        autoCorrect = false,
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Done
    ),
    textDirection: TextDirection = TextDirection.Content,
    textAlign: TextAlign = TextAlign.Start,
    onFocusChanged: (FocusState) -> Unit = {},
    isClickable: Boolean = false,
    onClick: (() -> Unit)? = null,
    onValueChanged: (TextFieldValue) -> Unit = {},
    onClear: () -> Unit = {},
    endingButtonState: TextActionState? = null,
    leadingView: (@Composable (Modifier) -> Unit)? = null,
    trailingView: (@Composable (Modifier) -> Unit)? = null
) {
    // A hidden field composes nothing, which also skips both launched effects, so no focus request
    // or clearFocus is issued while hidden.
    if (isHidden.not()) {
        val localFocusManager = LocalFocusManager.current
        val decorationInteractionSource = remember { MutableInteractionSource() }
        val density = LocalDensity.current
        // Set from the field's measured height and starting at 0dp. The leading and trailing views
        // get height 0 until the first layout pass reports a size and a recomposition applies it.
        var fieldHeight by remember { mutableStateOf(0.dp) }
        // An explicit layoutDirection takes precedence. Otherwise isRtl() decides between
        // right-to-left and left-to-right.
        val direction = layoutDirection
            ?: if (isRtl()) LayoutDirection.Rtl else LayoutDirection.Ltr
        // Uses the caller's source when one is given, so the caller can observe presses in the
        // field. The decoration box is given the separate decorationInteractionSource created
        // above.
        val textFieldInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        val context = LocalContext.current

        // Priority is: visible error, then focused and enabled, then the default. For example, a
        // focused field with a visible error gets errorBorder.
        val borderColor =
            if (isErrorVisible) GettTheme.colors.errorBorder
            else if (isFocused && isEnabled) GettTheme.colors.borderFocused
            else GettTheme.colors.border

        // Because && binds tighter than ||, this is grey only when showInactiveBackground is true
        // and the field is either not clickable or disabled. For example, an enabled,
        // non-clickable field with showInactiveBackground true is grey; with
        // showInactiveBackground false it is always white.
        val backgroundColor =
            if (!isClickable && showInactiveBackground || !isEnabled && showInactiveBackground) {
                GettTheme.colors.primaryLightGrey
            } else {
                GettTheme.colors.white
            }

        // The decoration-box background depends only on enabled and showInactiveBackground;
        // clickability plays no part.
        val textFieldBackgroundColor =
            if (!isEnabled && showInactiveBackground) GettTheme.colors.primaryLightGrey
            else GettTheme.colors.colorPrimaryLight

        // With pulsing on, alpha moves from 0.5 to 0.15 over 900 ms and then back, so one full
        // cycle takes 1800 ms. Otherwise it stays at 1.0. The infinite transition exists only
        // inside this branch, so toggling usePulsingAnimation adds it to or removes it from
        // composition.
        val alpha = if (usePulsingAnimation) {
            val pulsingAlpha by rememberInfiniteTransition(label = "text_alpha_animation").animateFloat(
                initialValue = 0.5f,
                targetValue = 0.15f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 900),
                    repeatMode = RepeatMode.Reverse
                ),
                label = ""
            )
            pulsingAlpha
        } else {
            1.0f
        }

        // The faded color reaches the user only through textStyle, which styles both the entered
        // text and the placeholder hint.
        val textColor = GettTheme.colors.textPrimary.copy(alpha = alpha)
        val textStyle = if (useHighlightedStyle) {
            GettTheme.typography.bodySemiBold.copy(
                color = textColor,
                textAlign = textAlign,
                textDirection = textDirection
            )
        } else {
            GettTheme.typography.body.copy(
                color = textColor,
                textAlign = textAlign,
                textDirection = textDirection
            )
        }

        // The indicator colors are transparent, so no underline is drawn when focused or in error.
        // The rounded border in the modifier chain marks those states instead.
        val textFieldColors = TextFieldDefaults.textFieldColors(
            textColor = GettTheme.colors.textPrimary,
            disabledTextColor = GettTheme.colors.textPrimary,
            backgroundColor = textFieldBackgroundColor,
            cursorColor = GettTheme.colors.cursor,
            errorCursorColor = GettTheme.colors.errorCursor,
            focusedIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
            trailingIconColor = GettTheme.colors.icon,
            errorTrailingIconColor = GettTheme.colors.icon
        )

        // The two chains differ only in the trailing clickable. Order matters here:
        // onGloballyPositioned comes first so it measures the whole field; the background is drawn
        // under the border; and clip comes after the border, so later content and the click
        // indication stay inside the 12dp corners.
        val textFieldModifier = if (isClickable && onClick != null) {
            modifier
                .onGloballyPositioned { coordinates ->
                    fieldHeight = density.run { coordinates.size.height.toDp() }
                }
                .background(backgroundColor, RoundedCornerShape(12.dp))
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged(onFocusChanged)
                .border(1.dp, borderColor, RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(12.dp))
                .clickable(enabled = true, onClick = onClick)
        } else {
            modifier
                .onGloballyPositioned { coordinates ->
                    fieldHeight = density.run { coordinates.size.height.toDp() }
                }
                .background(backgroundColor, RoundedCornerShape(12.dp))
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged(onFocusChanged)
                .border(1.dp, borderColor, RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(12.dp))
        }

        // Providing the direction around the whole box mirrors the leading and trailing slots as
        // well as the text.
        CompositionLocalProvider(LocalLayoutDirection provides direction) {
            Box(contentAlignment = Alignment.Center) {
                // A disabled field is also read-only. Line count is 1 when single-line and
                // otherwise capped at 2. The Done action hides the keyboard when a controller is
                // present, and the Next action moves focus forward.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChanged,
                    modifier = textFieldModifier,
                    enabled = isEnabled,
                    readOnly = !isEnabled,
                    textStyle = textStyle,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardController?.hide()
                        },
                        onNext = {
                            localFocusManager.moveFocus(FocusDirection.Next)
                        }
                    ),
                    singleLine = isSingleLine,
                    maxLines = if (isSingleLine) 1 else 2,
                    interactionSource = textFieldInteractionSource,
                    cursorBrush = SolidColor(GettTheme.colors.cursor),
                    decorationBox = { innerTextField ->
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = value.text,
                            innerTextField = innerTextField,
                            leadingIcon = leadingView?.let { view ->
                                { view(Modifier.height(fieldHeight)) }
                            },
                            enabled = isEnabled,
                            singleLine = isSingleLine,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = decorationInteractionSource,
                            isError = isError,
                            colors = textFieldColors,
                            placeholder = {
                                Text(text = hint, style = textStyle)
                            },
                            trailingIcon = {
                                when {
                                    // The trailing slot uses the first match: an explicit ending
                                    // button state, then a clear button when focused with text,
                                    // then the caller's trailingView sized to the field height.
                                    // For example, a focused field with text "a" and no ending
                                    // button shows the clear icon even if a trailingView was
                                    // given.
                                    endingButtonState != null ->
                                        CustomTextActionStateView(endingButtonState, context)

                                    isFocused && value.text.isNotEmpty() ->
                                        IconButton(onClick = onClear) {
                                            Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                                        }

                                    else -> trailingView?.invoke(Modifier.height(fieldHeight))
                                }
                            }
                        )
                    }
                )
            }
        }

        // Runs only when clearFocusAndHide changes. If it stays true across recompositions, focus
        // is not cleared again. force = true clears focus even if the focused node would otherwise
        // refuse to give it up.
        LaunchedEffect(key1 = clearFocusAndHide) {
            if (clearFocusAndHide) {
                localFocusManager.clearFocus(force = true)
            }
        }

        // Restarts whenever isFocused changes: it requests focus when true and calls freeFocus
        // when false. On SDK versions up to and including R it first waits 200 ms. If isFocused
        // flips again during that wait, the effect restarts and the earlier request is cancelled.
        LaunchedEffect(key1 = isFocused) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) delay(200)
            with(focusRequester) {
                if (isFocused) requestFocus() else freeFocus()
            }
        }
    }
}

@Composable
fun CustomTextActionStateView(
    state: TextActionState?,
    context: Context
) {
}
