/*
 * Wraps a TextLayoutInput so it can serve as a hash key: equals compares the input's fields one by
 * one and hashCode combines the same fields, so equal keys hash alike.
 */
package unnamed

import androidx.compose.ui.text.TextLayoutInput

/**
 * A key for cached text layout results. Two keys are equal when their inputs would produce the
 * same layout.
 */
class TextLayoutInputKey(val textLayoutInput: TextLayoutInput) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TextLayoutInputKey) return false
    if (textLayoutInput.text != other.textLayoutInput.text) return false
    // Style is compared only on layout-affecting attributes, and hashCode uses the matching
    // hashCodeLayoutAffectingAttributes, so the two stay consistent.
    if (!textLayoutInput.style.hasSameLayoutAffectingAttributes(other.textLayoutInput.style)) return false
    if (textLayoutInput.placeholders != other.textLayoutInput.placeholders) return false
    if (textLayoutInput.maxLines != other.textLayoutInput.maxLines) return false
    if (textLayoutInput.softWrap != other.textLayoutInput.softWrap) return false
    if (textLayoutInput.overflow != other.textLayoutInput.overflow) return false
    if (textLayoutInput.density != other.textLayoutInput.density) return false
    if (textLayoutInput.layoutDirection != other.textLayoutInput.layoutDirection) return false
    // The resolver is compared by identity, so two distinct resolver instances never match, even
    // if they would compare equal.
    if (textLayoutInput.fontFamilyResolver !== other.textLayoutInput.fontFamilyResolver) return false
    if (textLayoutInput.constraints != other.textLayoutInput.constraints) return false

    return true
  }

  override fun hashCode(): Int {
    // Folds each field in with multiplier 31: for hashes a, b and c this gives (a*31+b)*31+c, and
    // maxLines enters as its raw Int value.
    return ((((((((textLayoutInput.text.hashCode() * 31 +
        textLayoutInput.style.hashCodeLayoutAffectingAttributes()) * 31 +
        textLayoutInput.placeholders.hashCode()) * 31 +
        textLayoutInput.maxLines) * 31 +
        textLayoutInput.softWrap.hashCode()) * 31 +
        textLayoutInput.overflow.hashCode()) * 31 +
        textLayoutInput.density.hashCode()) * 31 +
        textLayoutInput.layoutDirection.hashCode()) * 31 +
        textLayoutInput.fontFamilyResolver.hashCode()) * 31 +
        textLayoutInput.constraints.hashCode()
  }
}
