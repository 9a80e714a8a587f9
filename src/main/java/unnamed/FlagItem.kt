package unnamed

/** One local flag's checkbox on the feature flags screen: the legacy flags screen's toggle, tagged with the flag's key. */
typealias FlagItem = FeatureFlagToggle
