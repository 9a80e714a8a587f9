/*
 * Renders a DBXDialogItem into the dbx_dialog layout. It turns the two buttons, the close view,
 * back, outside touches and the timeout into host callbacks. show stores the item in the
 * fragment's arguments, onCreate reads it back into one field, and every later step reads that
 * field. Button presses go through onButton, which dismisses the dialog and then dispatches by
 * button; cancellations go through onCancel. host looks up the receiver for each interface
 * separately, so one host may implement several and get several calls for one event.
 */
package com.veldevia.dbx.android.dbx_dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.veldevia.dbx.android.R;

/**
 * Shows a {@link DBXDialogItem}. A button click is reported with the item's request code to the
 * host (the parent fragment, else the activity) through whichever of the listener interfaces it
 * implements, then the dialog closes. Back, a touch outside or the item's timeout cancel it.
 */
public class DBXDialogFragment extends AppCompatDialogFragment {

    /**
     * show adds the dialog under this tag, and looks it up first to replace a dialog already
     * showing under the same FragmentManager.
     */
    public static final String TAG = "DBXDialogFragment";
    /**
     * The argument key of the serialized item; show writes it and onCreate reads it.
     */
    private static final String ARG_ITEM = "dbx_dialog_item";

    /** Button clicks as the payment screens receive them. */
    public interface OnButtonClickListener {
        default void onDialogButtonClick(@Nullable Integer requestCode) {
        }
    }

    /** Host callbacks of fragments and screens; each host overrides the ones it needs. */
    public interface Listener extends OnButtonClickListener {
        default void onDialogPositiveClick(@Nullable Integer requestCode) {
        }

        default void onDialogNegativeClick(@Nullable Integer requestCode) {
        }

        default void onDialogNeutralClick(@Nullable Integer requestCode) {
        }

        default void onDialogDismissed(@Nullable Integer requestCode) {
        }

        /** The positive button. */
        default void onDialogResult(@Nullable Integer requestCode) {
        }

        /** The negative button. */
        default void onDialogAction(@Nullable Integer requestCode) {
        }

        /** The dialog was cancelled without a button. */
        default void onDialogClosed(@Nullable Integer requestCode) {
        }
    }

    /** Host callbacks of the driver activities. */
    public interface DialogListener {
        void onPositiveButtonClick(Integer requestCode);

        void onNegativeButtonClick(Integer requestCode);

        void onNeutralButtonClick(Integer requestCode);

        void onDialogCancelled(Integer requestCode);
    }

    private DBXDialogItem item;
    /**
     * Kept as one Runnable in a field, so the object posted in onCreateView is the same one
     * removed in onDestroyView; a fresh lambda there would not match.
     */
    private final Runnable timeoutTask = this::cancelDialog;

    public static void showDialog(FragmentManager fm, DBXDialogItem item) {
        show(fm, item, false);
    }

    public static void show(FragmentManager fm, DBXDialogItem item) {
        show(fm, item, false);
    }

    /**
     * Replaces the dialog on screen, if any. Once the host's state is saved the dialog is shown only
     * when showAnyway is set, allowing state loss.
     */
    public static void show(FragmentManager fm, DBXDialogItem item, boolean showAnyway) {
        // After the host's state is saved, a plain call is dropped without showing anything and
        // without any callback.
        if (fm.isStateSaved() && !showAnyway) {
            return;
        }
        DBXDialogFragment fragment = new DBXDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);
        fragment.setArguments(args);
        Fragment current = fm.findFragmentByTag(TAG);
        // The previous dialog is dismissed, not cancelled, so its onCancel callbacks do not fire
        // when it is replaced.
        if (current instanceof DBXDialogFragment) {
            ((DBXDialogFragment) current).dismissAllowingStateLoss();
        }
        // Allowing state loss lets the showAnyway path commit after state is saved; the commit
        // runs later, not before show returns.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without show, which is the only
        // method here that sets arguments.
        item = (DBXDialogItem) requireArguments().getSerializable(ARG_ITEM);
        // setCancelable(false) blocks back and outside touches together, whatever
        // isOutsideDismissible says.
        setCancelable(item.isCancelable());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Both flags must be true for an outside touch to cancel. For example, isCancelable true
        // with isOutsideDismissible false leaves back working but ignores touches outside.
        dialog.setCanceledOnTouchOutside(item.isCancelable() && item.isOutsideDismissible());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dbx_dialog, container, false);
        ImageView icon = view.findViewById(R.id.dbx_dialog_icon);
        // icon is a resource id. An image URL, when present, is loaded next into the same view and
        // replaces it.
        if (item.getIcon() != null) {
            icon.setImageResource(item.getIcon());
            icon.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            // Glide.with(this) ties the load to this fragment's lifecycle.
            Glide.with(this).load(item.getImageUrl()).into(icon);
            icon.setVisibility(View.VISIBLE);
        }
        setText(view.findViewById(R.id.dbx_dialog_title), item.getTitle());
        TextView message = view.findViewById(R.id.dbx_dialog_message);
        setText(message, item.getMessage());
        // The gravity applies to the message only; null keeps the layout's own.
        if (item.getGravity() != null) {
            message.setGravity(item.getGravity());
        }
        Button positive = view.findViewById(R.id.dbx_dialog_positive);
        Button negative = view.findViewById(R.id.dbx_dialog_negative);
        setText(positive, item.getPositiveButtonText());
        setText(negative, item.getNegativeButtonText());
        // The whole button row hides when isButtonsVisible is false; separately, setText hides any
        // single button whose text is empty.
        view.findViewById(R.id.dbx_dialog_buttons).setVisibility(item.isButtonsVisible() ? View.VISIBLE : View.GONE);
        positive.setOnClickListener(v -> onButton(DialogInterface.BUTTON_POSITIVE));
        negative.setOnClickListener(v -> onButton(DialogInterface.BUTTON_NEGATIVE));
        View close = view.findViewById(R.id.dbx_dialog_close);
        close.setVisibility(item.getHasCloseButton() ? View.VISIBLE : View.GONE);
        // The close view reports as the neutral button, so hosts hear it through the neutral
        // callbacks, not onCancel.
        close.setOnClickListener(v -> onButton(DialogInterface.BUTTON_NEUTRAL));
        Integer timeout = item.getTimeoutSeconds();
        // Only a positive timeout schedules the cancel; for example, 5 posts it 5000 ms later. The
        // long multiply keeps large second counts from overflowing int.
        if (timeout != null && timeout > 0) {
            view.postDelayed(timeoutTask, timeout * 1000L);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        if (view != null) {
            // Removes the pending timeout so it cannot fire after the view is gone.
            view.removeCallbacks(timeoutTask);
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back, outside touches and the timeout all arrive here; the code is null when the item
        // has none.
        Integer code = item.getRequestCode();
        Listener listener = host(Listener.class);
        if (listener != null) {
            // Listener gets two calls for each cancellation, onDialogDismissed and then
            // onDialogClosed, with the same code; button presses never reach either.
            listener.onDialogDismissed(code);
            listener.onDialogClosed(code);
        }
        DialogListener dialogListener = host(DialogListener.class);
        if (dialogListener != null) {
            dialogListener.onDialogCancelled(code);
        }
    }

    /**
     * Cancelling rather than dismissing routes the timeout through onCancel, so hosts get the
     * cancel callbacks; with no dialog yet it does nothing.
     */
    private void cancelDialog() {
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    private void onButton(int which) {
        Integer code = item.getRequestCode();
        // The dialog is dismissed before any host is told, and button presses never pass through
        // onCancel.
        dismissAllowingStateLoss();
        Listener listener = host(Listener.class);
        // Listener extends OnButtonClickListener, so a host implementing Listener is found here as
        // well. On a positive press it then receives onDialogPositiveClick, onDialogResult and
        // onDialogButtonClick in that order.
        OnButtonClickListener buttonListener = host(OnButtonClickListener.class);
        DialogListener dialogListener = host(DialogListener.class);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (listener != null) {
                listener.onDialogPositiveClick(code);
                listener.onDialogResult(code);
            }
            if (buttonListener != null) {
                buttonListener.onDialogButtonClick(code);
            }
            if (dialogListener != null) {
                dialogListener.onPositiveButtonClick(code);
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // The negative branch skips OnButtonClickListener; only the positive branch calls
            // onDialogButtonClick.
            if (listener != null) {
                listener.onDialogNegativeClick(code);
                listener.onDialogAction(code);
            }
            if (dialogListener != null) {
                dialogListener.onNegativeButtonClick(code);
            }
        } else {
            // The last branch covers BUTTON_NEUTRAL, which only the close view sends.
            if (listener != null) {
                listener.onDialogNeutralClick(code);
            }
            if (dialogListener != null) {
                dialogListener.onNeutralButtonClick(code);
            }
        }
    }

    @Nullable
    private <T> T host(Class<T> type) {
        Fragment parent = getParentFragment();
        // The parent fragment wins when it implements type. isInstance is false for null, so with
        // no parent the activity is tried, and null is returned when neither matches.
        if (type.isInstance(parent)) {
            return type.cast(parent);
        }
        if (type.isInstance(getActivity())) {
            return type.cast(getActivity());
        }
        return null;
    }

    private static void setText(TextView view, @Nullable String text) {
        view.setText(text);
        // Null or empty text hides the view, so a missing button label removes that button.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
