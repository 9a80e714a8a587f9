/*
 * Holds a fixed palette of 91 colors, each built once with ColorConverter.rgb from red, green and
 * blue channel values and stored as a Long. The tones fall into runs: six runs each open with
 * black, a dark shade and white, then move toward near-white, and a final white entry closes the
 * object. No field reads another, so each value can be edited on its own.
 */
package unnamed

object ColorPalette2 {
    /**
     * tone01 and tone02 are both pure black, and equal Long values cannot tell them apart, so any
     * comparison of colors treats them as one.
     */
    val tone01: Long = ColorConverter.rgb(0, 0, 0)

    val tone02: Long = ColorConverter.rgb(0, 0, 0)

    val tone03: Long = ColorConverter.rgb(65, 14, 11)

    /**
     * The same white also appears as tone17, tone41, tone54, tone67, tone80 and tone91.
     */
    val tone04: Long = ColorConverter.rgb(255, 255, 255)

    /**
     * From here to tone14, every channel is larger than in the tone before, ending at (255, 251,
     * 249).
     */
    val tone05: Long = ColorConverter.rgb(96, 20, 16)

    val tone06: Long = ColorConverter.rgb(140, 29, 24)

    val tone07: Long = ColorConverter.rgb(179, 38, 30)

    val tone08: Long = ColorConverter.rgb(220, 54, 46)

    val tone09: Long = ColorConverter.rgb(228, 105, 98)

    val tone10: Long = ColorConverter.rgb(236, 146, 142)

    val tone11: Long = ColorConverter.rgb(242, 184, 181)

    val tone12: Long = ColorConverter.rgb(249, 222, 220)

    val tone13: Long = ColorConverter.rgb(252, 238, 238)

    val tone14: Long = ColorConverter.rgb(255, 251, 249)

    /**
     * The second run has the same opening (black, a dark shade, white), followed by 21 shades from
     * tone18 to tone38.
     */
    val tone15: Long = ColorConverter.rgb(0, 0, 0)

    val tone16: Long = ColorConverter.rgb(29, 27, 32)

    val tone17: Long = ColorConverter.rgb(255, 255, 255)

    val tone18: Long = ColorConverter.rgb(33, 31, 38)

    val tone19: Long = ColorConverter.rgb(43, 41, 48)

    val tone20: Long = ColorConverter.rgb(50, 47, 53)

    val tone21: Long = ColorConverter.rgb(54, 52, 59)

    val tone22: Long = ColorConverter.rgb(59, 56, 62)

    val tone23: Long = ColorConverter.rgb(72, 70, 76)

    /**
     * This run is not sorted by brightness: tone24 (15, 13, 19) and tone27 (20, 18, 24) are darker
     * than their neighbours, so walking the fields in order does not give a steady ramp.
     */
    val tone24: Long = ColorConverter.rgb(15, 13, 19)

    val tone25: Long = ColorConverter.rgb(96, 93, 100)

    val tone26: Long = ColorConverter.rgb(121, 118, 125)

    val tone27: Long = ColorConverter.rgb(20, 18, 24)

    val tone28: Long = ColorConverter.rgb(147, 143, 150)

    val tone29: Long = ColorConverter.rgb(174, 169, 177)

    val tone30: Long = ColorConverter.rgb(202, 197, 205)

    val tone31: Long = ColorConverter.rgb(222, 216, 225)

    val tone32: Long = ColorConverter.rgb(230, 224, 233)

    val tone33: Long = ColorConverter.rgb(236, 230, 240)

    val tone34: Long = ColorConverter.rgb(243, 237, 247)

    val tone35: Long = ColorConverter.rgb(245, 239, 247)

    val tone36: Long = ColorConverter.rgb(247, 242, 250)

    val tone37: Long = ColorConverter.rgb(254, 247, 255)

    val tone38: Long = ColorConverter.rgb(255, 251, 255)

    /**
     * The third run keeps the same layout; tone42 to tone51 rise in every channel.
     */
    val tone39: Long = ColorConverter.rgb(0, 0, 0)

    val tone40: Long = ColorConverter.rgb(29, 26, 34)

    val tone41: Long = ColorConverter.rgb(255, 255, 255)

    val tone42: Long = ColorConverter.rgb(50, 47, 55)

    val tone43: Long = ColorConverter.rgb(73, 69, 79)

    val tone44: Long = ColorConverter.rgb(96, 93, 102)

    val tone45: Long = ColorConverter.rgb(121, 116, 126)

    val tone46: Long = ColorConverter.rgb(147, 143, 153)

    val tone47: Long = ColorConverter.rgb(174, 169, 180)

    val tone48: Long = ColorConverter.rgb(202, 196, 208)

    val tone49: Long = ColorConverter.rgb(231, 224, 236)

    val tone50: Long = ColorConverter.rgb(245, 238, 250)

    val tone51: Long = ColorConverter.rgb(255, 251, 254)

    /**
     * The fourth run opens with black, (33, 0, 93) and white; from tone55 to tone64, red and green
     * rise at each step while blue levels off at 255.
     */
    val tone52: Long = ColorConverter.rgb(0, 0, 0)

    val tone53: Long = ColorConverter.rgb(33, 0, 93)

    val tone54: Long = ColorConverter.rgb(255, 255, 255)

    val tone55: Long = ColorConverter.rgb(56, 30, 114)

    val tone56: Long = ColorConverter.rgb(79, 55, 139)

    val tone57: Long = ColorConverter.rgb(103, 80, 164)

    val tone58: Long = ColorConverter.rgb(127, 103, 190)

    val tone59: Long = ColorConverter.rgb(154, 130, 219)

    val tone60: Long = ColorConverter.rgb(182, 157, 248)

    val tone61: Long = ColorConverter.rgb(208, 188, 255)

    val tone62: Long = ColorConverter.rgb(234, 221, 255)

    /**
     * This has the same value as tone76.
     */
    val tone63: Long = ColorConverter.rgb(246, 237, 255)

    /**
     * tone51, tone64 and tone77 all hold (255, 251, 254).
     */
    val tone64: Long = ColorConverter.rgb(255, 251, 254)

    /**
     * The fifth run, tone65 to tone77, repeats the black, dark shade and white opening.
     */
    val tone65: Long = ColorConverter.rgb(0, 0, 0)

    val tone66: Long = ColorConverter.rgb(29, 25, 43)

    val tone67: Long = ColorConverter.rgb(255, 255, 255)

    val tone68: Long = ColorConverter.rgb(51, 45, 65)

    val tone69: Long = ColorConverter.rgb(74, 68, 88)

    val tone70: Long = ColorConverter.rgb(98, 91, 113)

    val tone71: Long = ColorConverter.rgb(122, 114, 137)

    val tone72: Long = ColorConverter.rgb(149, 141, 165)

    val tone73: Long = ColorConverter.rgb(176, 167, 192)

    val tone74: Long = ColorConverter.rgb(204, 194, 220)

    val tone75: Long = ColorConverter.rgb(232, 222, 248)

    val tone76: Long = ColorConverter.rgb(246, 237, 255)

    val tone77: Long = ColorConverter.rgb(255, 251, 254)

    /**
     * In the sixth run, green and blue rise at each step from tone81 to tone90, while red reaches
     * 255 at tone88 and stays there.
     */
    val tone78: Long = ColorConverter.rgb(0, 0, 0)

    val tone79: Long = ColorConverter.rgb(49, 17, 29)

    val tone80: Long = ColorConverter.rgb(255, 255, 255)

    val tone81: Long = ColorConverter.rgb(73, 37, 50)

    val tone82: Long = ColorConverter.rgb(99, 59, 72)

    val tone83: Long = ColorConverter.rgb(125, 82, 96)

    val tone84: Long = ColorConverter.rgb(152, 105, 119)

    val tone85: Long = ColorConverter.rgb(181, 131, 146)

    val tone86: Long = ColorConverter.rgb(210, 157, 172)

    val tone87: Long = ColorConverter.rgb(239, 184, 200)

    val tone88: Long = ColorConverter.rgb(255, 216, 228)

    val tone89: Long = ColorConverter.rgb(255, 236, 241)

    val tone90: Long = ColorConverter.rgb(255, 251, 250)

    /**
     * This final white entry belongs to no run.
     */
    val tone91: Long = ColorConverter.rgb(255, 255, 255)
}
