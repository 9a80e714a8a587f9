/*
 * Builds three bottom-sheet dialogs in Compose: a date filter, a multi-option filter and a sort
 * picker. Each one places a Header and its option rows inside the padded Base column. Option rows
 * only report taps to callbacks on the passed state object, so that state owner decides what
 * becomes selected; a row shows a check mark whenever its selected flag is true. Tapping a
 * header's trailing text hides the sheet, when one is given, and runs the state's action. Two
 * module-level option lists hold shared mutable sample data.
 */
package com.veldevia.dbx_lib.composeables.oldcomposestate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.clickableWithLabel
import com.veldevia.dbx_lib.composeables.oldcomposestate.FilterDialogState.FilterByDateDialogState
import com.veldevia.dbx_lib.composeables.oldcomposestate.FilterDialogState.FilterMultiOptionDialogState
import com.veldevia.dbx_lib.composeables.oldcomposestate.FilterDialogState.SortDialogState
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.dbx_lib.utils.resolveText
import com.veldevia.gettdesign.R
import kotlinx.coroutines.launch
import unnamed.AppTheme
import unnamed.DateFilterPicker
import unnamed.FilterOption

/**
 * Lives for the whole process and is returned without copying, so every caller shares these
 * FilterOption objects and their selected flags.
 */
private val sortOptions = mutableListOf(
	FilterOption("", mutableStateOf(toNativeTextSimple("Nearest")), mutableStateOf(true)),
	FilterOption("", mutableStateOf(toNativeTextSimple("Earliest")), mutableStateOf(false)),
	FilterOption("", mutableStateOf(toNativeTextSimple("Newest")), mutableStateOf(false))
)

private val areaOptions = mutableListOf(
	FilterOption("", mutableStateOf(toNativeTextSimple("Tel aviv area")), mutableStateOf(true)),
	FilterOption("", mutableStateOf(toNativeTextSimple("Gush-Dan area")), mutableStateOf(true)),
	FilterOption("", mutableStateOf(toNativeTextSimple("Ben Gurion Airport")), mutableStateOf(true)),
	FilterOption("", mutableStateOf(toNativeTextSimple("North area")), mutableStateOf(false)),
	FilterOption("", mutableStateOf(toNativeTextSimple("Hashfela area")), mutableStateOf(false)),
	FilterOption("", mutableStateOf(toNativeTextSimple("Hasharon area")), mutableStateOf(false)),
	FilterOption("", mutableStateOf(toNativeTextSimple("Ashdod area")), mutableStateOf(false)),
	FilterOption("", mutableStateOf(toNativeTextSimple("Haifa Krayot area")), mutableStateOf(false)),
	FilterOption("", mutableStateOf(toNativeTextSimple("BBBB BBB")), mutableStateOf(false)),
)

/**
 * Returns the same mutable list instance on each call, so a selection change made through one
 * caller is seen by all the others.
 */
fun getSortOptions(): List<FilterOption> {
	return sortOptions
}

fun getAreaOptions(): List<FilterOption> {
	return areaOptions
}

/**
 * A row never changes selection by itself; it only passes the tapped option to onSelect, which
 * must update option.selected for the check mark to appear or disappear.
 */
@Composable
private fun OptionItem(
	option: FilterOption,
	onSelect: (FilterOption) -> Unit,
	cornerRadius: Dp = 0.dp,
	modifier: Modifier = Modifier
) {
	val context = LocalContext.current
	Row(
		modifier = modifier
			.fillMaxWidth()
			.height(56.dp)
			.clickableWithLabel(rounded = true, cornerRadius = cornerRadius) {
				onSelect(option)
			}
			.padding(horizontal = 16.dp),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically
	) {
		Text(
			text = option.title.value.resolveText(context),
			color = AppTheme.colors.textPrimary,
			style = AppTheme.typography.body
		)
		// Reading selected.value here recomposes the row whenever that state flips, which shows or
		// hides the check image.
		if (option.selected.value) {
			Image(
				painter = painterResource(id = R.drawable.ic_operation_valid),
				contentDescription = "checked",
				colorFilter = ColorFilter.tint(AppTheme.colors.accent)
			)
		}
	}
}

/**
 * The 12dp cornerRadius matches the 12dp rounded background from itemsModifier, so the click
 * ripple stays inside the card. The 10dp spacer separates the card from whatever follows it.
 */
@Composable
private fun AllOptionsItem(option: FilterOption, onSelect: (FilterOption) -> Unit) {
	val modifier = itemsModifier()
	OptionItem(option = option, onSelect = onSelect, cornerRadius = 12.dp, modifier = modifier)
	Spacer(modifier = Modifier.height(10.dp))
}

@Composable
private fun itemsModifier(): Modifier {
	return Modifier
		.fillMaxWidth()
		.wrapContentHeight()
		.background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
}

@Composable
private fun OptionsList(
	options: List<FilterOption>,
	onSelect: (FilterOption) -> Unit,
	state: LazyListState,
	text: NativeText? = null
) {
	val context = LocalContext.current
	Column(modifier = Modifier.fillMaxWidth()) {
		// The title and its 12dp gap appear only when the resolved text is non-empty.
		if (text.resolveText(context).isNotEmpty()) {
			Text(
				text = text.resolveText(context),
				color = AppTheme.colors.textListTitle,
				style = AppTheme.typography.subtitle
			)
			Spacer(modifier = Modifier.height(12.dp))
		}
		// The outer 12dp clip rounds the whole list, even when it has only one option.
		LazyColumn(
			modifier = Modifier
				.fillMaxWidth()
				.wrapContentHeight()
				.clip(RoundedCornerShape(12.dp)),
			state = state
		) {
			// With three options, index 0 rounds its top corners, index 1 stays square and index 2
			// rounds its bottom corners, and dividers follow indices 0 and 1 only. A single option
			// takes the index 0 branch.
			itemsIndexed(options) { index, option ->
				val itemModifier = when {
					index == 0 -> Modifier
						.clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
						.background(AppTheme.colors.surface)

					index == options.lastIndex -> Modifier
						.clip(RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp))
						.background(AppTheme.colors.surface)

					else -> Modifier.background(AppTheme.colors.surface)
				}
				OptionItem(option, onSelect, modifier = itemModifier)

				if (index != options.lastIndex) {
					// The Box paints the surface color behind the divider, so the 16dp start inset
					// matches the row color instead of showing the sheet background.
					Box(
						modifier = Modifier
							.fillMaxWidth()
							.background(AppTheme.colors.surface)
					) {
						Divider(
							modifier = Modifier
								.fillMaxWidth()
								.padding(start = 16.dp)
								.height(1.dp),
							color = AppTheme.colors.divider
						)
					}
				}
			}
			item { }
		}
	}
}

@Composable
private fun Header(
	title: NativeText,
	subtitle: NativeText? = null,
	onClose: () -> Unit = {}
) {
	val context = LocalContext.current
	// The title is capped at half the screen width, for example 180dp on a 360dp-wide screen. This
	// keeps centered text from running under the action text aligned to the end.
	val screenWidth = LocalConfiguration.current.screenWidthDp.dp
	Box(
		modifier = Modifier
			.fillMaxWidth()
			.heightIn(min = 64.dp)
			.padding(vertical = 16.dp),
		contentAlignment = Alignment.TopCenter
	) {
		Text(
			text = title.resolveText(context),
			color = AppTheme.colors.textPrimary,
			style = AppTheme.typography.title,
			textAlign = TextAlign.Center,
			modifier = Modifier
				.align(Alignment.Center)
				.sizeIn(maxWidth = screenWidth / 2)
		)
		// When subtitle is null there is no tappable action, so onClose cannot fire.
		if (subtitle != null) {
			Text(
				text = subtitle.resolveText(context),
				color = AppTheme.colors.textSecondary,
				style = AppTheme.typography.title,
				modifier = Modifier
					.align(Alignment.CenterEnd)
					.clickableWithLabel(rounded = true, cornerRadius = 8.dp) { onClose() })
		}
	}
}

@Composable
private fun Base(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
	Column(
		modifier = modifier
			.fillMaxWidth()
			.wrapContentHeight()
			.background(AppTheme.colors.background)
			.padding(horizontal = 20.dp)
	) {
		content()
	}
}

@Composable
fun FilterByDateDialog(state: FilterByDateDialogState, sheetState: ModalBottomSheetState? = null) {
	val scope = rememberCoroutineScope()
	Base(
		modifier = Modifier
			.heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.95f).dp),
	) {
		Header(
			title = state.title2,
			subtitle = state.actionState2.text
		) {
			// hide() suspends, so the action runs only after the sheet has hidden. When sheetState
			// is null, the action runs at once inside the coroutine.
			scope.launch {
				sheetState?.hide()
				state.actionState2.onClick.invoke()
			}

		}
		AllOptionsItem(state.allOption2, state.onAllOptionClicked2)
		Column(modifier = itemsModifier()) {
			val dropdownState = state.selectedDateItem.value
			// The date row gets a no-op callback, so tapping it changes nothing.
			OptionItem(dropdownState, {})
			DateFilterPicker(itemsModifier(), state.datePicker2)
		}
		// keeps the content clear of the navigation bar
		Spacer(modifier = Modifier.navigationBarsPadding().then(Modifier.height(16.dp)))
	}

}

@Composable
fun FilterMultiOptionDialog(
	state: FilterMultiOptionDialogState,
	sheetState: ModalBottomSheetState? = null
) {
	val scope = rememberCoroutineScope()
	Base(
		modifier = Modifier
			.heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.95f).dp),
	) {
		Header(
			title = state.title3,
			subtitle = state.actionState3.text
		) {
			scope.launch {
				sheetState?.hide()
				state.actionState3.onClick.invoke()
			}

		}
		// The "all" option and every list entry go to the same onOptionClicked3 handler, which has
		// to tell allOption3 apart from list options.
		AllOptionsItem(state.allOption3, state.onOptionClicked3)
		Spacer(modifier = Modifier.height(22.dp))
		state.options.let {
			OptionsList(
				options = it,
				onSelect = {
					state.onOptionClicked3.invoke(it)
				},
				state = state.listState.value,
				text = state.listTitle
			)
		}
	}
}

@Composable
fun SortingDialog(
	state: SortDialogState,
	sheetState: ModalBottomSheetState? = null,
	isVisible: MutableState<Boolean>? = null
) {
	val scope = rememberCoroutineScope()
	Base {
		Header(
			title = state.title4,
			subtitle = state.actionState4?.text,
			onClose = {
				state.actionState4?.onClick?.invoke()
				scope.launch {
					isVisible?.value = false
					sheetState?.hide()
				}
			}
		)
		OptionsList(options = state.options, onSelect = { option ->
			state.onOptionClicked4.invoke(option)
			if (state.actionState4 == null) {
				scope.launch {
					isVisible?.value = false
					sheetState?.hide()
				}
			}
		}, state = state.listState.value)
	}
}
