package unnamed

/**
 * A row of the legal contract screen: the link to the contract, the signing times, a section
 * title, or a labelled field.
 */
sealed class LegalContractItem {
    class Link(val label: String, val onClick: () -> Unit) : LegalContractItem()

    class SignedAt(val text: String) : LegalContractItem()

    class Section(val label: String) : LegalContractItem()

    class Field(val label: String, val value: String?) : LegalContractItem()
}
