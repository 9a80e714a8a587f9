package unnamed

import android.content.Context

/**
 * Reads of stored app preferences that combine several PrefsHelper values.
 */
object PreferencesUtils {

    /**
     * True once the non-mandatory update was suggested (setLastSuggestedUpdateDate) on the current
     * day. Never suggested, or suggested on an earlier day, reads as not shown.
     */
    @JvmStatic
    fun isNonMandatoryUpdateShown(context: Context): Boolean {
        val lastSuggested = context
            .getSharedPreferences("SHARED_PREFERENCES_NON_MANDATORY_UPDATED", Context.MODE_PRIVATE)
            .getLong(PrefsHelper.KEY_LAST_SUGGESTED_UPDATED_DATE, 0)
        return lastSuggested > 0 && !PrefsHelper.isNonMandatoryUpdateDue(context)
    }
}
