package unnamed

/**
 * How the mode menu marks airport (IAA) priority: codes 1 and 2 of the feature hub flag turn it on.
 */
enum class IaaPriorityIndication {
    Disabled,
    Enabled,
    EnabledAlternative;

    /** 0 for off, 1 and 2 for the two indications, as the feature hub codes them. */
    fun getLevel(): Int = ordinal
}
