package com.veldevia.dbx.android.activities.futureorders.futureorderslist

/**
 * The two tabs of the future orders list: every open job, or the driver's own.
 */
enum class FutureOrderSwitch {
    AllJobs,
    MyJobs
}
