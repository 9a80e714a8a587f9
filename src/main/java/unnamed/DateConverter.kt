/*
 * Top-level helpers for an Android app, grouped by the values they act on. Drawable and view
 * helpers render into ARGB_8888 bitmaps. Date helpers convert or shift values in the system
 * default zone, except the ISO formatter, which uses UTC. Foreground services are started through
 * runWhenResumed, startServiceWithFallback and startForegroundServiceOrNotify, which falls back to
 * navigateToMain when the start is blocked. connectEncodedPolylines decodes two routes and joins
 * them through findNearestPolylinePoint and haversineDistance. It returns an empty string on every
 * failure path.
 */
@file:JvmName("DateConverter")

package unnamed

import com.google.maps.android.PolyUtil as PolylineDecoder
import android.app.Activity
import android.app.ForegroundServiceStartNotAllowedException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx_lib.model.DataManager
import com.google.android.gms.maps.model.LatLng
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.Pair
import org.json.JSONException
import org.json.JSONObject

/**
 * Resolves this drawable resource id against the context and returns null when none is found.
 * Bitmap drawables reuse their own bitmap. Vector drawables are drawn at their intrinsic size. Any
 * other type goes through drawableToBitmap, which clamps the size to at least 1x1.
 */
fun Int.drawableResToBitmap(context: Context): Bitmap? {
    val drawable = ContextCompat.getDrawable(context, this)
    return when (drawable) {
        null -> null
        is BitmapDrawable -> drawable.bitmap
        is VectorDrawable -> {
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            drawable.setBounds(0, 0, bitmap.width, bitmap.height)
            drawable.draw(Canvas(bitmap))
            bitmap
        }

        else -> drawable.drawableToBitmap()
    }
}

/**
 * Reuses the wrapped bitmap when one exists; otherwise the drawable is drawn onto a new canvas.
 * Drawables with no intrinsic size, which report -1 (for example a plain color), become a 1x1
 * bitmap instead of making createBitmap throw.
 */
fun Drawable.drawableToBitmap(): Bitmap {
    return if (this is BitmapDrawable && this.bitmap != null) {
        this.bitmap
    } else {
        val bitmap = Bitmap.createBitmap(
            if (this.intrinsicWidth > 0) this.intrinsicWidth else 1,
            if (this.intrinsicHeight > 0) this.intrinsicHeight else 1,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        this.setBounds(0, 0, canvas.width, canvas.height)
        this.draw(canvas)
        bitmap
    }
}



/**
 * Requires the view to have been measured, because a zero measured width or height makes
 * createBitmap throw. layout() reapplies the current bounds before drawing.
 */
fun View.viewToBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    this.layout(left, top, right, bottom)
    this.draw(canvas)
    return bitmap
}

/**
 * Gives midnight at the start of this date in the system default zone, as a Date.
 */
fun LocalDate.localDateToDate(): Date {
    val zonedDateTime = this.atStartOfDay(ZoneId.systemDefault())
    return Date.from(zonedDateTime.toInstant())
}

/**
 * Reads the instant in the system default zone, so the same Date can give different days on
 * devices in different zones.
 */
fun Date.dateToLocalDate(): LocalDate {
    val zonedDateTime = this.toInstant().atZone(ZoneId.systemDefault())
    return zonedDateTime.toLocalDate()
}


/**
 * Never throws on malformed input. Instead it returns an object whose single "error" key holds the
 * offending text, so callers must check for that key.
 */
fun String.stringToJson(): JSONObject {
    return try {
        JSONObject(this)
    } catch (e: JSONException) {
        JSONObject().apply {
            put("error", "error creating json from string ${this@stringToJson}")
        }
    }
}

/**
 * Adds one week through a Calendar in the default zone and locale, which keeps the wall-clock time
 * across daylight-saving changes.
 */
fun Date.addOneWeek(): Date {
    val calendar = Calendar.getInstance().apply {
        time = this@addOneWeek
        add(Calendar.WEEK_OF_YEAR, 1)
    }
    return calendar.time
}

/**
 * Only the ForegroundServiceStartNotAllowedException path (API 31 and up) and
 * IllegalStateException reach onBlocked; every other throwable is rethrown after it is logged. The
 * first is a subclass of the second, so on API 31 and up both branches lead to the same callback.
 */
private fun Context.startForegroundServiceOrNotify(
    intent: Intent,
    onBlocked: (Throwable) -> Unit
) {
    try {
        AppLogger.info("startForegroundService success")
        ContextCompat.startForegroundService(this, intent)
    } catch (t: Throwable) {
        AppLogger.errorWithException("startForegroundService - tryStartFgsOrNotify stack trace - ${t.message}", t)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            t is ForegroundServiceStartNotAllowedException
        ) {
            onBlocked(t)
        } else if (t is IllegalStateException) {
            onBlocked(t)
        } else {
            throw t
        }
    }
}

/**
 * Adds the fragment to the container, so existing fragments there stay. The animations are set
 * only when both enter and out are given, and they are reused for the pop transitions. With
 * accordingToLifecycle false the commit is allowed after state is saved, so it can be lost when
 * the activity is restored.
 */
fun BaseDriverActivity.replaceFragment(
    resourceId: Int,
    fragment: Fragment,
    tag: String? = null,
    accordingToLifecycle: Boolean = true,
    addToStack: Boolean = false,
    enter: Int? = null,
    out: Int? = null,
) {
    val transaction = dialogFragmentManager.beginTransaction()
    if (enter != null && out != null) {
        transaction.setCustomAnimations(enter, out, enter, out)
    }
    transaction.add(resourceId, fragment, tag)
    if (addToStack) transaction.addToBackStack(null)

     if (accordingToLifecycle) {
        commitDialogTransaction(transaction)
     } else {
        transaction.commitAllowingStateLoss()
    }
}

/** True when the context's configuration is in night (dark) mode. */
fun Context.isNightMode(): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/**
 * True when some installed activity can handle a VIEW intent for an https address.
 */
fun Context.isBrowserAvailable(): Boolean {
    val url = "https://www.google.com"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    return intent.resolveActivity(packageManager) != null
}

/**
 * Replaces the primary clip with plain text under the fixed label "label".
 */
fun Context.copyToClipboard(value:String){
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("label", value)
    clipboard.setPrimaryClip(clip)
}

fun String.getQueryParamFromAuthority(paramName: String): String? {
    try {
        // Parse the string as a URI
        val uri = Uri.parse(this)

        // Get the authority component
        val authority = uri.authority

        // Split the query parameters
        authority?.split("&")?.forEach { param ->
            val parts = param.split("=")
            if (parts.size == 2 && parts[0] == paramName) {
                return Uri.decode(parts[1])  // Decode and return the value
            }
        }
    } catch (e: Exception) {
        println("Error parsing URL: ${e.message}")
    }
    return null
}

/**
 * Linear scan by great-circle distance. On ties the earliest index wins, because only a strictly
 * smaller distance replaces the current best. Returns null only for an empty list.
 */
fun findNearestPolylinePoint(polylinePoints: List<LatLng>, targetPoint: LatLng): Pair<LatLng, Int>? {
    if (polylinePoints.isEmpty()) return null

    var nearestIndex = 0
    var nearestPoint = polylinePoints[0]
    var minDistance = haversineDistance(nearestPoint, targetPoint)

    for (i in 1 until polylinePoints.size) {
        val currentPoint = polylinePoints[i]
        val distance = haversineDistance(currentPoint, targetPoint)
        if (distance < minDistance) {
            nearestIndex = i
            nearestPoint = currentPoint
            minDistance = distance
        }
    }
    return Pair(nearestPoint, nearestIndex)
}

/**
 * Formats in UTC with a literal Z and whole seconds, so milliseconds are dropped, for example
 * "2020-01-02T03:04:05Z".
 */
fun Date.formatIso8601(): String {
    val instant = Instant.ofEpochMilli(this.time)
    val zonedDateTime = ZonedDateTime.ofInstant(instant, ZoneId.of("UTC"))
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
    return zonedDateTime.format(formatter)
}

/**
 * Whole Doubles become Int when they fit, otherwise Long. For example, 3.0 gives 3 and 3.0e10
 * gives 30000000000L. Fractional Doubles become Float, so 2.5 gives 2.5f. NaN and infinities also
 * become Float, because their remainder is NaN. Non-Double values are returned unchanged.
 */
fun <T> T.normalizeNumber(): Any {
    return if (this is Double) {
        if (this % 1 == 0.0) {
            val longVal = this.toLong()
            if (longVal in Int.MIN_VALUE..Int.MAX_VALUE) {
                longVal.toInt()
            } else {
                longVal
            }
        } else {
            this.toFloat()
        }
    } else {
        this as Any
    }
}

/**
 * Extracts the value of a given key from the URL's authority or query parameters.
 */
fun String.getUrlParameter(paramName: String): String? {
    // Standard query parameters take priority, and the authority parsing is used only when the
    // query has no such key. Opaque URIs make getQueryParameter throw, and the catch turns that
    // into null.
    return try {
        // Parse the string as a URI
        val uri = Uri.parse(this)
        uri.getQueryParameter(paramName) ?: getQueryParamFromAuthority(paramName)
    } catch (e: Exception) {
        println("page to linking Error parsing URL: ${e.message}")
        null
    }
}

/**
 * Great-circle distance in meters on a spherical Earth. Here a is the squared half-chord, and c is
 * the central angle in radians. For example, two points one degree of latitude apart give about
 * 111195 m.
 */
fun haversineDistance(
    p1: LatLng,
    p2: LatLng,
): Double {
    val earthRadius = 6371000.0 // Earth's radius in meters

    val lat1 = Math.toRadians(p1.latitude)
    val lng1 = Math.toRadians(p1.longitude)
    val lat2 = Math.toRadians(p2.latitude)
    val lng2 = Math.toRadians(p2.longitude)

    val dLat = lat2 - lat1
    val dLng = lng2 - lng1

    val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(lat1) * Math.cos(lat2) *
            Math.sin(dLng / 2) * Math.sin(dLng / 2)

    val c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    return earthRadius * c
}

/**
 * The value comes from whichever boolean resource set the current configuration selects.
 */
fun Context.isHebrewLocale(): Boolean = resources.getBoolean(R.bool.is_hebrew)


/**
 * Besides range checks, an exact zero in either coordinate is rejected, which excludes every point
 * on the equator or the prime meridian.
 */
fun Location.isValidLocation(): Boolean {
    return latitude in -90.0..90.0 && longitude in -180.0..180.0 && latitude != 0.0 && longitude != 0.0
}

/**
 * Joins route P2 into route P1 at the points of each nearest to C. P2 is trimmed so that it ends
 * at its connection point, and P1 is kept from its connection point onward. Returns "" when
 * decoding fails, either route is empty, or the two connection points are more than the threshold
 * apart (50 m by default).
 */
fun connectEncodedPolylines(
    p1Encoded: String,
    p2Encoded: String,
    targetConnectionPointC: LatLng,
    maxConnectionDistanceThreshold: Double = 50.0,
    connectIfActualCsDiffer: Boolean = true,
): String {
    val points1: List<LatLng>
    var points2: List<LatLng>

    try {
        points1 = PolylineDecoder.decode(p1Encoded)
        points2 = PolylineDecoder.decode(p2Encoded)
    } catch (e: Exception) {
        return ""
    }

    if (points1.isEmpty() || points2.isEmpty()) return ""

    val nearestOnP1 = findNearestPolylinePoint(points1, targetConnectionPointC) ?: return ""
    val (c1Actual, p1IntersectionIndex) = nearestOnP1

    val nearestOnP2 = findNearestPolylinePoint(points2, targetConnectionPointC) ?: return ""
    val (c2Actual, p2IntersectionIndex) = nearestOnP2

    val pointsDistance = haversineDistance(c1Actual, c2Actual)
    if (pointsDistance > maxConnectionDistanceThreshold)
        return ""

    // Step 3: Trim P2
    if (points2.size == 1) {
        points2 = listOf(c2Actual) // If P2 has only one point, it remains
    } else if (p2IntersectionIndex == 0) {
        // When P2 is nearest at index 0, reversing it makes that point the last one.
        points2 = points2.reversed() // Reverse P2 so it ends at the connection point
    } else if (p2IntersectionIndex == points2.size - 1) {
        // P2 already ends at the connection point
    } else {
        // For a connection in the middle, both halves end at the connection point. For example,
        // with 5 points and index 2, part1 holds indices 0..2 and part2 holds 4,3,2; the half with
        // the shorter path length is kept.
        val part1Indices = points2.subList(0, p2IntersectionIndex + 1)
        val part2Indices = points2.subList(p2IntersectionIndex, points2.size).reversed()

        var sumP2Part1 = 0.0
        for (i in 0 until part1Indices.size - 1) {
            sumP2Part1 += haversineDistance(part1Indices[i], part1Indices[i + 1])
        }

        var sumP2Part2 = 0.0
        for (i in 0 until part2Indices.size - 1) {
            sumP2Part2 += haversineDistance(part2Indices[i], part2Indices[i + 1])
        }
        points2 = if (sumP2Part1 <= sumP2Part2) {
            part1Indices // Use the shorter part
        } else {
            part2Indices
        }
    }

    if (points2.isEmpty())
        return ""
    // Every later step assumes P2 ends exactly at c2Actual.
    if (points2.last() != c2Actual)
        return ""

    //////////////////////////////
    // Step 4: Concatenate and Clean
    //////////////////////////////
    if (points1.isEmpty()) {
        return ""
    }
    if (p1IntersectionIndex >= points1.size) {
        return ""
    }

    // The kept part of P1 runs from its connection point to its end.
    val p1FinalSegment = points1.subList(p1IntersectionIndex, points1.size)

    val connectAfterIntersection =
        (p1FinalSegment.isEmpty() && (p1IntersectionIndex  == points1.size-1)) ||
                (p1FinalSegment.isNotEmpty() && p1FinalSegment.first() == c1Actual)

    if(!connectAfterIntersection){
        return ""
    }

    val combinedPoints = mutableListOf<LatLng>()

    combinedPoints.addAll(points2)
    // Bridges a gap between the two connection points by appending c1Actual when the flag allows
    // it.
    if(c1Actual != c2Actual && connectIfActualCsDiffer) {
        if (combinedPoints.last() == c2Actual)
            combinedPoints.add(c1Actual)
        else {
            combinedPoints.add(c2Actual)
            combinedPoints.add(c1Actual)
        }
    }
    if(p1FinalSegment.isNotEmpty()){
        when {
            // When c1Actual is already last, the segment's first point would duplicate it, so that
            // point is skipped.
            combinedPoints.last() == c1Actual ->{
                if(p1FinalSegment.size > 1){
                    combinedPoints.addAll(p1FinalSegment.subList(1, p1FinalSegment.size))
                }
            }
            p1FinalSegment.first() == c1Actual ->{
                combinedPoints.addAll(p1FinalSegment)
            }
            else ->{}
        }
    }

    if (combinedPoints.isEmpty()) {
        return ""
    }

    // Remove adjacent duplicates
    val finalPoints = ArrayList<LatLng>()
    if (combinedPoints.isNotEmpty()) {
        finalPoints.add(combinedPoints.first())
        for (i in 1 until combinedPoints.size) {
            if (combinedPoints[i] != combinedPoints[i - 1])
                finalPoints.add(combinedPoints[i])
        }
    }

    if (finalPoints.isEmpty()) {
        return ""
    }

    var finalEncodedPath = ""
    // An encoding failure leaves the result as "", the same value every other failure path
    // returns.
    try {
        finalEncodedPath = PolylineDecoder.encode(finalPoints)
    } catch (e: Exception) {}

    return finalEncodedPath
}

/**
 * A null receiver does nothing. The current activity is finished, then the intent is started as
 * ACTION_MAIN with NEW_TASK and CLEAR_TOP.
 */
fun Activity?.navigateToMain(intent: Intent){
    if(this == null){
        return
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    finish()
    intent.action = Intent.ACTION_MAIN
    startActivity(intent)
}

/**
 * The block runs only when the fragment's manager is non-null, for example while the fragment is
 * attached.
 */
fun Fragment.withFragmentManager(runBlock: (FragmentManager) -> Unit) {
    fragmentManager?.let(runBlock)
}

/**
 * The receiver is a number of seconds, truncated to whole minutes. 3900 gives 65 minutes, shown as
 * "1:05" plus the short hour string. 3600 gives exactly 60, which is not over 60, so it stays in
 * minutes.
 */
fun Int.formatDuration(context: Context): String {
    val hourStr = context.getString(R.string.duration_hour_short)
    val minStr = context.getString(R.string.duration_minuets_short)
    val etaInMin = this / 60
    return if (etaInMin > 60) {
        val hours = etaInMin / 60
        val mins = etaInMin % 60
        "${hours}:${if (mins < 10) "0$mins" else "$mins"} $hourStr"
    } else {
        "${etaInMin} $minStr"
    }
}

/**
 * Switches the bar to indeterminate mode and tints only its indeterminate drawable, multiplying by
 * the resolved color.
 */
fun ProgressBar.setProgressColor(@ColorRes color: Int) {
    this.isIndeterminate = true
    this.indeterminateDrawable.setColorFilter(
        ContextCompat.getColor(this.context, color),
        PorterDuff.Mode.MULTIPLY
    )
}

/**
 * Starts at once if already resumed. Otherwise a one-shot observer unregisters itself on the first
 * onResume before starting, so the service is started once per call.
 */
fun LifecycleOwner.runWhenResumed(context: Activity, intent: Intent) {
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        context.startServiceWithFallback(intent)
        return
    }

    val observer = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            context.startServiceWithFallback(intent)
        }
    }
    lifecycle.addObserver(observer)
}

/**
 * When the start is blocked, the app goes back to MainActivity.
 */
private fun Activity.startServiceWithFallback(intent: Intent) {
    startForegroundServiceOrNotify(intent) { _ ->
        navigateToMain(Intent(this, MainActivity::class.java))
    }
}

/**
 * Truncates to local midnight in the default zone, for example 14:37:12.500 to 00:00:00.000 on the
 * same day.
 */
fun Date.startOfDay(): Date {
    val calendar = Calendar.getInstance().apply {
        time = this@startOfDay
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return calendar.time
}

/**
 * The offset is device time minus server time. For example, a device reading 10:00:05 against
 * server 10:00:00 stores +5000 ms. It is written to the DataManager singleton together with the
 * elapsed-time difference, and logged with the device, server and corrected times in UTC.
 */
fun logTimeOffset(serverTime : Date, source: String){
    val timeOffset = System.currentTimeMillis() - serverTime.time


    DataManager.getInstance().timeOffsetMs = timeOffset
    DataManager.getInstance().setSysTimeElapsedDiffMinute(TimeUtils.getElapsedDiffMinutes())
    AppLogger.info("TimeLog. on time offset updated by: {} offset: {}, systemTime: {} serverTime: {} fixedTime: {}",
        source, timeOffset, Date(System.currentTimeMillis()).formatIso8601(), serverTime.formatIso8601(), Date(TimeUtils.fixedTime()).formatIso8601())
}

/** Whether the device has a network connection with internet capability. */
fun isNetworkAvailable(context: Context): Boolean {
    // No active network gives null capabilities and so false. Only the INTERNET capability is
    // checked, not whether the connection was validated.
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
}
