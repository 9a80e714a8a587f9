/*
 * Radar states: progress with a message, dismissal, or a made connection with its destination.
 */
package com.veldevia.dbx_lib.features.pay_with_gett

sealed class PayWithGettEvent{
    data class Connecting(val message:String):PayWithGettEvent()
    data object Dismiss:PayWithGettEvent()
    data class Connected(val message:String, val destination:String):PayWithGettEvent()
}
