package unnamed

private val PHONE_CANDIDATE = Regex("\\+?\\d[\\d\\- ]*\\d")

/**
 * Wraps every phone number in this text (a run of digits, spaces and dashes, optionally led by
 * '+', holding at least [maskPhoneLength] digits) in a left-to-right isolate, so the number keeps
 * its digit order inside right-to-left text. Shorter digit runs are left as they are.
 */
fun String.formatPhoneNumbers(maskPhoneLength: Int): String =
    PHONE_CANDIDATE.replace(this) { match ->
        val digits = match.value.count { it.isDigit() }
        if (digits >= maskPhoneLength) "\u2066${match.value}\u2069" else match.value
    }
