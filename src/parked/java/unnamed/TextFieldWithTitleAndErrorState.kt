package unnamed

import com.veldevia.dbx_lib.utils.NativeText

data class TextFieldWithTitleAndErrorState
(
    val textFieldState: MutableState<TextFieldState> = StateFactory.create(TextFieldState()),
    val title: MutableState<NativeText> = StateFactory.create(NativeText.empty),
    val errorMessageState: MutableState<ErrorMessageState> = StateFactory.create(ErrorMessageState()),
)
{
    // True only when the error text is non-empty and also visible; either condition alone is not
    // enough.
    fun hasErrorMessage() = errorMessageState.value.text.value != NativeText.empty && errorMessageState.value.isVisible.value

    override fun toString() =
        "GettTextFieldWithTitleAndErrorState(textFieldState=$textFieldState, title=$title, errorMessageState=$errorMessageState)"
}
