/*
 * Reads one shape object from Lottie JSON and returns the model built by the reader for its "ty"
 * value, or null when there is no type or the type is unknown. "d" is kept for the ellipse and
 * polystar readers and defaults to 2. The chosen reader consumes the shape's remaining fields, and
 * any fields left over are skipped before the object is closed.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeParser {
    /**
     * Key index 0 is the shape type and index 1 is "d", matching the cases of the key loop below.
     */
    public static final JsonReader.a SHAPE_TYPE_KEYS = JsonReader.a.a("ty", "d");

    public static LayerFactory parseShape(
            JsonReader rd,
            AnimationContext animationContext)
            throws IOException {
        rd.c();
        String type = null;
        int d = 2;

        // Read keys until the shape type is found; other keys are skipped.
        loop:
        while (rd.f()) {
            switch (rd.r(SHAPE_TYPE_KEYS)) {
                case 0:
                    type = rd.n();
                    // Leaving the loop at the type means a "d" written after "ty" is not seen
                    // here, so those shapes get the default 2.
                    break loop;
                case 1:
                    d = rd.l();
                    break;
                default:
                    rd.w();
                    rd.B();
            }
        }

        // With no type, the method returns right away, before the trailing skip loop and the
        // closing call.
        if (type == null) {
            return null;
        }

        LayerFactory ret = null;
        switch (type) {
            case "gr":
                ret = GroupReader.read(rd, animationContext);
                break;
            case "st":
                ret = StrokeReader.read(rd, animationContext);
                break;
            case "gs":
                ret = GradientStrokeReader.read(rd, animationContext);
                break;
            case "fl":
                ret = FillReader.read(rd, animationContext);
                break;
            case "gf":
                ret = GradientFillReader.read(rd, animationContext);
                break;
            case "tr":
                ret = TransformReader.read(rd, animationContext);
                break;
            case "sh":
                ret = ShapePathReader.read(rd, animationContext);
                break;
            case "el":
                ret = EllipseReader.read(rd, animationContext, d);
                break;
            case "rc":
                ret = RectangleReader.read(rd, animationContext);
                break;
            case "tm":
                ret = TrimPathReader.read(rd, animationContext);
                break;
            case "sr":
                ret = PolystarReader.read(rd, animationContext, d);
                break;
            case "mm":
                ret = MergePathsReader.read(rd);
                // The warning is added every time a merge-paths shape is read, along with building
                // the model.
                animationContext.addWarning("Animation contains merge paths. Merge paths are only " +
                        "supported on KitKat+ and must be manually enabled by calling " +
                        "enableMergePathsForKitKatAndAbove().");
                break;
            case "rd":
                ret = RoundedCornersReader.read(rd, animationContext);
                break;
            case "rp":
                ret = RepeaterReader.read(rd, animationContext);
                break;
            default:
                // An unknown type leaves ret null, but the rest of the object is still skipped
                // below.
                LogHelper.warning("Unknown shape type " + type);
        }

        // Skip whatever remains of the shape object.
        while (rd.f()) {
            rd.B();
        }
        rd.e();

        return ret;
    }
}
