/*
 * Shows an order's price breakdown as a RecyclerView list in which each row reports a row type.
 * getItemViewType turns that type into a layout id, and onCreateViewHolder inflates that layout
 * and picks a holder class from the same id. Before any bind, each new holder gets the adapter's
 * currency code and decimal places. onBindViewHolder hands the row at the position to the holder's
 * bind. The holders show totals, fee lines, a learn-more footer, a rider rating widget that starts
 * a background service when a new score is picked, and a drive summary whose map is drawn once the
 * map is ready.
 */
package unnamed;

import com.google.maps.android.PolyUtil;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.ui.custom_view.RatingView;
import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.OrderBreakdown;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.services.NetworkBackgroundIntentService;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryBreakdownAdapter extends RecyclerView.Adapter<HistoryBreakdownAdapter.BaseViewHolder> {

    /**
     * The adapter keeps the list it was given rather than a copy, so replaceItems clears and
     * refills that same list object.
     */
    private List<HistoryBreakdownAdapter.BreakdownRow> rows;
    private String currencyCode;
    private int decimalPlaces;
    private String titleText;
    private String buttonText;
    /**
     * A fixed pixel width applied only to drive summary rows; zero or less leaves the layout's own
     * width.
     */
    private int itemWidth;
    /**
     * Used only by rate-rider holders, to fetch the text shown when a rider is marked not to be
     * matched again.
     */
    private MediaRepository2 textResolver;
    public HistoryBreakdownAdapter(List<HistoryBreakdownAdapter.BreakdownRow> rows, String currencyCode, int decimalPlaces, int itemWidth, MediaRepository2 textResolver, String titleText, String buttonText) {
        this.rows = rows;
        this.currencyCode = currencyCode;
        this.decimalPlaces = decimalPlaces;
        this.itemWidth = itemWidth;
        this.textResolver = textResolver;
        this.buttonText = buttonText;
        this.titleText = titleText;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder viewHolder;
        // The view type is already a layout id, so it can be inflated directly, and the branches
        // below only choose which holder wraps the inflated view.
        View rootView = inflater.inflate(viewType, parent, false);
        if (viewType == R.layout.item_history_breakdown_common_two_lines) {
            viewHolder = new CommonTwoLinesViewHolder(rootView);
        } else if (viewType == R.layout.item_history_breakdown_title) {
            viewHolder = new TotalItemViewHolder(rootView);
        } else if (viewType == R.layout.item_history_breakdown_footer) {
            viewHolder = new LearnMoreViewHolder(rootView);
        } else if (viewType == R.layout.layout_history_breakdown_drive_summary) {
            // Only the map row gets explicit layout params; every other layout keeps the params it
            // was inflated with.
            if (itemWidth > 0) {
                rootView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            viewHolder = new DriveSummaryViewHolder(rootView, parent.getContext().getResources());
        } else if (viewType == R.layout.layout_recyclerview_totals_header) {
            viewHolder = new TotalsHeaderViewHolder(rootView);
        } else if(viewType == R.layout.layout_history_rate_rider){
            viewHolder = new RateRiderViewHolder(rootView, textResolver);
        } else {
            viewHolder = new FeeViewHolder(rootView);
        }

        // Currency settings are set once, when the holder is created, and every later bind of a
        // recycled holder reuses them.
        viewHolder.setCurrencyCode(this.currencyCode);
        viewHolder.setDecimalPlaces(this.decimalPlaces);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The adapter uses the raw holder type, so the row's class must match the holder's generic
        // type or bind fails with a ClassCastException when it runs.
        BreakdownRow row = rows.get(position);
        holder.bind(row);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    // The view type of a row is the id of the layout it is inflated from.
    @Override
    public int getItemViewType(int position) {
        switch (rows.get(position).getRowType()) {
            // Header and Subtotal share one layout and therefore reach the same holder class.
            case Header:
            case Subtotal:
                return R.layout.item_history_breakdown_subtitle;
            case CommonTwoLines:
                return R.layout.item_history_breakdown_common_two_lines;
            case Common:
                return R.layout.item_history_breakdown_common;
            case TotalsHeader:
                return R.layout.item_history_breakdown_title;
            case Footer:
                return R.layout.item_history_breakdown_footer;
            case Map:
                return R.layout.layout_history_breakdown_drive_summary;
            case ScrollableHeader:
                return R.layout.layout_recyclerview_totals_header;
            case RateRider:
                return R.layout.layout_history_rate_rider;
            default:
                // Row types without a case get the base adapter's view type rather than a layout
                // id.
                return super.getItemViewType(position);
        }
    }

    public void replaceItems(List<HistoryBreakdownAdapter.BreakdownRow> items) {
        // Guards against a null list passed to the constructor, so later calls always have a list
        // to fill.
        if (this.rows == null) {
            this.rows = new ArrayList<>();
        }
        this.rows.clear();
        this.rows.addAll(items);
        // The whole list is redrawn on every replacement, with no per-item change events.
        notifyDataSetChanged();
    }

    /**
     * Base for every holder, where T is the row class that its bind expects; the currency fields
     * are filled by the adapter right after construction.
     */
    public static abstract class BaseViewHolder<T extends BreakdownRow> extends RecyclerView.ViewHolder {
        protected String currencyCode;
        protected int decimalPlaces;

        public BaseViewHolder(View view) {
            super(view);
        }

        public abstract void bind(T row);

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setDecimalPlaces(int decimalPlaces) {
            this.decimalPlaces = decimalPlaces;
        }
    }

    public interface BreakdownRow {
        OrderBreakdown.RowType getRowType();
    }

    /**
     * Shows a titled amount with an optional subtitle, and is created for the title layout used by
     * TotalsHeader rows.
     */
    public static class TotalItemViewHolder extends BaseViewHolder<TotalRow>  {

        private final TextView titleView;
        private final TextView subtitleView;
        private final TextView costView;
        public TotalItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_apwm_total_title);
            costView = view.findViewById(R.id.tv_apwm_total_cost);
            subtitleView = view.findViewById(R.id.tv_apwm_total_subtitle);
        }

        @Override
        public void bind(TotalRow row) {

            // Currency amounts go through the styled formatter with a scale of 1, while other
            // amounts are printed with %f in the default locale, which always gives six decimals,
            // so 2.5 shows as 2.500000 in an English locale.
            SpannableString costText = row.isCurrency() ? OrderTextFormatter.formatStyledDecimal(1f, currencyCode, row.getAmount(), decimalPlaces) : new SpannableString(String.format(Locale.getDefault(), "%f", row.getAmount()));
            costView.setText(costText);
            titleView.setText(row.getTitle());
            // Both branches set visibility because holders are recycled, and a subtitle shown for
            // one row would otherwise stay visible for the next row.
            if (!StringUtils.isEmpty(row.getSubtitle())) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(row.getSubtitle());
                // A row can show its subtitle in the disabled state while keeping it visible.
                subtitleView.setEnabled(!row.isSubtitleDisabled());
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }
    }

    public static class TotalsHeaderViewHolder extends BaseViewHolder<TotalsHeaderRow> {

        private final TextView titleView;
        private final TextView subtitleView;

        public TotalsHeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_history_breakdown_title);
            subtitleView = view.findViewById(R.id.tv_history_breakdown_subtitle);
        }

        @Override
        public void bind(TotalsHeaderRow row) {

            // The total is always formatted as currency, and the currency code is normalized
            // first, unlike the other holders.
            SpannableString costText = OrderTextFormatter.formatStyledDecimal(1f, StringUtils.normalize(currencyCode), row.getTotal(), decimalPlaces);
            titleView.setText(costText);

            // Builds a line such as "Ride | #1234" from the description and the order number.
            subtitleView.setText(String.format(Locale.getDefault(), "%s | #%s", row.getDescription(), row.getOrderNumber()));
        }
    }

    private static class FeeViewHolder extends BaseViewHolder<FeeRow> {

        private TextView nameView;
        private TextView costView;
        private LinearLayout iconsLayout;

        public FeeViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_if_fee_name);
            costView = (TextView) view.findViewById(R.id.tv_if_fee_cost);
            iconsLayout = (LinearLayout) view.findViewById(R.id.ll_icons);
        }

        @Override
        public void bind(FeeRow row) {

            // Same formatting as the total rows: the styled currency formatter or a plain
            // six-decimal %f value.
            SpannableString costText = row.isCurrency() ? OrderTextFormatter.formatStyledDecimal(1f, currencyCode, row.getAmount(), decimalPlaces) : new SpannableString(String.format(Locale.getDefault(), "%f", row.getAmount()));
            nameView.setText(row.getName());
            costView.setText(costText);
            // Icons from the previous bind are removed first so that a recycled row does not pile
            // up icons; the null check allows layouts that lack the icon container.
            if (iconsLayout != null) {
                iconsLayout.removeAllViews();
            }
            FeeIconsRenderer.addIcons(itemView.getContext(), iconsLayout, row.getIcons());
        }
    }

    /**
     * Adds a second text line under the fee name and reuses the parent's binding for the name,
     * cost and icons.
     */
    private static class CommonTwoLinesViewHolder extends FeeViewHolder {

        private TextView nameDescriptionView;
        private LinearLayout iconsLayout2;

        public CommonTwoLinesViewHolder(View view) {
            super(view);
            nameDescriptionView = (TextView) view.findViewById(R.id.tv_if_fee_name_description);
            iconsLayout2 = (LinearLayout) view.findViewById(R.id.ll_icons);
        }

        @Override
        public void bind(FeeRow row) {
            // The parent binding runs first, so the name and cost are set before the description
            // is added.
            super.bind(row);
            nameDescriptionView.setText(row.getDescription());
            if (iconsLayout2 != null) {
                iconsLayout2.removeAllViews();
            }
            FeeIconsRenderer.addIcons(itemView.getContext(), iconsLayout2, row.getIcons());
        }

    }



    /**
     * Non-static so that its constructor can read the adapter's titleText and buttonText; those
     * texts are applied once, at creation, not on each bind.
     */
    public class LearnMoreViewHolder extends BaseViewHolder<LearnMoreRow> {

        private Button learnMoreButton;
        private TextView learnMoreTitleView;

        public LearnMoreViewHolder(View view) {
            super(view);
            learnMoreButton = (Button) view.findViewById(R.id.btn_learn_more);
            learnMoreTitleView = (TextView) view.findViewById(R.id.title_learn_more);
            // A null or empty title hides the title view entirely.
            if(titleText != null && !titleText.isEmpty()){
                learnMoreTitleView.setText(titleText);
            } else {
                learnMoreTitleView.setVisibility(View.GONE);
            }
            // A null or empty button text leaves whatever text the button layout already has.
            if(buttonText != null && !buttonText.isEmpty()){
                learnMoreButton.setText(buttonText);
            }
        }

        @Override
        public void bind(LearnMoreRow row) {
            // The listener is replaced on every bind, so a recycled button always runs the action
            // of the row it currently shows.
            learnMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    row.getAction().execute(v.getContext());
                }
            });
        }
    }


    /**
     * Shows a star-style rating for a past order, lets the user change it while rating is enabled,
     * and sends each new score to a background service.
     */
    static class RateRiderViewHolder extends BaseViewHolder<RateRiderRow>{

        private MediaRepository2 textResolver;

        public RateRiderViewHolder(View view, MediaRepository2 textResolver) {
            super(view);
            topDescriptionView = (TextView) view.findViewById(R.id.rtr_history_rate_top_descriptions);
            // The layout's original text colors are captured once so that an enabled bind can
            // restore them after a disabled bind tinted the label.
            defaultTopTextColors = topDescriptionView.getTextColors();
            bottomDescriptionView = (TextView) view.findViewById(R.id.rtr_history_rate_bottom_descriptions);
            ratingView = (RatingView) view.findViewById(R.id.rtr_history_rv);
            this.textResolver = textResolver;
        }

        private TextView topDescriptionView;
        private final ColorStateList defaultTopTextColors;
        private TextView bottomDescriptionView;
        private RatingView ratingView;
        /**
         * The last score shown; the click listener compares against it and updates it, so it
         * persists between bind calls and callbacks.
         */
        private int rating;

        /**
         * Scores 0 to 5 each map to a label string, 0 being the not-yet-rated text; any other
         * value leaves the current label unchanged.
         */
        public void showScoreLabel(int currentScore, boolean isAnimationRequired) {

            switch (currentScore) {
                case 0:
                    setScoreLabel(isAnimationRequired, R.string.rar_history_no_rated);
                    break;
                case 1:
                    setScoreLabel(isAnimationRequired, R.string.rar_rate_score_1);
                    break;
                case 2:
                    setScoreLabel(isAnimationRequired, R.string.rar_rate_score_2);
                    break;
                case 3:
                    setScoreLabel(isAnimationRequired, R.string.rar_rate_score_3);
                    break;
                case 4:
                    setScoreLabel(isAnimationRequired, R.string.rar_rate_score_4);
                    break;
                case 5:
                    setScoreLabel(isAnimationRequired, R.string.rar_rate_score_5);
                    break;
            }
        }

        private void setScoreLabel(boolean isAnimationRequired, int resId) {
            // Animated changes come only from user taps, while a bind sets the text at once.
            if (isAnimationRequired) {
                RatingAnimator ratingAnimator = new RatingAnimator();
                ratingAnimator.animateText(itemView.getContext(), topDescriptionView, resId, 300);
            } else {
                topDescriptionView.setText(resId);
            }
        }

        @Override
        public void bind(RateRiderRow row) {
            final boolean rateRiderEnabled = row.isRatingEnabled();
            final String daysText = row.getDaysLimit();

            // The rating is taken from the row only when the row has one; otherwise the value
            // already held by the holder is shown.
            if(row.hasRating()){
                this.rating = row.getRating();
            }
            ratingView.setRating(rating);
            ratingView.configureAnimation(true, 102);
            // The anonymous-ratings text is set first as a default, and updateBottomText overrides
            // it only in the cases it handles.
            bottomDescriptionView.setText(R.string.rar_ratings_are_anonymous);
            showScoreLabel(rating, false);
            // Example: when rating is disabled and daysText is empty, updateBottomText changes
            // nothing, so the anonymous text set just above stays.
            updateBottomText(rateRiderEnabled, daysText);
            ratingView.setRatingEnabled(rateRiderEnabled);
            // A disabled row gets the c7 color on the label and returns before any click listener
            // is attached.
            if(!rateRiderEnabled){
                topDescriptionView.setTextColor(itemView.getContext().getResources().getColor(R.color.c7));
                return;
            } else {
                topDescriptionView.setTextColor(defaultTopTextColors);
                ratingView.setRatingClickListener(new RatingView.RatingListener() {
                    @Override
                    public void onRatingChanged(int ratingScoreId) {
                        // Tapping the score already shown does nothing, so no repeat request is
                        // sent.
                        if(rating == ratingScoreId){
                            return;
                        }
                        boolean isAnimationRequired = true;
                        rating = ratingScoreId;
                        showScoreLabel(ratingScoreId, isAnimationRequired);
                        // The bottom text is recomputed because moving to or from a score of 1 can
                        // switch the no-match-again message on or off.
                        updateBottomText(rateRiderEnabled, daysText);

                        // The score is handed to NetworkBackgroundIntentService together with a
                        // request code and the order id, and the network call is left to that
                        // service.
                        Intent intent = new Intent(itemView.getContext(), NetworkBackgroundIntentService.class);
                        intent.putExtra("networkRequest", 100);
                        intent.putExtra("orderId", row.getOrderId());
                        intent.putExtra("ratingScoreId", ratingScoreId);
                        itemView.getContext().startService(intent);
                    }
                });
            }
        }

        /**
         * Covers three cases: disabled with a days text gives the formatted days-limit message;
         * enabled gives the no-match or anonymous text; disabled with no days text leaves the
         * bottom text as it is.
         */
        private void updateBottomText(boolean rateRiderEnabled, String daysText){
            if(!rateRiderEnabled && !StringUtils.isEmpty(daysText)){
                Context context = itemView.getContext();
                String rarHistoryRatingsXDaysLimitation = context.getString(R.string.rar_history_ratings_x_days_limitation);
                bottomDescriptionView.setText(String.format(rarHistoryRatingsXDaysLimitation, daysText));
            } else if(rateRiderEnabled){
                // The no-match text is used only when the system setting is on and the current
                // score is exactly 1, so a score of 1 shows it in black and a score of 2 shows the
                // anonymous text in grey.
                boolean isNoMatch = DataManager.getInstance().getSystemSetting().isRateRiderNotMatchAgainEnabled() && rating == 1;
                bottomDescriptionView.setText(isNoMatch? textResolver.getText(MediaTexts.RateARideNoMatchAgainText) : bottomDescriptionView.getContext().getString(R.string.rar_ratings_are_anonymous));
                bottomDescriptionView.setTextColor(ContextCompat.getColor(itemView.getContext(), isNoMatch? R.color.black : R.color.rar_grey_color));
            }
        }
    }

    /**
     * Shows pickup, destination, stop count, duration and distance for a ride, plus a small map
     * with the route and markers. bind stores the route data in fields and then requests the map;
     * onMapReady later reads those fields to draw the map.
     */
    static class DriveSummaryViewHolder extends BaseViewHolder<DriveSummaryRow> implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

        private MapView mapView;
        private String routePolyline;
        private TitledLocation pickupLocation;
        private TitledLocation dropoffLocation;
        private boolean cancelled;
        private List<TitledLocation> stops;
        private TextView pickupView;
        private final TextView cancelledView;
        private TextView destinationView;
        private final TextView stopsCountView;
        private final Resources resources;
        private final View noStopsBottomLine;
        private final View arrowDownIcon;
        private final View stopsBottomLine;
        private final TextView durationView;
        private final TextView distanceView;
        private final View durationDistanceContainer;
        private final View destinationContainer;
        private final View destinationIcon;
        private final View topLineView;
        // Tallest marker icon so far, used as padding when fitting the camera.
        protected int maxMarkerHeight;

        /**
         * Markers from the latest map draw; onMapReady resets and rebuilds them.
         */
        private Marker pickupMarker;
        private Marker dropoffMarker;

        protected DriveSummaryViewHolder(View itemView, Resources resources) {
            super(itemView);
            pickupView = (TextView) itemView.findViewById(R.id.tv_history_breakdown_pickup_location);
            destinationView = (TextView) itemView.findViewById(R.id.tv_history_breakdown_destination_location);
            cancelledView = (TextView) itemView.findViewById(R.id.tv_cancelled_box);
            stopsCountView = (TextView) itemView.findViewById(R.id.tv_number_of_stops);
            topLineView = (View) itemView.findViewById(R.id.history_breakdown_black_line_top);
            noStopsBottomLine = (View) itemView.findViewById(R.id.bottom_line_for_no_stops);
            stopsBottomLine = (View) itemView.findViewById(R.id.bottom_line_for_stops);
            arrowDownIcon = (View) itemView.findViewById(R.id.iv_arrow_down_icon);
            destinationIcon = (View) itemView.findViewById(R.id.iv_destination_icon);
            this.resources = resources;
            durationView = (TextView) itemView.findViewById(R.id.tv_history_breakdown_duration);
            distanceView = (TextView) itemView.findViewById(R.id.tv_history_breakdown_distance);
            durationDistanceContainer = itemView.findViewById(R.id.ll_duration_distance_container);
            destinationContainer = itemView.findViewById(R.id.ll_destination_container);
            mapView = (MapView) itemView.findViewById(R.id.map_container);
        }


        @Override
        public void bind(DriveSummaryRow row) {
            pickupView.setText(row.getPickupAddress());
            // A cancelled ride shows only the pickup and the cancelled box, hiding the
            // destination, stops, connecting lines and duration and distance.
            if (row.isCancelled()) {
                destinationIcon.setVisibility(View.GONE);
                cancelledView.setVisibility(View.VISIBLE);
                durationDistanceContainer.setVisibility(View.GONE);
                destinationView.setVisibility(View.GONE);
                arrowDownIcon.setVisibility(View.GONE);
                stopsCountView.setVisibility(View.GONE);
                topLineView.setVisibility(View.GONE);
                stopsBottomLine.setVisibility(View.GONE);
                noStopsBottomLine.setVisibility(View.GONE);
            } else {
                cancelledView.setVisibility(View.GONE);
                durationDistanceContainer.setVisibility(View.VISIBLE);
                // With no stops, the stop label, arrow and stop lines are hidden, and the
                // destination block's top margin is taken from a dimension resource so it sits
                // closer to the pickup.
                if (row.getStopsCount() == 0) {
                    stopsCountView.setVisibility(View.GONE);
                    arrowDownIcon.setVisibility(View.GONE);
                    topLineView.setVisibility(View.GONE);
                    noStopsBottomLine.setVisibility(View.VISIBLE);
                    stopsBottomLine.setVisibility(View.GONE);
                    ((ViewGroup.MarginLayoutParams) destinationContainer.getLayoutParams()).topMargin = this.resources.getDimensionPixelOffset(R.dimen.destination_container_bottom_margin_without_stops);
                } else {
                    // The plural resource gets the count twice, once to choose the quantity form
                    // and once as the format argument, so 2 stops uses the plural form filled with
                    // 2.
                    stopsCountView.setText(this.resources.getQuantityString(R.plurals.hb_number_of_stops, row.getStopsCount(), row.getStopsCount()));
                    stopsCountView.setVisibility(View.VISIBLE);
                    arrowDownIcon.setVisibility(View.VISIBLE);
                    noStopsBottomLine.setVisibility(View.GONE);
                    stopsBottomLine.setVisibility(View.VISIBLE);
                    // The dashed line under the stops gets its height from a resource, set on the
                    // existing layout params object.
                    stopsBottomLine.getLayoutParams().height = this.resources.getDimensionPixelOffset(R.dimen.hb_bottom_dashed_line_height_with_stops);
                    topLineView.setVisibility(View.VISIBLE);
                }
                // An empty destination hides the destination row and both connecting lines even
                // when stops exist.
                if (!StringUtils.isEmpty(row.getDestinationAddress())) {
                    destinationView.setText(row.getDestinationAddress());
                    destinationView.setVisibility(View.VISIBLE);
                    destinationIcon.setVisibility(View.VISIBLE);
                } else {
                    destinationView.setVisibility(View.GONE);
                    itemView.findViewById(R.id.iv_destination_icon).setVisibility(View.GONE);
                    topLineView.setVisibility(View.GONE);
                    stopsBottomLine.setVisibility(View.GONE);
                }
                // Duration is floored to an integer by the formatter before it is placed in the
                // duration string resource.
                durationView.setText(this.resources.getString(R.string.hb_ride_duration, OrderTextFormatter.formatIntegerFloor(row.getDuration(), decimalPlaces)));
                // Distance is shown as value and unit separated by a space, and both the value and
                // the unit label depend on decimalPlaces.
                distanceView.setText(String.format("%s %s", DistanceFormatter.formatDistance(row.getDistance(), decimalPlaces)
                        , DistanceFormatter.getUnitLabel(resources, decimalPlaces)));
            }

            // These fields must be set before getMapAsync, because onMapReady draws from them
            // rather than from the row.
            routePolyline = row.getRoutePolyline();
            pickupLocation = row.getPickupLocation();
            dropoffLocation = row.getDropoffLocation();
            cancelled = row.isCancelled();
            stops = row.getStops();

            // The map view is created with no saved state on each bind, and the callback arrives
            // later through onMapReady.
            mapView.onCreate(null);
            mapView.getMapAsync(this);

        }

        @Override
        public void onMapReady(final GoogleMap map) {

            // The map object is reused across binds, so clearing removes the previous ride's route
            // and markers before this ride's are drawn.
            map.clear();
            map.getUiSettings().setMapToolbarEnabled(false);

            Polyline polyline = null;
            // The encoded route string is decoded into points; the polyline is added with style
            // only and gets its points afterwards, and with no route string no line is drawn.
            if (routePolyline != null) {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(ResourcesCompat.getColor(resources, R.color.default_map_route_color, null));
                polylineOptions.width(resources.getDimensionPixelSize(R.dimen.map_route_path_width_small));
                List<LatLng> decodedRoute = PolyUtil.decode(routePolyline);
                polyline = map.addPolyline(polylineOptions);
                polyline.setPoints(decodedRoute);
            }

            // The pickup marker is always added, so pickupLocation must not be null, because
            // addMarker reads its coordinates directly.
            pickupMarker = addMarker(map, pickupLocation,
                    BitmapUtils.createBitmap(R.drawable.ic_map_pickup, mapView.getContext(), 0.8f, null));
            dropoffMarker = null;
            List<Marker> stopMarkers = null;
            // Cancelled rides show only the pickup marker, even if a dropoff or stops are set.
            if (!cancelled) {
                if (dropoffLocation != null) {
                    dropoffMarker = addMarker(map, dropoffLocation,
                            BitmapUtils.createBitmap(R.drawable.ic_map_dropoff, mapView.getContext(), 1.0f, null));
                }

                if (stops != null && stops.size() > 0) {
                    stopMarkers = new ArrayList<>(stops.size());
                    for (TitledLocation titledLocation : stops) {
                        stopMarkers.add(addMarker(map, titledLocation,
                                BitmapUtils.createBitmap(R.drawable.ic_map_stop_point, mapView.getContext(), 0.8f, null)));
                    }
                }
            }

            // The camera is fitted to the view's measured size in pixels, so the result depends on
            // the map view having been laid out.
            fitMapToMarkers(map, pickupMarker, dropoffMarker, stopMarkers, mapView.getMeasuredWidth(),
                    mapView.getMeasuredHeight(), polyline);

            try {
                // The style resource follows the night-mode check, and a style that fails to apply
                // or throws is only logged, so the map keeps its default look.
                boolean isNightMode = DateConverter.isNightMode(mapView.getContext());

                if (!map.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapView.getContext(), isNightMode ?
                        R.raw.night_mode_style_json : R.raw.default_map_style_json))) {
                    Logger.info("styleMap wasn't set");
                }
            } catch (Exception e) {
                Logger.error("styleMap failed. Error: {}", e.getMessage());
            }

            // The map view is started and resumed after drawing so that it renders inside the
            // list.
            map.setOnMarkerClickListener(this);
            mapView.onStart();
            mapView.onResume();
        }

        @Override
        public boolean onMarkerClick(@NonNull Marker marker) {
            // Returning true consumes the click, so the map does not move the camera or open an
            // info window when a marker is tapped.
            return true;
        }

        /**
         * Adds a non-draggable marker centered on the location through the 0.5 anchor, and raises
         * maxMarkerHeight when needed.
         */
        protected Marker addMarker(GoogleMap map, TitledLocation location, Bitmap icon) {
            MarkerOptions markerOptions = new MarkerOptions();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            markerOptions.position(latLng);
            // Example: a 40 px tall icon gives 60 px here; the value only grows across calls and
            // is later used as the camera padding.
            maxMarkerHeight = Math.max(maxMarkerHeight, (int)(icon.getHeight() * 1.5));
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.draggable(false);

            return map.addMarker(markerOptions);
        }

        protected void fitMapToMarkers(GoogleMap map, Marker pickupMarker, Marker dropoffMarker,
                                       List<Marker> stopMarkers, int width, int height, Polyline polyline) {
            // Without a pickup position the camera is left where it is.
            if (pickupMarker == null || pickupMarker.getPosition() == null){
                return;
            }
            // The bounds always contain the pickup point, so build never sees an empty set; the
            // dropoff, every route point and every stop are added when present.
            LatLngBounds.Builder latLngBounds = LatLngBounds.builder();
            latLngBounds.include(pickupMarker.getPosition());

            if (dropoffMarker != null) {
                latLngBounds.include(dropoffMarker.getPosition());
            }

            if (polyline != null) {
                for (LatLng p : polyline.getPoints()) {
                    latLngBounds.include(p);
                }
            }

            if (stopMarkers != null) {
                for (Marker stopPoint : stopMarkers) {
                    latLngBounds.include(stopPoint.getPosition());
                }
            }

            // The padding is the largest scaled marker height, so markers at the edge of the
            // bounds are not cut off.
            CameraUpdate cameraUpdate = buildBoundsUpdate(latLngBounds.build(), width, height, maxMarkerHeight);
            moveCameraToBounds(map, cameraUpdate);
        }

        private CameraUpdate buildBoundsUpdate(LatLngBounds bounds, int width, int height, int padding) {
            return CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        }

        /**
         * Returns without moving the camera if the map view was already destroyed.
         */
        private void moveCameraToBounds(GoogleMap map, CameraUpdate update) {
            Logger.info("zoom to bounds");
            if (mapView == null) {
                return;
            }

            // The bounds update is applied first to get its zoom and center, then reapplied as a
            // camera position with tilt 0, which keeps the fitted view but makes it flat.
            map.moveCamera(update);
            float zoomUsingBoundsUpdate = map.getCameraPosition().zoom;
            LatLng center = map.getCameraPosition().target;

            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(center)
                    .zoom(zoomUsingBoundsUpdate)
                    .tilt(0)
                    .build()));
        }


        /**
         * These forward the host's lifecycle events to the map view; once onDestroy has cleared
         * the reference, each of them does nothing.
         */
        public void onResume() {
            if (mapView != null) {
                mapView.onResume();
            }
        }

        public void onDestroy() {
            if (mapView != null) {
                Logger.info("mMapView.onDestroy()");
                mapView.onDestroy();
                mapView = null;
            }
        }

        public void onPause() {
            if (mapView != null) {
                mapView.onPause();
            }
        }

        public void onLowMemory() {
            if (mapView != null) {
                mapView.onLowMemory();
            }
        }
    }
}
