/*
 * Builds a non-cancelable loyalty bonus dialog in one of two layouts: one message, optionally with
 * a coin background, or two messages with a progress bar. The factory methods put the content and
 * the dialog type's ordinal into the fragment arguments. onCreateView decodes that type, copies
 * the matching arguments into fields, inflates the layout and fills it in. The close button only
 * calls the listener. That listener is the host activity unless it was set beforehand, and it is
 * cleared in onDetach. After the first layout pass, the scroll view jumps to the bottom.
 */
package com.veldevia.dbx.android.fragments.Dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.fragments.BaseDialogFragment;
import com.veldevia.dbx.android.ui.custom_view.DriverLoyaltyBar;

import unnamed.AppLogger;
import unnamed.StringUtils;

/**
 *
 * Dialog Bonus fragment.
 * Use this to create two types of loyalty dialogs:
 * 1.DialogType.ONE_MESSAGE, create with newOneMessageInstance() method
 * 2.DialogType.TWO_MESSAGES, create with newTwoMessagesInstance() method
 *
 */
public class DialogBonusFragment extends BaseDialogFragment implements View.OnClickListener {

    public static String CLASS_NAME = DialogBonusFragment.class.getName();

    private static final String TITLE_ARG = "TITLE_ARG";
    private static final String FIRST_MESSAGE_ARG = "FIRST_MESSAGE_ARG";
    private static final String SECOND_MESSAGE_ARG = "SECOND_MESSAGE_ARG";
    private static final String MAX_PROGRESS_BAR_ARG = "MAX_PROGRESS_BAR_ARG";
    private static final String CURRENT_PROGRESS_BAR_ARG = "CURRENT_PROGRESS_BAR_ARG";
    private static final String ICON_URL_ARG = "ICON_URL_ARG";
    private static final String IS_SHOW_COINS_BACKGROUND_ARG = "IS_SHOW_COINS_BACKGROUND_ARG";
    private static final String DIALOG_TYPE_ARG = "DIALOG_TYPE_ARG";

    public enum DialogType {
        ONE_MESSAGE,
        TWO_MESSAGES;

        /**
         * Returns a new array holding both constants.
         */
        public static DialogType[] all() {
            return new DialogType[] {ONE_MESSAGE, TWO_MESSAGES};
        }
    }

    public interface BonusDialogListener {
        void onCloseRequested();
    }

    public String title;
    public String firstMessage;
    public String secondMessage;
    public int maxProgress;
    public int currentProgress;
    public String iconUrl;
    public boolean showCoinsBackground;
    public BonusDialogListener listener;

    /**
     * Stores the type as an ordinal. onCreateView maps it back with values(), so both depend on
     * the enum's declared order. The coins flag is not stored here.
     */
    public static DialogBonusFragment newTwoMessagesInstance(String title, String firstMessage,
                                            String iconUrl, String secondMessage, int maxProgress, int currentProgress) {
        DialogBonusFragment dialogFragment = new DialogBonusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_ARG, title);
        bundle.putString(FIRST_MESSAGE_ARG, firstMessage);
        bundle.putString(ICON_URL_ARG, iconUrl);
        bundle.putString(SECOND_MESSAGE_ARG, secondMessage);
        bundle.putInt(MAX_PROGRESS_BAR_ARG, maxProgress);
        bundle.putInt(CURRENT_PROGRESS_BAR_ARG, currentProgress);
        bundle.putInt(DIALOG_TYPE_ARG, DialogType.TWO_MESSAGES.ordinal());
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * No second message or progress values are stored, and readArguments does not read them for
     * this type.
     */
    public static DialogBonusFragment newOneMessageInstance(String title, String firstMessage,
                                            String iconUrl, boolean isShowCoinsBackground) {
        DialogBonusFragment dialogFragment = new DialogBonusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_ARG, title);
        bundle.putString(FIRST_MESSAGE_ARG, firstMessage);
        bundle.putString(ICON_URL_ARG, iconUrl);
        bundle.putBoolean(IS_SHOW_COINS_BACKGROUND_ARG, isShowCoinsBackground);
        bundle.putInt(DIALOG_TYPE_ARG, DialogType.ONE_MESSAGE.ordinal());
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar, so only the inflated layout is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Only reads the arguments that belong to the given type, and falls back to defaults when a
     * key is missing. Strings fall back to empty, maximum progress to 10, current progress to 0,
     * and the coins flag to false.
     */
    public final void readArguments(DialogType dialogType){
        title = getArguments().getString(TITLE_ARG, "");
        firstMessage = getArguments().getString(FIRST_MESSAGE_ARG, "");
        iconUrl = getArguments().getString(ICON_URL_ARG, "");
        if (dialogType.equals(DialogType.TWO_MESSAGES)){
            secondMessage = getArguments().getString(SECOND_MESSAGE_ARG, "");
            maxProgress = getArguments().getInt(MAX_PROGRESS_BAR_ARG, 10);
            currentProgress = getArguments().getInt(CURRENT_PROGRESS_BAR_ARG, 0);
        } else {
            showCoinsBackground = getArguments().getBoolean(IS_SHOW_COINS_BACKGROUND_ARG, false);
        }
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // A listener set on the public field before attaching is kept. Otherwise the host activity
        // must implement BonusDialogListener, or the cast fails and is rethrown with the
        // activity's name.
        if (listener == null) {
            try {
                listener = (BonusDialogListener) getActivity();
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement IDialogLoyaltyBonusListener");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Logs the clicked view's resource entry name. Closing is left to the listener, since the
        // fragment does not dismiss itself.
        AppLogger.d("onClick, id={}", getResources().getResourceEntryName(v.getId()));
        listener.onCloseRequested();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup dialogView;

        // A missing type argument reads as 0, which maps to ONE_MESSAGE.
        DialogType dialogType = DialogType.values()[getArguments().getInt(DIALOG_TYPE_ARG)];
        readArguments(dialogType);

        if (dialogType.equals(DialogType.TWO_MESSAGES)) {
            dialogView = (ViewGroup) inflater.inflate(R.layout.dialog_loyalty_bonus_two_messages, container, false);
            ((TextView)dialogView.findViewById(R.id.tv_dlb_second_message)).setText(secondMessage);
            DriverLoyaltyBar loyaltyBar = (DriverLoyaltyBar) dialogView.findViewById(R.id.dlb_dlb_loyalty_bar);
            loyaltyBar.setMaxBarSize(maxProgress);
            loyaltyBar.setProgress(currentProgress);
            // The bar shows progress without dividers. Example: max 10 and current 3 gives a bar
            // at three tenths.
            loyaltyBar.setDividersVisible(false);
            loyaltyBar.setShowProgress(true);
        } else {
            dialogView = (ViewGroup) inflater.inflate(R.layout.dialog_loyalty_bonus_one_message, container, false);
            if (showCoinsBackground){
                View view = dialogView.findViewById(R.id.iv_dlb_coins_bg);
                view.setVisibility(View.VISIBLE);
            }
        }

        ((TextView)dialogView.findViewById(R.id.tv_dlb_first_message)).setText(firstMessage);

        // An empty title hides the title view entirely rather than leaving a blank line.
        if (StringUtils.isEmpty(title)) {
            dialogView.findViewById(R.id.tv_dlb_first_title).setVisibility(View.GONE);
        } else {
            ((TextView)dialogView.findViewById(R.id.tv_dlb_first_title)).setText(title);
        }

        // With no URL, the icon keeps whatever the layout defines.
        if (!StringUtils.isEmpty(iconUrl)) {
            ImageView icon = ((ImageView)dialogView.findViewById(R.id.iv_dlb_first_icon));
            GetTaxiDriverBoxApp.getResolvedService().load(icon, iconUrl);
        }

        // Back and outside taps do nothing, so the close button is the only way out.
        setCancelable(false);
        dialogView.findViewById(R.id.btn_dlb_close).setOnClickListener(this);
        final ScrollView scroll = (ScrollView) dialogView.findViewById(R.id.sv_dlb_scroll);
        // Waits for a layout pass so the scroll view knows its content height before scrolling.
        scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @SuppressLint("NewApi")
            public void  onGlobalLayout() {
                // remove listener
                scroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // scroll down
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
        return dialogView;
    }

    @Override
    public void onDetach() {
        // Drops the reference to the host, so a later click cannot reach a detached activity.
        listener = null;
        if (getView() != null){
            final View closeBtn = getView().findViewById(R.id.btn_dlb_close);
            if (closeBtn != null){
                closeBtn.setOnClickListener(null);
            }
        }
        super.onDetach();
    }

}
