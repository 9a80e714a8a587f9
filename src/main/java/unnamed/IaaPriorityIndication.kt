package unnamed

/**
 * How the mode menu marks airport (IAA) priority: codes 1 and 2 of the feature hub flag turn it on.
 */
enum class IaaPriorityIndication {
    Disabled,
    Enabled,
    EnabledAlternative
}
