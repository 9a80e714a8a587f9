package unnamed

class RefreshCallback(private val startupFlow: StartupFlow) :
    ActionConsumer<FeatureHubResponse> {

    override fun accept(t: FeatureHubResponse) {
        // The response content is unused; its arrival alone triggers sendIntercomInfo for this
        // flow.
        StartupFlow.sendIntercomInfo(startupFlow)
    }

}
