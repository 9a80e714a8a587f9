/*
 * Sends start and stop intents to AcceptByDefaultService through the application context, and
 * remembers when the offer began so elapsed time can be read later. Its two fields survive
 * parceling and are written and read in the same order: a byte for isActive, then the start time
 * as a long.
 */
package com.veldevia.dbx.android.managers

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import unnamed.AcceptByDefaultController
import unnamed.AppLogger

/**
 * AcceptByDefaultState provides api to AcceptByDefaultService.
 * */
class AcceptByDefaultState() : AcceptByDefaultController{

    /**
     * A start only goes ahead while this is false: no countdown runs until the first start, which sets it, and
     * stopAcceptByDefault sets it to false again.
     */
    private var isActive: Boolean = false
    private var offerStartTimeMs: Long = 0

    override fun stopAcceptByDefault(context: Context) {
        AppLogger.log("stopAcceptByDefaultService")

        val appContext = context.applicationContext

        val serviceIntent = Intent(context, AcceptByDefaultService::class.java)
        serviceIntent.action = AcceptByDefaultService.getStopActionName()
        // The stop intent is sent even when no start was made, and isActive is cleared afterwards
        // either way.
        appContext.startService(serviceIntent)
        isActive = false
    }

    override fun startAcceptByDefault(context: Context, offerDuration: Long, offerExpirationStartTime: Long) {

        if(!isActive) {
            AppLogger.log("startAcceptByDefaultService")
            val appContext = context.applicationContext

            val offerExpirationStartTimeLocal = when {
                // A start time of zero or less is replaced by the current clock, so the service
                // counts from this call.
                offerExpirationStartTime > 0 -> {
                    AppLogger.log("Use offer expiration start time from order state machine")
                    offerExpirationStartTime
                }
                else -> {
                    AppLogger.log("Create offer expiration start time")
                    System.currentTimeMillis()
                }
            }

            offerStartTimeMs = offerExpirationStartTimeLocal

            val serviceIntent = Intent(context, AcceptByDefaultService::class.java)
            serviceIntent.action = AcceptByDefaultService.getStartActionName()
            serviceIntent.putExtra(AcceptByDefaultService.getOfferDurationKey(), offerDuration)

            serviceIntent.putExtra(AcceptByDefaultService.getOfferStartTimeKey(), offerStartTimeMs)
            appContext.startService(serviceIntent)

            isActive = true
        }
    }

    /**
     * Must read the fields in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel)  : this() {
        isActive = parcel.readByte() != 0.toByte()
        offerStartTimeMs = parcel.readLong()
    }

    override fun getElapsedSinceOffer(): Long {
        // Before any start, offerStartTimeMs is 0, so this returns the current epoch time in ms.
        return System.currentTimeMillis() - offerStartTimeMs
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeLong(offerStartTimeMs)
    }

    override fun describeContents(): Int {
        return 0
    }

    class AcceptByDefaultStateCreator : Parcelable.Creator<AcceptByDefaultState> {
        override fun createFromParcel(parcel: Parcel): AcceptByDefaultState {
            return AcceptByDefaultState(parcel)
        }

        override fun newArray(size: Int): Array<AcceptByDefaultState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField val CREATOR = AcceptByDefaultStateCreator()

    }
}
