package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.GettBasicTextField
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import com.veldevia.dbx_lib.utils.asString

/**
 * The address search: the app bar (back, title), the search field and the rows of the location
 * list; a tapped row hands its result to the state's onItemSelected.
 */
@Composable
fun SearchAddressScreen(state: SearchAddressState) {
    ComposeActivityEntry(state) { _, _, _ ->
        val appBar = state.appBarState.value
        val list = state.locationListState.value
        Column(modifier = Modifier.fillMaxSize()) {
            Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                appBar.backIcon.value?.let { icon ->
                    IconButton(onClick = appBar.onBackAction.value) { Icon(icon, contentDescription = "Back") }
                }
                Text(appBar.title.value.asString())
            }
            GettBasicTextField(
                state = state.textFieldState.value,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                errorState = remember { mutableStateOf(TextFieldErrorState()) }
            )
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                list.locationListTypes.value.map { it.toLocationList(list.locationListSource) }.forEach { item ->
                    Column(
                        modifier = Modifier.fillMaxWidth()
                            .clickable { item.result?.let(state.onItemSelected) }
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                    ) {
                        Text(item.title)
                        if (item.subTitle.isNotEmpty()) Text(item.subTitle)
                    }
                }
            }
        }
    }
}
