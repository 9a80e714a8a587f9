/*
 * A RateRider-type history breakdown row holding the order id and the rider-rating block. Its
 * getters read that block on every call. The constructor does not check the block, so a null one
 * makes each rating getter throw.
 */
package unnamed;

import com.veldevia.dbx_lib.model.OrderBreakdown;

/** The rider's rating of the order, from the breakdown's rider_rating. */
public class RateRiderRow implements HistoryBreakdownAdapter.BreakdownRow {

    private final int orderId;
    private final OrderBreakdown.RiderRating rating;

    public RateRiderRow(int orderId, OrderBreakdown.RiderRating rating) {
        this.orderId = orderId;
        this.rating = rating;
    }

    @Override
    public OrderBreakdown.RowType getRowType() {
        return OrderBreakdown.RowType.RateRider;
    }

    public int getOrderId() {
        return orderId;
    }

    public boolean isRatingEnabled() {
        return rating.isRatingEditable();
    }

    public String getDaysLimit() {
        return rating.getNumDaysOrderRateAllowed();
    }

    public boolean hasRating() {
        return rating.isPreviousRatingExist();
    }

    public int getRating() {
        return rating.getRatingScore();
    }
}
