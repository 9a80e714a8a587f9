/*
 * Parses a whitespace-separated keyword string into three integer codes: marker type, fill type
 * and position. parse trims and normalizes the text, splits it into a deduplicated keyword set and
 * hands that to fromKeywords. fromKeywords looks up position first, then the display keywords auto
 * or none, then fill and marker keywords, each against a fixed keyword set. Null or blank input
 * gives null rather than a default style.
 */
package unnamed;

import android.text.TextUtils;

import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.regex.Pattern;

public final class CueStyle {

    public final int markerType;
    public final int fillType;
    public final int position;

    /**
     * A run of whitespace counts as one separator.
     */
    public static final Pattern WHITESPACE = Pattern.compile("\\s+");
    public static final ImmutableSet<String> DISPLAY_AUTO_NONE = ImmutableSet.of("auto", "none");
    public static final ImmutableSet<String> MARKER_SHAPES = ImmutableSet.of("dot", "sesame", "circle");
    public static final ImmutableSet<String> FILL_TYPES = ImmutableSet.of("filled", "open");
    public static final ImmutableSet<String> POSITION_VALUES = ImmutableSet.of("after", "before", "outside");

    public CueStyle(int markerType, int fillType, int position) {
        this.markerType = markerType;
        this.fillType = fillType;
        this.position = position;
    }

    public static CueStyle parse(String input) {
        if (input == null) {
            return null;
        }
        String trimmed = TextNormalizer.normalize(input.trim());
        if (trimmed.isEmpty()) {
            return null;
        }
        // copyOf drops repeated keywords and keeps the first-seen order.
        ImmutableSet<String> set = ImmutableSet.copyOf(TextUtils.split(trimmed, WHITESPACE));
        return fromKeywords(set);
    }

    public static CueStyle fromKeywords(ImmutableSet<String> keywords) {
        // Position falls back to "outside" when the lookup yields nothing. The mapping is after=2,
        // outside=-2, before=1, and any other value is 1.
        String position = IterableUtil.getFirstOrDefault(com.google.common.collect.g.e(POSITION_VALUES, keywords), "outside");
        int positionParsed;
        switch (position) {
            case "after":
                positionParsed = 2;
                break;
            case "outside":
                positionParsed = -2;
                break;
            case "before":
                positionParsed = 1;
                break;
            default:
                positionParsed = 1;
                break;
        }

        // A display keyword is checked before fill or marker, so when one is present any fill or
        // marker keywords are ignored. auto maps to -1, none maps to 0, and the fill type is 0.
        Set<String> set = com.google.common.collect.g.e(DISPLAY_AUTO_NONE, keywords);
        if (!set.isEmpty()) {
            String displayValue = set.iterator().next();
            int displayParsed;
            switch (displayValue) {
                case "auto":
                    displayParsed = -1;
                    break;
                case "none":
                    displayParsed = 0;
                    break;
                default:
                    displayParsed = -1;
                    break;
            }
            return new CueStyle(displayParsed, 0, positionParsed);
        } else {
            Set<String> fillSet = com.google.common.collect.g.e(FILL_TYPES, keywords);
            Set<String> markerSet = com.google.common.collect.g.e(MARKER_SHAPES, keywords);
            // With no fill or marker keyword, the result is marker -1 and fill 0, the same codes
            // that auto gives.
            if (fillSet.isEmpty() && markerSet.isEmpty()) {
                return new CueStyle(-1, 0, positionParsed);
            } else {
                // When only one of the two is present, the other takes its default. Fill is
                // filled=1 (open=2), and marker is circle=1 (dot=2, sesame=3). For example, if the
                // lookups yield open, nothing for marker, and after, the result is CueStyle(1, 2,
                // 2).
                String fillValue = IterableUtil.getFirstOrDefault(fillSet, "filled");
                int fillParsed;
                switch (fillValue) {
                    case "filled":
                        fillParsed = 1;
                        break;
                    case "open":
                        fillParsed = 2;
                        break;
                    default:
                        fillParsed = 1;
                        break;
                }

                String markerValue = IterableUtil.getFirstOrDefault(markerSet, "circle");
                int markerParsed;
                switch (markerValue) {
                    case "dot":
                        markerParsed = 2;
                        break;
                    case "sesame":
                        markerParsed = 3;
                        break;
                    case "circle":
                        markerParsed = 1;
                        break;
                    default:
                        markerParsed = 1;
                        break;
                }
                return new CueStyle(markerParsed, fillParsed, positionParsed);
            }
        }
    }

}
