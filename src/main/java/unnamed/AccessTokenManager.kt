/*
 * Keeps an access token fresh by holding the current token state and the refresh token in two
 * replaying subjects, which every reader and one combined background stream share. Once start
 * runs, that stream arms a timer from each valid state, or reacts at once to an expired one. It
 * sends the latest non-empty refresh token to the server and feeds the answer back through
 * setData, which re-arms the timer. The same stream writes valid states and non-empty refresh
 * tokens to storage. The first stopRevoke signal either revokes and clears the tokens or ends the
 * stream without revoking.
 */
package unnamed

import android.content.Context
import com.veldevia.dbx.android.utils.AuthenticationUtils
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max

class AccessTokenManager(
    private val context: Context,
    private val sharedPrefs: TokenStorage,
    private val protocol: ApiProtocol,
    private val featureHubRepository: FeatureHubRepository,
    private val analyticsManager: AnalyticsTracker
) : AccessTokenProvider {
    /**
     * Latest token state; synchronous getters read its value, and each new value restarts the
     * refresh timer through switchMap.
     */
    private val tokenSubject: BehaviorSubject<TokenState> = BehaviorSubject.create()
    /**
     * An empty string stands for no refresh token; refresh, revoke and saving all skip it.
     */
    private val refreshTokenSubject: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * Not replaying, so only signals sent while the stream is subscribed are seen.
     */
    private val revokeSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Non-null and not disposed means the background stream is running.
     */
    private var refreshDisposable: Disposable? = null

    init {
        // A restarted app takes up the tokens the last session saved.
        refreshTokenSubject.onNext(sharedPrefs.readRefreshToken())
        tokenSubject.onNext(sharedPrefs.readTokenState())
    }

    override fun isLoggedIn(): Boolean {
        val currentToken = currentToken()
        // While a refresh is flagged, this reports logged out even if the token has not expired.
        return !currentToken.isExpired && !currentToken.isRefreshing
    }

    override fun isExpired(): Boolean = currentToken().isExpired

    override fun getAccessToken(): String {
        return currentToken().accessToken
    }

    override fun refreshAccessToken(): Observable<TokenState> {
        Logger.debug("refreshAccessToken")
        // Replaces the held state, so getAccessToken no longer returns the previous token until
        // setData runs.
        tokenSubject.onNext(TokenState(isRefreshing = true))

        // Leaves a running stream alone so an in-flight request is not cancelled by repeated
        // calls.
        if (!isRefreshRunning()) {
            start()
        }

        // Callers get the latest state at once because the subject replays it.
        return tokenSubject.map { it }
    }

    override fun setData(accessToken: String, expiresInSeconds: Long, refreshToken: String) {
        Logger.debug("setData expiresInSeconds: $expiresInSeconds")
        // The refresh token goes first so that reactions to the new state pair with the new
        // refresh token.
        refreshTokenSubject.onNext(refreshToken)
        tokenSubject.onNext(
            TokenState(
                accessToken,
                expiresInSeconds,
                System.currentTimeMillis()
            )
        )
    }

    override fun observeLoggedIn(): Observable<Boolean> {
        // Observers are told only when the logged-in flag changes.
        return tokenSubject.map {
            !it.isExpired && !it.isRefreshing
        }
            .distinctUntilChanged()
    }

    override fun stopRevoke(revoke: Boolean) {
        Logger.debug("stop revoke: $revoke")
        revokeSubject.onNext(revoke)
    }

    private fun clearTokens() {
        Logger.debug("clearTokens")
        sharedPrefs.saveTokenState(TokenState())
        refreshTokenSubject.onNext("")
        tokenSubject.onNext(TokenState())
        // Written directly because the savers ignore empty refresh tokens.
        sharedPrefs.saveRefreshToken("")
    }

    override fun start() {
        Logger.debug("start")
        // Disposes any earlier stream so only one is ever subscribed.
        refreshDisposable?.dispose()
        refreshDisposable = initStream()
    }

    private fun dispose() {
        Logger.debug("dispose")
        refreshDisposable?.dispose()
        refreshDisposable = null
    }

    private fun computeRefreshDelay(
        expirationTimeInSeconds: Long,
        bufferTimeInSeconds: Long
    ): Long {
        // For example, 3600 s with a 300 s buffer gives 3300 s; a buffer of 4000 s clamps to 0, so
        // the refresh fires immediately.
        return max(expirationTimeInSeconds - bufferTimeInSeconds, 0L)
    }

    private fun currentToken(): TokenState {
        // Before any value is pushed, a default state is returned.
        return tokenSubject.value ?: TokenState()
    }

    private fun initStream(): Disposable {
        Logger.debug("initStream")
        // switchMap drops the pending timer whenever a new state arrives, and each tick is checked
        // with isNotExpired against tokenSubject.
        val timers = tokenSubject
            .filter(::isNotExpired)
            .map { computeRefreshDelay(it.expirationTimeInSeconds, featureHubRepository.getRefreshBufferSeconds().toLong()) }
            .doOnNext { Logger.debug("start refresh timer at: $it seconds") }
            .switchMap { Observable.timer(it, TimeUnit.SECONDS) }
            .filterWithSecond(tokenSubject, this::isNotExpired)
            .doOnNext { Logger.debug("timer tick") }

        // An expired state triggers a refresh without waiting for a timer.
        val listenOnExpire = tokenSubject
            .filter { it.isExpired }
            .doOnNext { Logger.debug("access token expired") }

        val refreshInformant = Observable.merge(timers, listenOnExpire)

        // Each trigger takes the latest refresh token, and an empty one causes no request.
        val onRefreshKey = refreshInformant
            .withLatestPair(refreshTokenSubject)
            .map { it.second }
            .filter { it.isNotEmpty() }

        // An error here ends the whole merged stream, because subscribe swallows it; refreshing
        // stops until start or refreshAccessToken runs again.
        val tokenInteractor = onRefreshKey
            .switchMap(::loadAccessTokenFromServer)
            .doOnNext { setData(it.accessToken, it.expiresIn, it.refreshToken) }
            .doOnError { error: Throwable ->
                val refreshError = RefreshError.fromThrowable(error)
                analyticsManager.trackHttpCode(refreshError.httpCode)
                Logger.error("failed to refresh access token: ${refreshError.errorMessage}")

                if (error.isBadRequest()) {
                    // the refresh was rejected with 400, so the session ends
                    Logger.debug("logout")
                    AuthenticationUtils.logout(context, AuthenticationUtils.LogoutReason.AUTH_TOKEN_REFRESH_FAILED)
                    clearTokens()
                } else {
                    // Storage is left untouched, so a later session still reads the saved tokens.
                    tokenSubject.onNext(TokenState())
                    Logger.debug("do not logout, access token remains expired")
                }
            }

        val finalSecondsRefreshInteractor = tokenInteractor.mapToUnit()

        val tokenSaver = tokenSubject
            .filter { !it.isExpired }
            .doOnNext { sharedPrefs.saveTokenState(it) }

        val refreshSaver = refreshTokenSubject
            .filter(String::isNotEmpty)
            .doOnNext { sharedPrefs.saveRefreshToken(it) }

        val mergeSavers = Observable.merge(tokenSaver, refreshSaver)
            .subscribeOn(Schedulers.io())
            .mapToUnit()

        // Only the first signal counts, and sharing lets both branches see that one signal.
        val duplicatedRevoke = revokeSubject.take(1).share()

        val revokeTriggered = duplicatedRevoke
            .filter { it }
            .doOnNext { Logger.debug("revoke") }
            .withLatestPair(refreshTokenSubject)
            .map { it.second }
            .filter { it.isNotEmpty() }
            .switchMap(::revokeRefreshToken)
            .doOnNext { clearTokens() }
            .mapToUnit()

        val revokeStopped = duplicatedRevoke
            .filter { !it }
            .doOnNext { Logger.debug("doNotRevoke") }
            .mapToUnit()

        // Either outcome disposes the stream, stopping refresh and saving.
        val revoke = Observable.merge(revokeTriggered, revokeStopped)
            .doOnNext { dispose() }

        return Observable.merge(finalSecondsRefreshInteractor, mergeSavers, revoke.mapToUnit())
            .subscribe({}, {})
    }

    private fun isRefreshRunning(): Boolean {
        return refreshDisposable != null && refreshDisposable!!.isDisposed == false
    }

    private fun loadAccessTokenFromServer(refreshToken: String): Observable<TokenResponse> {
        Logger.debug("loadAccessTokenFromServer")
        // Lowercased with the default locale before being sent.
        val languageCode = CancellationReasons.getLanguageString().lowercase(Locale.getDefault())
        val envString = EnvironmentMapper.fromInt(DataManager.getInstance().serverRegionId.toInt())
        return protocol.getAccessToken(
            refreshToken,
            languageCode,
            envString
        )
            .retryWhen { errors ->
                // retry every second unless the request was rejected with 400 or the token has expired
                errors.withLatestPair(tokenSubject)
                    .flatMap { (error, tokensState) ->
                        val isError400 = error.isBadRequest()
                        // Because the state is read at the time of the error, a refresh started by
                        // expiry stops at its first failure. For example, a 500 response on a
                        // timer-started refresh, while the token is still valid, retries after 1
                        // s.
                        val isExpire = tokensState.isExpired
                        val shouldRetry = !isError400 && !isExpire
                        Logger.error(
                            "error loading access token: " +
                                    RefreshError.fromThrowable(error).errorMessage +
                                    ", shouldLogout: $isError400, expired: $isExpire, " +
                                    "shouldRetry: $shouldRetry"
                        )

                        if (shouldRetry) {
                            Observable.timer(1, TimeUnit.SECONDS)
                        } else {
                            Observable.error(error)
                        }
                    }
            }
    }

    private fun revokeRefreshToken(refreshToken: String): Observable<BaseResponse> {
        Logger.debug("revokeRefreshToken")
        return protocol.revokeToken(refreshToken, "refresh_token")
            .onErrorReturn {
                Logger.error("revoke call failed with error: ${RefreshError.fromThrowable(it).errorMessage}")
                val baseResponse = BaseResponse()
                baseResponse.throwable = it
                baseResponse
            }
    }

    private fun Throwable.isBadRequest(): Boolean {
        // Only a ResponseException with code 400 counts; plain network errors do not.
        return this is ResponseException && this.response.httpCode == 400
    }

    private fun isNotExpired(tokenState: TokenState): Boolean {
        return !tokenState.isExpired
    }

    private class RefreshError(
        val httpCode: String,
        val errorMessage: String
    ) {
        companion object {
            /**
             * For example, a ResponseException with code 503 gives "503" and a formatted message.
             * Any other throwable gives "Unknown" with its localized message, or an empty message
             * if there is none.
             */
            fun fromThrowable(throwable: Throwable): RefreshError {
                var httpCode: String
                var errorMessage = throwable.localizedMessage ?: ""

                if (throwable is ResponseException) {
                    httpCode = throwable.response.httpCode.toString()
                    errorMessage =
                        "Network error; http code: ${throwable.response.httpCode}, " +
                                "error message: ${throwable.response.errorMessage}"
                } else {
                    httpCode = "Unknown"
                }

                return RefreshError(httpCode, errorMessage)
            }
        }
    }

    companion object
}
