/*
 * Reads one gradient stroke object from a Lottie JSON stream into a GradientStroke model.
 * selectName maps each key to its position in NAMES, so each switch case number is that position,
 * and unknown keys are skipped together with their values. Nested objects are read the same way
 * with PROPERTY_KEYS and VALUE_KEYS. Animated values are delegated to ShapeParsers with the shared
 * context. After the loop a missing opacity gets a default, while the other fields absent from the
 * JSON stay null, or 0 and false for the primitives.
 */
package unnamed;

import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GradientStrokeParser {

  /**
   * Position in each list is the case number in parse, so "lc" at index 7 fills capType; adding or
   * reordering a key requires renumbering the matching cases.
   */
  public static final JsonReader.Options NAMES =
      JsonReader.Options.of("nm", "g", "o", "t", "s", "e", "w", "lc", "lj", "ml", "hd", "d");
  public static final JsonReader.Options PROPERTY_KEYS = JsonReader.Options.of("p", "k");
  public static final JsonReader.Options VALUE_KEYS = JsonReader.Options.of("n", "v");

  public static com.airbnb.lottie.model.content.GradientStroke parse(
          JsonReader reader, AnimationContext context) throws IOException {

    String name = null;
    AnimatableGradient color = null;
    AnimatableInteger opacity = null;

    AnimatablePoint start = null;
    AnimatablePoint end = null;

    AnimatableFloat width = null;
    ShapeStroke.LineCapType capType = null;
    ShapeStroke.LineJoinType joinType = null;
    float miterLimit = 0f;

    List<AnimatableFloat> lineDashPattern = new ArrayList<>();
    AnimatableFloat dashOffset = null;
    GradientType gradientType = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          reader.beginObject();
          // Starts at -1 and is passed as read, so the count is only used when "p" comes before
          // "k" in the object; if "k" comes first, parseGradientColor receives -1.
          int points = -1;
          while (reader.hasNext()) {
            switch (reader.selectName(PROPERTY_KEYS)) {
              case 0:
                points = reader.nextInt();
                break;
              case 1:
                color = ShapeParsers.parseGradientColor(reader, context, points);
                break;
              default:
                reader.skipName();
                reader.skipValue();
            }
          }
          reader.endObject();
          break;
        case 2:
          opacity = ShapeParsers.parseInteger(reader, context);
          break;
        case 3:
          // Only 1 maps to LINEAR; any other integer, such as 0 or 2, gives RADIAL.
          gradientType = reader.nextInt() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
          break;
        case 4:
          start = ShapeParsers.parsePoint(reader, context);
          break;
        case 5:
          end = ShapeParsers.parsePoint(reader, context);
          break;
        case 6:
          width = ShapeParsers.parseFloat(reader, context);
          break;
        case 7:
          // The JSON value is 1-based: 1 selects the first LineCapType constant, while 0 or a
          // value past the last constant throws ArrayIndexOutOfBoundsException; the join type
          // below follows the same rule.
          capType = ShapeStroke.LineCapType.values()[reader.nextInt() - 1];
          break;
        case 8:
          joinType = ShapeStroke.LineJoinType.values()[reader.nextInt() - 1];
          break;
        case 9:
          miterLimit = (float) reader.nextDouble();
          break;
        case 10:
          hidden = reader.nextBoolean();
          break;
        // Each array entry is an object with a name under "n" and a value under "v". An entry
        // named "o" sets dashOffset, with the last one winning. Entries named "d" or "g" are
        // appended to the dash pattern in array order and mark the context as having a dash
        // pattern, and entries with any other name are dropped.
        case 11:
          reader.beginArray();
          while (reader.hasNext()) {
            String n = null;
            AnimatableFloat val = null;
            reader.beginObject();
            while (reader.hasNext()) {
              switch (reader.selectName(VALUE_KEYS)) {
                case 0:
                  n = reader.nextString();
                  break;
                case 1:
                  val = ShapeParsers.parseFloat(reader, context);
                  break;
                default:
                  reader.skipName();
                  reader.skipValue();
              }
            }
            reader.endObject();
            if (n.equals("o")) {
              dashOffset = val;
            } else if (n.equals("d") || n.equals("g")) {
              context.setHasDashPattern(true);
              lineDashPattern.add(val);
            }
          }
          reader.endArray();
          // A pattern with one entry X becomes [X, X], with the same object in both places.
          if (lineDashPattern.size() == 1) {
            // If there is only 1 value then it is meant to be the same for both.
            lineDashPattern.add(lineDashPattern.get(0));
          }
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    // Without an "o" key the stroke gets a constant opacity of 100 as a single keyframe.
    if (opacity == null) {
      opacity = new AnimatableInteger(Collections.singletonList(
                  new Keyframe<>(100)
              )
      );
    }

    return new com.airbnb.lottie.model.content.GradientStroke(
        name,
        gradientType,
            color,
            opacity,
            start,
            end,
            width,
        capType,
        joinType,
        miterLimit,
        lineDashPattern,
        dashOffset,
        hidden);
  }
}
