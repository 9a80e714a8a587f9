/*
 * Shows a bottom sheet dialog that lists actions supplied by a host listener, one row per item,
 * and closes itself after a row's action runs. Settings travel through the argument bundle built
 * by newInstance and are read back in onCreate. They are applied in onResume after the items are
 * fetched with the tag, so the peek height can scale with the item count. The nested adapter binds
 * each ActionItem's icon, title styling, optional subtitle and state, and calls back through
 * ActionListener to close the sheet. Cancelling the sheet instead reports to the host's
 * onCancelled with the same tag.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class ActionBottomSheetFragment<T extends ActionItem> extends BottomSheetDialogFragment implements ActionListener {
    /**
     * Identifies this sheet to the host, which receives it in loadItems and onCancelled; the empty
     * default is replaced by the argument value in onCreate, which may itself be null.
     */
    public String tag = "";
    public int actionTitleSelectorId;
    /**
     * Height in pixels of a single row; setPeekHeight multiplies it by the number of loaded items.
     */
    public int peekHeight;
    /**
     * Passed unchanged with the height to the dialog window's setLayout, so it takes pixel sizes
     * or the ViewGroup.LayoutParams size constants.
     */
    public int windowLayoutWidth;
    public int windowLayoutHeight;
    public ColorStateList titleColors;
    /**
     * Refetched from the listener on every resume; null is treated by the adapter as zero rows and
     * makes it ask the sheet to close.
     */
    public ArrayList<T> items;
    public Listener<T> listener;

    /**
     * Stores every setting in the argument bundle rather than in fields, so the values survive the
     * system recreating the fragment; onCreate reads them back under the same keys.
     */
    public static ActionBottomSheetFragment newInstance(int peekHeight, int windowLayoutWidth,
                                                        int windowLayoutHeight, int actionTitleSelectorId, String tag) {
        ActionBottomSheetFragment fragment = new ActionBottomSheetFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_PEEK_HEIGHT, peekHeight);
        args.putInt(LAYOUT_WINDOW_WIDTH, windowLayoutWidth);
        args.putInt(LAYOUT_WINDOW_HEIGHT, windowLayoutHeight);
        args.putInt(ACTION_TITLE_SELECTOR_ID, actionTitleSelectorId);
        args.putString(TAG_KEY, tag);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String TAG_KEY = "tag_key";
    private static final String LAYOUT_PEEK_HEIGHT = "peek_height";
    private static final String LAYOUT_WINDOW_WIDTH = "window_layout_width";
    private static final String LAYOUT_WINDOW_HEIGHT = "window_layout_height";
    private static final String ACTION_TITLE_SELECTOR_ID = "action_title_selector_id";

    public interface Listener<T extends ActionItem> {
        ArrayList<T> loadItems(String tag);

        void onCancelled(DialogInterface dialog, String tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A ClassCastException from the lookup is rethrown with the context's text added to
            // the message.
            listener = FragmentUtils.findListener(this, ActionBottomSheetFragment.Listener.class);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IDialogBottomSheet");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancellation reaches the host only when a listener was found at attach time.
        if (listener != null)
            listener.onCancelled(dialog, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so the fragment has to be created through
        // newInstance or given an equivalent bundle.
        Bundle args = getArguments();
        peekHeight = args.getInt(LAYOUT_PEEK_HEIGHT);
        windowLayoutWidth = args.getInt(LAYOUT_WINDOW_WIDTH);
        windowLayoutHeight = args.getInt(LAYOUT_WINDOW_HEIGHT);
        actionTitleSelectorId = args.getInt(ACTION_TITLE_SELECTOR_ID);
        tag = args.getString(TAG_KEY);
        // The selector resource is resolved once against the current theme, and every row then
        // shares this one ColorStateList.
        titleColors = getResources().getColorStateList(actionTitleSelectorId, getContext().getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_scrollable_bottom_actions_sheet_fragment, container, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is cast straight to RecyclerView, so the root of the inflated layout has to be
        // the list itself.
        RecyclerView list = (RecyclerView) getView();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loading happens on every resume so a returning sheet shows the host's current items, and
        // it must come before setPeekHeight, which reads items.size().
        items = listener.loadItems(tag);
        list.setAdapter(new ActionAdapter<>(LayoutInflater.from(getContext()), items, this, titleColors));
        setPeekHeight(peekHeight);
        setWindowLayout(windowLayoutWidth, windowLayoutHeight);
    }

    // The peek height grows with the number of items.
    private void setPeekHeight(int height) {
        // The sheet container is the RecyclerView's parent, whose CoordinatorLayout params carry
        // the behavior. Example: peekHeight 48 with 5 items gives 240 pixels, and null items give
        // 0.
        View bottomSheet = (View) ((RecyclerView) getView()).getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (bottomSheet.getLayoutParams());
        CoordinatorLayout.Behavior baseBehavior = params.getBehavior();
        // With any other behavior, or none, the peek height is left as it was.
        if (baseBehavior != null && baseBehavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior behavior = (BottomSheetBehavior) baseBehavior;
            behavior.setPeekHeight(height * (items == null ? 0 : items.size()));
        }
    }

    public final void setWindowLayout(int width, int height) {
        // Resizes the dialog's window as a whole, not the list inside it.
        this.getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void dismissSheet() {
        // Called by the adapter after a row's action runs, and when it finds a null item list.
        this.dismiss();
    }

    // Adapter
    static public class ActionAdapter<T extends ActionItem> extends RecyclerView.Adapter<ActionBottomSheetFragment.ActionAdapter.ActionViewHolder> {
        public LayoutInflater inflater;
        public ArrayList<T> items;
        /**
         * Receives dismissSheet calls; the click handler clears this field after its first use.
         */
        public ActionListener listener;
        public ColorStateList textColor;

        public ActionAdapter(LayoutInflater inflater, ArrayList<T> items, ActionListener listener, ColorStateList textColor) {
            this.inflater = inflater;
            this.items = items;
            this.listener = listener;
            this.textColor = textColor;
        }


        @Override
        public int getItemCount() {
            // A null list makes the adapter ask the sheet to close and report zero rows, rather
            // than show an empty sheet.
            if (items == null)
                listener.dismissSheet();
            return items == null ? 0 : items.size();
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without attaching to the parent, because RecyclerView adds them
            // itself.
            return new ActionViewHolder(inflater.inflate(R.layout.layout_mode_controller_action_item, parent, false), listener);
        }

        @Override
        public void onBindViewHolder(ActionViewHolder holder, int position) {
            T item = items.get(position);

            // Set Icon
            if (item.getIconResId() != ActionItem.NO_ICON)
                holder.getIcon().setImageResource(item.getIconResId());
            else
                holder.getIcon().setImageDrawable(null);
            // Set Style
            holder.getTitle().setText(item.getTitle());
            // Typeface and alpha are set on every bind, because a recycled holder keeps whatever
            // the previous item set.
            holder.getTitle().setTypeface(Typeface.create(item.getFontFamily(), Typeface.NORMAL));
            holder.getTitle().setAlpha(item.getTitleAlpha());
            // Set color if it is used.
            if (!(textColor == null)) {
                // When no selector colors exist, the title keeps the color given in the row
                // layout.
                holder.getTitle().setTextColor(textColor);
            }
            // Set sub-title
            String subTitle = item.getSubtitle();
            // GONE removes the subtitle's space for rows without one. The visible branch sets
            // VISIBLE again because the holder may come from a row that hid it.
            if (StringUtils.isEmpty(subTitle))
                holder.getSubtitle().setVisibility(View.GONE);
            else {
                holder.getSubtitle().setVisibility(View.VISIBLE);
                holder.getSubtitle().setText(subTitle);
            }
            holder.getSubtitle().setAlpha(item.getSubtitleAlpha());
            // Set Action
            holder.setAction(item.getAction());
            // Set state
            holder.itemView.setSelected(item.isSelected());
            // Selected and enabled states let a state-based title color, such as titleColors,
            // change with the item.
            holder.itemView.setEnabled(item.isEnabled());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's action runs before the sheet is dismissed.
                    holder.getAction().run();
                    if (listener != null)
                        listener.dismissSheet();
                    // listener is the adapter's field, not a per-row copy, so only the first click
                    // on any row calls dismissSheet; later clicks still run their actions.
                    listener = null;
                }
            });
        }


        /**
         * Holds the three row views, looked up by id once per inflated row, and the action stored
         * at each bind.
         */
        static public class ActionViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView subtitle;
            public Runnable action;
            public ActionListener listener;

            public ActionViewHolder(View itemView, ActionListener listener) {
                super(itemView);
                this.title = itemView.findViewById(R.id.tv_quick_action_title);
                this.subtitle = itemView.findViewById(R.id.tv_quick_action_subtitle);
                this.icon = itemView.findViewById(R.id.iv_quick_action_item_icon);
                this.listener = listener;
            }

            public TextView getTitle() {
                return title;
            }

            public TextView getSubtitle() {
                return subtitle;
            }

            public ImageView getIcon() {
                return icon;
            }

            public Runnable getAction() {
                return action;
            }

            public void setAction(Runnable action) {
                this.action = action;
            }
        }
    }
}
