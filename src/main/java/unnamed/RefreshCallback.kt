/*
 * On each feature hub response, calls sendIntercomInfo on the StartupFlow given to the
 * constructor; the response content is unused.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer

class RefreshCallback(private val startupFlow: StartupFlow) :
    ActionConsumer<FeatureHubResponse> {

    override fun accept(t: FeatureHubResponse) {
        startupFlow.sendIntercomInfo()
    }

}
