package unnamed

/**
 * Running analytics values kept between events: lastValue is the charge of the ride in progress,
 * read when the ride ends and then reset to 0.
 */
class Tracker {
    var lastValue: Double = 0.0
}
