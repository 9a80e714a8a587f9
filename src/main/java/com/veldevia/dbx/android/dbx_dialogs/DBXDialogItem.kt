/*
 * A serializable value describing one dialog, which DBXDialogFragment stores in its arguments and
 * reads back in onCreate. It can be built three ways: the primary constructor with named defaults,
 * two secondary constructors for short forms, or Builder, whose many alias setters each write one
 * of the same private fields. In the login-screen constructor, isOnlyOneButtonVisible true drops
 * negativeButtonLabel. For example, a label of No becomes null, and DBXDialogFragment then hides
 * that button.
 */
package com.veldevia.dbx.android.dbx_dialogs

import java.io.Serializable

/**
 * Description of one app dialog: texts, buttons, request code and look. DBXDialogFragment shows it
 * and reports the clicked button with [requestCode] to its host.
 */
class DBXDialogItem(
    val title: String? = null,
    val message: String? = null,
    val positiveButtonText: String? = null,
    val negativeButtonText: String? = null,
    val isCancelable: Boolean = true,
    val requestCode: Int? = null,
    val icon: Int? = null,
    val imageUrl: String? = null,
    val timeoutSeconds: Int? = null,
    val isScrollable: Boolean = false,
    val isOutsideDismissible: Boolean = true,
    val hasCloseButton: Boolean = false,
    val dialogStyle: DialogStyle = DialogStyle.InfoDialog,
    val type: Int = 0,
    val gravity: Int? = null,
    val isButtonsVisible: Boolean = true,
    @Transient val payload: Any? = null,
) : Serializable {

    /**
     * Two-text form: titleText becomes the title and okText the positive button. Every other field
     * keeps its default, so the dialog is cancelable and has no negative button.
     */
    constructor(titleText: String?, okText: String?) : this(title = titleText, positiveButtonText = okText)

    /** The login screen's form: text is the message, buttonLabel the positive button. */
    constructor(
        title: String? = null,
        text: String? = null,
        buttonLabel: String?,
        negativeButtonLabel: String? = null,
        isOnlyOneButtonVisible: Boolean,
        requestCode: Int? = null,
        dialogStyle: DialogStyle,
    ) : this(
        title = title,
        message = text,
        positiveButtonText = buttonLabel,
        negativeButtonText = if (isOnlyOneButtonVisible) null else negativeButtonLabel,
        requestCode = requestCode,
        dialogStyle = dialogStyle,
    )

    /**
     * InfoDialog is the default in both the primary constructor and Builder.
     */
    enum class DialogStyle {
        InfoDialog,
        InfoDialogRegularButtons,
        AlertDialog,
    }

    /**
     * A mutable collector whose field defaults match the primary constructor's, so build() with no
     * setters equals DBXDialogItem(). Each alias writes the same field as its plain form, so when
     * aliases are mixed the last call wins.
     */
    class Builder {
        private var titleText: String? = null
        private var messageText: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var cancelableFlag = true
        private var code: Int? = null
        private var iconRes: Int? = null
        private var image: String? = null
        private var seconds: Int? = null
        private var scrollableFlag = false
        private var outsideFlag = true
        private var closeFlag = false
        private var styleValue = DialogStyle.InfoDialog
        private var typeValue = 0
        private var gravityValue: Int? = null
        private var buttonsFlag = true
        private var payloadValue: Any? = null

        /**
         * apply returns the Builder itself, which lets calls chain.
         */
        fun title(title: String?) = apply { titleText = title }
        fun setTitle(title: String?) = title(title)

        fun message(message: String?) = apply { messageText = message }
        fun setMessage(message: String?) = message(message)
        fun body(body: String?) = message(body)
        fun setBody(body: String?) = message(body)

        fun positiveButton(text: String?) = apply { positiveText = text }
        fun setPositiveButton(text: String?) = positiveButton(text)
        fun setPositiveText(text: String?) = positiveButton(text)
        fun setPositiveButtonText(text: String?) = positiveButton(text)
        fun okButton(text: String?) = positiveButton(text)
        fun setButtonText(text: String?) = positiveButton(text)

        fun negativeButton(text: String?) = apply { negativeText = text }
        fun setNegativeButton(text: String?) = negativeButton(text)
        fun setNegativeText(text: String?) = negativeButton(text)
        fun setNegativeButtonText(text: String?) = negativeButton(text)

        fun cancelable(cancelable: Boolean) = apply { cancelableFlag = cancelable }
        fun setCancelable(cancelable: Boolean) = cancelable(cancelable)

        /** The code handed back to the host's listener; callers name it request, dialog, action or operation id. */
        fun requestCode(requestCode: Int?) = apply { code = requestCode }
        fun setRequestCode(requestCode: Int?) = requestCode(requestCode)
        fun dialogId(id: Int?) = requestCode(id)
        fun setDialogId(id: Int?) = requestCode(id)
        fun setActionId(id: Int?) = requestCode(id)
        fun setOperationId(id: Int?) = requestCode(id)
        fun setId(id: Int?) = requestCode(id)

        fun style(style: DialogStyle) = apply { styleValue = style }
        fun setStyle(style: DialogStyle) = style(style)
        fun dialogStyle(style: DialogStyle) = style(style)
        fun setDialogStyle(style: DialogStyle) = style(style)

        /**
         * icon takes a non-null resource id, so once set through the Builder it cannot go back to
         * null; an imageUrl, if also set, is loaded over it.
         */
        fun icon(icon: Int) = apply { iconRes = icon }
        fun setIcon(icon: Int) = icon(icon)

        fun imageUrl(url: String?) = apply { image = url }

        /**
         * type is stored exactly as given; the Builder gives its values no meaning.
         */
        fun type(type: Int) = apply { typeValue = type }
        fun setType(type: Int) = type(type)
        fun setDialogType(type: Int) = type(type)
        fun headerType(type: Int) = type(type)

        /** Closes the dialog by itself after this many seconds; zero or less never. */
        fun setTimeout(seconds: Int) = apply { this.seconds = seconds }
        /**
         * Both aliases store seconds; the fragment multiplies by 1000, so 3 gives 3000 ms.
         */
        fun setAutoDismissSeconds(seconds: Int) = setTimeout(seconds)
        fun setDuration(seconds: Int) = setTimeout(seconds)

        fun setScrollable(scrollable: Boolean) = apply { scrollableFlag = scrollable }

        /**
         * This takes effect only while cancelable is true, because DBXDialogFragment requires both
         * flags.
         */
        fun setOutsideDismissible(dismissible: Boolean) = apply { outsideFlag = dismissible }
        fun setCanceledOnTouchOutside(dismissible: Boolean) = setOutsideDismissible(dismissible)

        fun setCloseButton(show: Boolean) = apply { closeFlag = show }
        fun setShowCloseButton(show: Boolean) = setCloseButton(show)

        fun setButtonsVisible(visible: Boolean) = apply { buttonsFlag = visible }

        /**
         * The value goes straight to TextView.setGravity on the message, so it takes
         * android.view.Gravity flags.
         */
        fun setGravity(gravity: Int) = apply { gravityValue = gravity }

        fun setPayload(payload: Any?) = apply { payloadValue = payload }

        /**
         * The arguments are positional and must stay in the primary constructor's order.
         * Neighbours such as the four Strings and the Boolean flags share a type, so a swap would
         * compile and put values in the wrong fields.
         */
        fun build() = DBXDialogItem(
            titleText, messageText, positiveText, negativeText, cancelableFlag, code, iconRes, image,
            seconds, scrollableFlag, outsideFlag, closeFlag, styleValue, typeValue, gravityValue, buttonsFlag,
            payloadValue,
        )
    }
}
