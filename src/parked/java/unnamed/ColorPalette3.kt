/*
 * Exposes four preset palettes as companion properties, each built once by a ColorPalettes factory
 * when the companion is first initialized.
 */
package unnamed

interface ColorPalette3 {
    companion object Presets {
        val defaultPalette: ColorPalette3 = ColorPalettes.createDefault()

        val highContrastPalette: ColorPalette3 = ColorPalettes.createHighContrast()

        val dimPalette: ColorPalette3 = ColorPalettes.createDim()

        val amoledPalette: ColorPalette3 = ColorPalettes.createAmoled()
    }
}
