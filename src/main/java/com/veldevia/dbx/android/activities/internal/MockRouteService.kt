package com.veldevia.dbx.android.activities.internal

import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.koin.java.KoinJavaComponent
import unnamed.LocationTrackerImpl
import unnamed.MockPrefs

/**
 * Drives the mock route: walks an encoded polyline point by point over the given duration,
 * saves each position as the last mock route location, which GpsDisruptionMonitor reports while
 * mock route mode is on; in that mode it also hands it to the location tracker as a fix, as a
 * fixed mock location is handed, so the route moves on with the phone still.
 *
 * Commands (intent action): NEW_POLYLINE (extras SERVICE_PARAMS, the encoded polyline, and
 * DURATION, the whole route's duration in seconds; an intent without action but with these extras
 * counts as NEW_POLYLINE), PLAY, PAUSE, RESET (back to the first point, paused) and DESTROY.
 * Each state is told by a local broadcast with one of the actions MockRouteServiceUiHelper's
 * filter lists, for the route player on the main screen.
 */
class MockRouteService : Service() {

    private val handler = Handler(Looper.getMainLooper())
    private lateinit var mockPrefs: MockPrefs
    private lateinit var locationTracker: LocationTrackerImpl

    private var points: List<LatLng> = emptyList()
    private var stepMillis: Long = DEFAULT_STEP_MILLIS
    private var index = 0
    private var isPlaying = false

    private val step = object : Runnable {
        override fun run() {
            if (!isPlaying || points.isEmpty()) {
                return
            }
            publish(index)
            if (index < points.size - 1) {
                index++
                handler.postDelayed(this, stepMillis)
            } else {
                // The last point stays as the position; the route is done.
                isPlaying = false
                notify(BROADCAST_REACHED_POINT)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        mockPrefs = MockPrefs(application)
        locationTracker = KoinJavaComponent.get(LocationTrackerImpl::class.java)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action ?: if (intent?.hasExtra(EXTRA_POLYLINE) == true) ACTION_NEW_POLYLINE else null
        when (action) {
            ACTION_NEW_POLYLINE -> intent?.let { loadPolyline(it) }
            ACTION_PLAY -> play()
            ACTION_PAUSE -> pause()
            ACTION_RESET -> reset()
            ACTION_DESTROY -> {
                pause()
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(step)
        super.onDestroy()
    }

    private fun loadPolyline(intent: Intent) {
        pause()
        val encoded = intent.getStringExtra(EXTRA_POLYLINE).orEmpty()
        points = if (encoded.isEmpty()) emptyList() else PolyUtil.decode(encoded)
        // DURATION may come as Int or Long.
        val durationSeconds = (intent.extras?.get(EXTRA_DURATION) as? Number)?.toLong() ?: 0L
        stepMillis = if (points.size > 1 && durationSeconds > 0) {
            maxOf(MIN_STEP_MILLIS, durationSeconds * 1000L / (points.size - 1))
        } else {
            DEFAULT_STEP_MILLIS
        }
        index = 0
        if (points.isNotEmpty()) {
            publish(0)
            notify(BROADCAST_POLYLINE_READY)
        }
    }

    private fun play() {
        if (isPlaying || points.isEmpty()) {
            return
        }
        isPlaying = true
        handler.post(step)
        notify(BROADCAST_IN_PROGRESS)
    }

    private fun pause() {
        if (isPlaying) {
            notify(BROADCAST_IN_PAUSE)
        }
        isPlaying = false
        handler.removeCallbacks(step)
    }

    private fun reset() {
        pause()
        index = 0
        if (points.isNotEmpty()) {
            publish(0)
        }
        notify(BROADCAST_RESET)
    }

    private fun notify(action: String) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(action))
    }

    private fun publish(position: Int) {
        val point = points[position]
        val location = Location(PROVIDER).apply {
            latitude = point.latitude
            longitude = point.longitude
            time = System.currentTimeMillis()
            // The bearing looks toward the next point; the last point keeps the previous heading.
            val from = if (position < points.size - 1) point else points.getOrNull(position - 1)
            val to = if (position < points.size - 1) points[position + 1] else point
            if (from != null && from != to) {
                bearing = ((SphericalUtil.computeHeading(from, to) + 360.0) % 360.0).toFloat()
            }
        }
        mockPrefs.saveLastRouteLocation(location)
        if (mockPrefs.isMockRouteEnabled()) {
            locationTracker.onLocationReceived(location)
        }
    }

    companion object {
        const val ACTION_NEW_POLYLINE = "NEW_POLYLINE"
        const val ACTION_PLAY = "PLAY"
        const val ACTION_PAUSE = "PAUSE"
        const val ACTION_RESET = "RESET"
        const val ACTION_DESTROY = "DESTROY"
        const val EXTRA_POLYLINE = "SERVICE_PARAMS"
        const val EXTRA_DURATION = "DURATION"

        const val BROADCAST_IN_PROGRESS = "com.veldevia.dbx.android.ACTION_ROUTE_MOCK_IN_PROGRESS"
        const val BROADCAST_IN_PAUSE = "com.veldevia.dbx.android.ACTION_ROUTE_MOCK_IN_PAUSE"
        const val BROADCAST_RESET = "com.veldevia.dbx.android.ACTION_ROUTE_MOCK_IN_RESET"
        const val BROADCAST_REACHED_POINT = "com.veldevia.dbx.android.ACTION_ROUTE_MOCK_IN_REACHED_POINT"
        const val BROADCAST_POLYLINE_READY = "com.veldevia.dbx.android.ACTION_ROUTE_MOCK_POLYLINE_READY"

        private const val PROVIDER = "mock_route"
        private const val DEFAULT_STEP_MILLIS = 1000L
        private const val MIN_STEP_MILLIS = 100L
    }
}
