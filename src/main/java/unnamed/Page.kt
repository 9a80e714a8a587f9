package unnamed

/** One tab of a TabFragmentAdapter: its title. */
interface Page {
    val title: CharSequence
}
