/*
 * Pairs a list of job history orders with a page count; both are plain settable values with no
 * checks.
 */
package com.veldevia.dbx_lib.model;

import java.util.List;

public class JobsHistory {

    private int pageCount;

    private List<JobsHistoryOrder> orders;

    public List<JobsHistoryOrder> getJobsHistoryOrders() {
        return orders;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setJobsHistoryOrders(List<JobsHistoryOrder> orders) {
        this.orders = orders;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
