/*
 * Keeps a fixed list of Translator objects, visible inside this module.
 */
package unnamed

internal class TranslatorRegistry(
    val translators: List<Translator>,
)
