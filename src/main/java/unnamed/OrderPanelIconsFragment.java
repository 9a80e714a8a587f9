package unnamed;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.Division;
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.PeakTime;

/**
 * Panel of order icons: division, peak time, bonus rating, no-subs and fixed or cap price. Each
 * bind method shows or hides one item and sets hasVisibleContent when it shows one. refreshPanel
 * clears the flag first and reveals the whole panel only if some item set it.
 */
public class OrderPanelIconsFragment extends DbxBaseFragment
{
    public static final String TAG = "bV1";
    private static final String ARG_CURRENCY_SYMBOL = "ARG_CURRENCY_SYMBOL";
    private static final String ARG_REGION_ID = "ARG_REGION_ID";

    public String currencySymbol;
    public int regionId;
    /**
     * Written by the bind methods during refreshPanel and read at its end. It only reflects the
     * current order right after a refresh.
     */
    public boolean hasVisibleContent = false;
    public Order order;

    /**
     * The values travel in the arguments bundle so they survive fragment recreation. onCreate
     * copies them back into the fields.
     */
    public static OrderPanelIconsFragment newInstance(String currency, int regionId)
    {
        OrderPanelIconsFragment fragment = new OrderPanelIconsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CURRENCY_SYMBOL, currency);
        args.putInt(ARG_REGION_ID, regionId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Updates the Bonus Rating UI
     *
     * @param rootView The root view of the panel
     */
    public final void bindBonusRating(View rootView, String bonusRating)
    {
        ImageView ivBonusRating = rootView.findViewById(R.id.iv_fod_bonus_rating);
        View vBonusRating = rootView.findViewById(R.id.v_fod_bonus_rating_separator);

        // Null and empty both hide the item. Any non-empty text shows it, and the text itself is
        // never displayed.
        boolean showBonusRating = bonusRating != null && !bonusRating.isEmpty();

        if (showBonusRating)
        {
            hasVisibleContent = true;
            ivBonusRating.setVisibility(View.VISIBLE);
            vBonusRating.setVisibility(View.VISIBLE);
        }
        else
        {
            ivBonusRating.setVisibility(View.GONE);
            vBonusRating.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the No Subs UI
     *
     * @param rootView The root view of the panel
     */
    public final void bindNoSubs(View rootView, String noSubs)
    {
        ImageView ivNoSubs = rootView.findViewById(R.id.iv_fod_no_subs);
        View vNoSubAmount = rootView.findViewById(R.id.v_fod_no_subs_separator);

        boolean showNoSubs;

        showNoSubs = noSubs != null && !noSubs.isEmpty();

        if (showNoSubs)
        {
            hasVisibleContent = true;
            ivNoSubs.setVisibility(View.VISIBLE);
            vNoSubAmount.setVisibility(View.VISIBLE);
        }
        else
        {
            ivNoSubs.setVisibility(View.GONE);
            vNoSubAmount.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the division UI.
     *
     * @param rootView The root view of the panel
     */
    public final void bindDivision(View rootView, Division division)
    {
        // get vertical separator view
        View vDrivingClass = rootView.findViewById(R.id.v_fod_division_separator);

        // get the class layout
        ViewGroup llDrivingClass = rootView.findViewById(R.id.ll_fod_division_layout);

        // The layout is hidden first, so a division with neither name nor image leaves it gone.
        llDrivingClass.setVisibility(View.GONE);
        vDrivingClass.setVisibility(View.GONE);

        // if present updates the UI with the data from the order
        if (division != null)
        {
            if (StringUtils.isEmpty(division.getImageUrl()) && StringUtils.isEmpty(division.getName()))
            {
                // bindDivision runs first in refreshPanel, so the flag is still false here.
                // Calling it after another bind method would clear that item's vote for showing
                // the panel.
                hasVisibleContent = false;
            }
            else
            {
                // make elements visible
                vDrivingClass.setVisibility(View.VISIBLE);
                llDrivingClass.setVisibility(View.VISIBLE);

                hasVisibleContent = true;

                // Name and image are applied independently. An empty name leaves whatever text the
                // view already held.
                if (!StringUtils.isEmpty(division.getName()))
                {
                    TextView tvDivisionName = rootView.findViewById(R.id.tv_fod_division_name);
                    tvDivisionName.setText(division.getName());
                }

                if (!StringUtils.isEmpty(division.getImageUrl()))
                {
                    // get the image view of the division
                    ImageView ivDivision = rootView.findViewById(R.id.iv_fod_division);

                    // regionId 2 gets its own placeholder, used when the image load fails.
                    int errorPlaceholder = R.drawable.ic_class_placeholder;
                    if (regionId == 2)
                        errorPlaceholder = R.drawable.ic_class_placeholder_uk;

                    GetTaxiDriverBoxApp.getResolvedService().loadWithPlaceholder(ivDivision, division.getImageUrl(), errorPlaceholder);
                }
            }
        }
    }

    /**
     * Updates the Peak Time UI.
     *
     * @param rootView The root view of the panel
     */
    public final void bindPeakTime(View rootView, PeakTime peakTime)
    {
        View vPeakTimeAmount = rootView.findViewById(R.id.v_fod_peak_time_separator);
        View llPeakTimeAmount = rootView.findViewById(R.id.panel_peak_time_layout);
        TextView tvPeakTimeAmount = rootView.findViewById(R.id.tv_fod_peak_time_amount);

        // A zero or negative badge price hides the item the same way a missing peak time does.
        if (peakTime != null && peakTime.getPanelBadgePrice() > 0)
        {
            llPeakTimeAmount.setVisibility(View.VISIBLE);
            vPeakTimeAmount.setVisibility(View.VISIBLE);
            hasVisibleContent = true;

            CharSequence spannableAmount = OrderTextFormatter.formatHalfSizedPrice(currencySymbol, peakTime.getPanelBadgePrice(), regionId);
            // SPANNABLE keeps the size spans added by the formatter.
            tvPeakTimeAmount.setText(spannableAmount, TextView.BufferType.SPANNABLE);
        }
        else
        {
            llPeakTimeAmount.setVisibility(View.GONE);
            vPeakTimeAmount.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the fixed and cap price UI.
     *
     * @param rootView The root view of the panel, used for getting and updating the UI
     * @param capPrice Holds the cap price of the order
     * @param fixPrice Holds the fix price of the order
     */
    public final void bindFixPriceOrCap(View rootView, Double capPrice, Order.OrderStatus orderStatus, double fixPrice)
    {

        // capPrice must be non-null because the comparison below unboxes it. A positive cap wins
        // over the fix price: cap 30 with fix 25 shows 30 under the cap label.
        View llFixPrice = rootView.findViewById(R.id.panel_fix_price_layout);
        // The cap price is shown in preference to the fix price
        if (capPrice > 0)
        {
            bindFixPrice(rootView, llFixPrice, capPrice, getString(R.string.cap_payment));
        }
        else if (fixPrice > 0)
        {
            bindFixPrice(rootView, llFixPrice, fixPrice, getString(R.string.fix_price));
        }
        else
        {
            llFixPrice.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the price panel with the given price and label.
     */
    public final void bindFixPrice(View rootView, View llFixPrice, double price, String fixPriceText)
    {
        // This always marks the panel as visible, so callers invoke it only when a price is to be
        // shown.
        hasVisibleContent = true;
        llFixPrice.setVisibility(View.VISIBLE);

        // add currency symbol and fix price with text size which is 80 % of the normal size
        SpannableString spannableAmount = OrderTextFormatter.formatStyledDecimal(0.8f, currencySymbol, price, regionId);
        // get the text view for the fix price
        TextView tvFixPrice = rootView.findViewById(R.id.tv_fod_fix_price);
        // set the spannable text
        tvFixPrice.setText(spannableAmount);
        // The label is whichever string the caller passed: the cap payment or the fix price text.
        TextView ivFixSign = rootView.findViewById(R.id.iv_fod_fix_price_sign);
        ivFixSign.setText(fixPriceText);

    }

    /**
     * Builds a pending order from the future booking details and shows it in the panel.
     */

    public void setOrderDetails(@NonNull FutureBookingOrderDetails details, boolean isCap)
    {

        // A fresh Order holds only the fields the panel reads, and its status is always Pending.
        Order order = new Order();
        order.setDivision(details.getDivision());
        order.setPeakTime(details.getPeakTime());
        order.setBonusRating(details.getBonusRating());
        order.setChargeFree(details.getChargeFree());
        order.setCapPrice(details.getCapPrice());
        order.setFixedChargePrice(details.getFixedChargePrice());
        order.setStatus(Order.OrderStatus.Pending);

        setOrder(order);
    }

    /**
     * The order is stored before refreshing. Before the view exists, getView() is null and nothing
     * is drawn; onCreateView draws the stored order later.
     */
    public void setOrder(@Nullable Order order)
    {
        this.order = order;

        refreshPanel(getView());
    }

    /**
     * Updates the state of the fragment by the settings of the Order currently being displayed.
     * The panel is shown only if at least one of its items is visible.
     */
    public final void refreshPanel(View rootView)
    {
        // This also covers setOrder being called before the view is created or after it is
        // destroyed.
        if (rootView == null)
            return;

        View llPanelIcons = rootView.findViewById(R.id.ll_fod_panel_icons);
        // The panel stays hidden until one of its items is shown
        llPanelIcons.setVisibility(View.GONE);
        // Resetting here keeps items from a previous order from keeping the panel visible.
        hasVisibleContent = false;

        // With a null order the panel stays hidden, and the items keep their earlier visibility
        // inside it.
        if(order != null)
        {
            bindDivision(rootView, order.getDivision());
            bindPeakTime(rootView, order.getPeakTime());
            bindBonusRating(rootView, order.getBonusRating());
            bindNoSubs(rootView, order.getChargeFree());
            bindFixPriceOrCap(rootView, order.getCapPrice(),order.getStatus(), order.getFixedChargePrice());
        }

        if (hasVisibleContent)
            llPanelIcons.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, currencySymbol stays null and regionId stays 0.
        if (getArguments() != null)
        {
            currencySymbol = getArguments().getString(ARG_CURRENCY_SYMBOL);
            regionId = getArguments().getInt(ARG_REGION_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_panel_icons, container, false);
        // getView() does not return this view yet, so the refresh runs on it directly and an order
        // set earlier appears at once.
        refreshPanel(view);
        return view;
    }
}
