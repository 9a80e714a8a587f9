package unnamed

/** A legal page to open: its tab title and link. */
data class LegalPageData(val title: String, val url: String)
