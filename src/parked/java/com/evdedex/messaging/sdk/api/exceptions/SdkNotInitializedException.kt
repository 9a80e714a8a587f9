package com.evdedex.messaging.sdk.api.exceptions

/**
 * Exception thrown when trying to access SDK functionality before initialization.
 */
class SdkNotInitializedException : IllegalStateException("EvdeDex SDK is not initialized.") {
    /**
     * Empty companion lets extension functions be called on the class name itself.
     */
    companion object
}
