package unnamed

/** The screen a plan-ride presenter reports to, as FeatureModeIndicatorsPresenter's view extends it. */
interface BaseView : PlanRideView
