/*
 * Draws a ride's stops as a padded column of rows when the ride state holds data.
 * RideDetailsContent picks the state and the stop order, and RideStopRow decides for each stop
 * whether anything is drawn.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderdetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.RideState
import com.veldevia.dbx_lib.utils.asString
import unnamed.AppTheme
import unnamed.RideStop

/**
 * A ride's route as its details show it: the pickup, the stops between and the destination, each
 * with its title and address. An empty ride shows nothing.
 */
@Composable
fun RideDetailsContent(rideState: MutableState<RideState>) {
    // Reading the MutableState here recomposes the route when the ride changes; any state other
    // than RideState.Data ends the composable with no layout.
    val ride = rideState.value as? RideState.Data ?: return
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = ride.properties.horizontalPadding)) {
        (listOf(ride.pickup) + ride.stops + ride.destination).forEach { RideStopRow(it) }
    }
}

@Composable
private fun RideStopRow(stop: RideStop) {
    val title = stop.title.asString()
    // A stop whose title text is empty is skipped whole, subtitle included.
    if (title.isEmpty()) return
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.bodyLarge)
        // A null or empty subtitle leaves the title on its own.
        stop.subtitleText?.asString()?.takeIf { it.isNotEmpty() }?.let {
            Text(text = it, color = AppTheme.colors.textSecondary, style = AppTheme.typography.bodyMedium)
        }
    }
}
