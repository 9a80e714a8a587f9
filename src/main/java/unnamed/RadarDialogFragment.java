/*
 * Shows a full-screen dialog with a coloured icon, one or two messages, an optional destination
 * line and an animated radar, then reports its tag to a Listener when it closes. Arguments packed
 * by newInstance are read in onCreate and bound to views in onViewCreated, and the radar with its
 * optional timeout runs from onStart to onStop. A timeout, a tap on the container when cancelable,
 * or a cancel each pass the tag to the listener. update swaps the content in place while the
 * fragment is attached.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.fragments.BaseDialogFragment;
import com.veldevia.dbx.android.ui.custom_view.RadarView;

public class RadarDialogFragment extends BaseDialogFragment implements View.OnClickListener, Handler.Callback {
    /** True between onPause and onResume, when a dismissal must allow state loss. */
    public boolean isPaused;

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    public static String TAG = "xi0";
    /**
     * Message code posted by the timeout Handler; handleMessage treats this code, and no other, as
     * the timeout.
     */
    private static final int MSG_STOP_RADAR = 565;
    private static final String ARG_TAG="ARG_TAG";
    private static final String ARG_COLOR="ARG_COLOR";
    private static final String ARG_ICON="ARG_ICON";
    private static final String ARG_MESSAGE="ARG_MESSAGE";
    private static final String ARG_DELAY="ARG_DELAY";
    private static final String ARG_DESTINATION="ARG_DESTINATION";
    private static final String ARG_SECOND_MESSAGE="ARG_SECOND_MESSAGE";
    private static final String ARG_IS_CANCELABLE="ARG_IS_CANCELABLE";

    public RadarView radarView;
    public ImageView iconView;
    public TextView messageView, secondMessageView;
    public LinearLayout destinationBox;
    public TextView destinationText;

    /**
     * Caller-chosen id handed back in onDialogDismissed, so one listener can tell several dialogs
     * apart.
     */
    public int tag;
    /**
     * A color resource id, not a colour value; ContextCompat.getColor resolves it for the icon
     * circle, the message text and the radar.
     */
    public int color;
    public int iconRes;
    /**
     * -1 disables the timeout; any other value is the delay before the dialog dismisses itself.
     */
    public long delayMillis;
    /**
     * Set by startRadar when a timeout is armed and cleared by stopTimer.
     */
    public Handler timeoutHandler;
    /**
     * Taken from the host Context in onAttach when it implements Listener, or set through
     * setListener; onDetach clears it.
     */
    public Listener listener;
    public String message;
    public String secondMessage;
    public String destination;
    public boolean cancelable = true;



    /**
     * Packs every value into arguments so it is restored after the fragment is re-created. A null
     * dest reads back as an empty string in onCreate.
     */
    public static RadarDialogFragment newInstance(int tag, int color, String message, String secondMessage, int icon, String dest, long delayMillis, boolean isCancelable) {
        Bundle args = new Bundle();
        args.putInt(ARG_TAG, tag);
        args.putInt(ARG_COLOR, color);
        args.putInt(ARG_ICON, icon);
        args.putLong(ARG_DELAY, delayMillis);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_SECOND_MESSAGE, secondMessage);
        args.putBoolean(ARG_IS_CANCELABLE, isCancelable);
        args.putString(ARG_DESTINATION, dest);
        RadarDialogFragment fragment = new RadarDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface Listener {
        void onDialogDismissed(int tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof Listener) {
                listener = (Listener) context;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Only the container tap is handled, and only when cancelable; otherwise the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dn_container: {
                if (cancelable) {
                    notifyAndDismiss();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the values later set by update across configuration changes,
        // because onCreate does not run again to re-read the original arguments.
        setRetainInstance(true);
        setStyle(0, R.style.FullScreenDialog);
        if (getArguments() != null) {
            tag = getArguments().getInt(ARG_TAG);
            color = getArguments().getInt(ARG_COLOR);
            iconRes = getArguments().getInt(ARG_ICON);
            message = getArguments().getString(ARG_MESSAGE);
            delayMillis = getArguments().getLong(ARG_DELAY);
            secondMessage = getArguments().getString(ARG_SECOND_MESSAGE);
            cancelable = getArguments().getBoolean(ARG_IS_CANCELABLE);
            destination = getArguments().getString(ARG_DESTINATION, "");
        }
        // This also runs when there are no arguments, and then uses the field default of true.
        setCancelable(cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_full_screen_alert, container, false);

        messageView = (TextView) v.findViewById(R.id.tv_dr_message);
        secondMessageView = (TextView) v.findViewById(R.id.tv_dr_message_second);
        iconView = (ImageView) v.findViewById(R.id.iv_dn_icon_circle);
        radarView = (RadarView) v.findViewById(R.id.radar_view);

        destinationBox = v.findViewById(R.id.destinationBox);
        destinationText = v.findViewById(R.id.txtDestination);


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.rl_dn_container).setOnClickListener(this);
        bindContent();
        updateDestination();
    }

    /**
     * The radar and timeout start on every onStart and are torn down in onStop. A dialog stopped
     * 3000 ms into a 5000 ms delay therefore gets a fresh 5000 ms when it starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        startRadar();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel from the dialog itself reports the tag here. The dialog closes as part of the
        // cancel, so no dismiss call follows.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDialogDismissed(tag);
        }
    }

    /**
     * The null token matches every pending message, so no timeout fires after a stop. Both null
     * checks let this run before the views exist or twice in a row.
     */
    private void stopTimer() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        if (radarView != null) {
            radarView.stop();
        }
    }

    /**
     * The listener hears first, even when no FragmentManager is attached and nothing is dismissed.
     * After onPause the saved state is already written, so the state-loss variant is used instead
     * of dismiss.
     */
    public void notifyAndDismiss() {
        if (listener != null) {
            listener.onDialogDismissed(tag);
        }
        if (getFragmentManager() != null) {
            if (!isPaused) {
                super.dismiss();
            } else {
                super.dismissAllowingStateLoss();
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void bindContent() {
        // Resolving the resource needs an attached Context, so binding only works after attach.
        int circleColor = ContextCompat.getColor(getContext(), color);
        GradientDrawable circle = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.outer_oval);
        circle.setColor(circleColor);
        iconView.setBackground(circle);
        iconView.setImageResource(iconRes);

        messageView.setText(message);
        messageView.setTextColor(circleColor);

        // An empty secondMessage leaves the view's current text unchanged, including text bound
        // earlier.
        if (!TextUtils.isEmpty(secondMessage)) {
            secondMessageView.setText(secondMessage);
        }

    }
    public final void updateDestination(){
        // Both null and "" hide the box.
        if(!TextUtils.isEmpty(destination)){
            destinationBox.setVisibility(View.VISIBLE);
            destinationText.setText(destination);
        }else{
            destinationBox.setVisibility(View.GONE);
        }
    }

    public final void startRadar() {
        int boxColor = ContextCompat.getColor(getContext(), color);

        radarView.show(getContext().getResources().getDimensionPixelSize(R.dimen.radar_dialog_radar_size), false, boxColor);
        radarView.start();

        // -1 means no timeout. A delay of 0 posts the message at once, so the dialog closes on the
        // next pass of the looper.
        if (delayMillis != -1) {
            timeoutHandler = new Handler(this);
            timeoutHandler.sendEmptyMessageDelayed(MSG_STOP_RADAR, delayMillis);
        }
    }

    /**
     * Re-binds a live dialog without re-creating it. The old timeout is cancelled before
     * startRadar arms the new one, so only the new delay applies. When no Context is attached
     * nothing changes, not even the fields.
     */
    public void update(int tag, int color, String message, String secondMessage, int iconRes, String dest, long delayMillis, boolean isCancelable) {
        if (this.getContext() != null) {
            this.tag = tag;
            this.color = color;
            this.iconRes = iconRes;
            this.destination = dest;
            this.message = message;
            this.delayMillis = delayMillis;
            this.secondMessage = secondMessage;
            this.cancelable = isCancelable;

            stopTimer();
            bindContent();
            setCancelable(isCancelable);
            startRadar();
            updateDestination();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only MSG_STOP_RADAR is consumed; any other code returns false and is left to the
        // Handler.
        switch (msg.what) {
            case MSG_STOP_RADAR: {
                notifyAndDismiss(); 
                return true;
            }
        }
        return false;
    }
}
