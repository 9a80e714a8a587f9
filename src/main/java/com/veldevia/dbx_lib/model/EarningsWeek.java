/*
 * Identifies a single earnings week by the date it starts from.
 */
package com.veldevia.dbx_lib.model;

import java.util.Date;

public class EarningsWeek {

    private Date fromDate;

    public EarningsWeek(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getFromDate() {
        return fromDate;
    }

}
