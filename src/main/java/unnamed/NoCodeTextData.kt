package unnamed

/** The login screen's "no code?" label: its text, colour resource and whether it is clickable. */
data class NoCodeTextData(val text: String, val textColor: Int, val clickable: Boolean)
