/*
 * Shows the side drawer's items in a bottom drawer and switches to MainActivity when an order ends
 * or a trip becomes active. For collapsing and peek height, the drawer is found inside the view
 * with id view; initScreen finds it directly to wire its adapter. drawerViewModel supplies the
 * adapter's rows and receives its clicks. saveState and onMapClick do nothing, and
 * onGpsPointSelected returns false.
 */
package com.veldevia.dbx.android.activities

import android.os.Bundle
import android.view.View
import com.veldevia.dbx_lib.features.bottom_drawer.MainBottomDrawer
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.Trip
import com.google.android.gms.maps.model.LatLng
import unnamed.GpsPoint
import unnamed.RideStatus

class BottomDrawerMainActivity : DrawerBaseActivity() {

    override fun closeBottomDrawer(): Boolean {
        val view: View? = findViewById(com.veldevia.dbx.android.R.id.view)
        val bottomDrawer = view?.findViewById<MainBottomDrawer>(com.veldevia.dbx.android.R.id.bootomDrawer)
        // True only when an expanded drawer was collapsed by this call; a missing or already
        // collapsed drawer gives false.
        return if (bottomDrawer?.isExpanded() == true) {
            bottomDrawer.collapse()
            true
        } else {
            false
        }
    }

    override fun getLayoutId(): Int = com.veldevia.dbx.android.R.layout.bottom_activity_main

    /** The bottom drawer lists the side drawer's items, and a row does what the side drawer's row does. */
    override fun initScreen(data: Bundle?) {
        super.initScreen(data)
        val drawerAdapter = findViewById<MainBottomDrawer>(com.veldevia.dbx.android.R.id.bootomDrawer).drawerAdapter
        drawerAdapter.onItemClick = { drawerViewModel.handleDrawerItemSelected(it.itemType) }
        drawerViewModel.drawerItems.observe(this) { drawerAdapter.items = it }
    }

    override fun getDrawerPeekHeight(): Int {
        val view: View? = findViewById(com.veldevia.dbx.android.R.id.view)
        val bottomDrawer = view?.findViewById<MainBottomDrawer>(com.veldevia.dbx.android.R.id.bootomDrawer)
        // Falls back to 0 when either view cannot be found.
        return bottomDrawer?.peekHeight ?: 0
    }

    override fun saveState(outState: Bundle) {
        //Do not update
    }

    override fun onGpsPointSelected(gpsPoint: GpsPoint): Boolean {
        return false
    }

    override fun onMapClick(point: LatLng) {
        //Do not update
    }

    override fun onOrderStatusChanged(order: Order, rideStatus: RideStatus) {
        if (rideStatus.isFinal()) {
            // Only final statuses leave this screen; other status changes are ignored.
            startActivity(MainActivity.createIntent(this))
        }
    }

    override fun onTripUpdated(trip: Trip?) {
        super.onTripUpdated(trip)
        // Checked after the base handling of the trip has run.
        if (hasActiveTrip()) {
            startActivity(MainActivity.createIntent(this))
        }
    }

    override fun onDrawerReset() {
        super.onDrawerReset()
    }

    override fun canGoBack(): Boolean {
        return super.canGoBack()
    }

    override fun onDrawerStart() {
        super.onDrawerStart()
    }

    override fun refreshDrawer() {
        super.refreshDrawer()
    }

    override fun onDrawerRefresh() {
        super.onDrawerRefresh()
        // After the base refresh, refreshDrawer is called, which here only forwards to super.
        refreshDrawer()
    }
}
