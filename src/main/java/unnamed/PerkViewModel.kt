package unnamed

import com.google.gson.Gson
import com.veldevia.dbx_lib.model.PromisedPerk
import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import io.reactivex.Single
import io.reactivex.rxjava3.core.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Promises a perk on an order (the internal add-promised-perk screen): PUTs a [PromisedPerk] of the given duration to
 * the order's promised-perk path. An answer refusing it comes back as the server's response (its error_message) with
 * its throwable set; a request that got no answer fails the Single.
 */
class PerkViewModel(private val client: DriverApiClient) {

    fun createPerk(orderId: String, duration: Int): Single<BaseResponse> {
        val body = Gson().toJson(PromisedPerk(durationPromised = duration)).toRequestBody("application/json".toMediaType())
        val answer = client.toObservable(
            client.api.addPromisedPerkToOrder("promised_perks/orders/$orderId", body), BaseResponse::class.java
        ).onErrorResumeNext { error ->
            if (error is ResponseException) Observable.just(error.response.also { it.throwable = error }) else Observable.error(error)
        }
        return Single.fromCallable { answer.blockingFirst() }.subscribeOn(Schedulers.io())
    }
}
