/*
 * Declares the contract for a component that tracks an order's route: it receives dependencies
 * through setup, starts with an order, a navigation mode and optional stop points, and delivers
 * EtaEvent values to subscribers.
 */
package com.veldevia.dbx_lib.features.routing

import android.location.Location
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.DirectionManager
import unnamed.FeatureHubRepository
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

interface RouteTracker {
    fun setup(
        featureHubRepository: FeatureHubRepository,
        directionRouteManager: DirectionManager,
        locationTracker: ILocationTracker
    )

    fun start(
        order: Order,
        mode: ETARepository.NavigationMode,
        stopPoints: List<Location>?
    )

    /**
     * The returned Disposable ends only this observer's subscription.
     */
    fun subscribe(observer: ThrowingConsumer<ETARepository.EtaEvent>): Disposable
    fun stop()
}
