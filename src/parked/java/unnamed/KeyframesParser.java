/*
 * Reads an animated property from a JsonReader into a list of keyframes, then links neighbouring
 * keyframes so each one ends where the next begins. A string token in place of the property ends
 * parsing early, with a warning and an empty list. For the k entry, a single value or a numeric
 * array becomes one static keyframe, and any other array becomes one keyframe per element through
 * KeyframeParser.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyframesParser
{
    /**
     * The option list holds a single name, so index 0 is the only match the loop tests for.
     */
    public static JsonReader.Options k = JsonReader.Options.of( "k" );

    public static <T> List<Keyframe<T>> parseKeyframes( JsonReader reader, AnimationContext contextStyleAdapter, float scale, ValueConverter<T> valueConverter, boolean addDuration ) throws IOException
    {
        List<Keyframe<T>> keyframes = new ArrayList<>();

        // A string here is taken as an expression: a warning is recorded and an empty list is
        // returned without linking.
        if ( reader.p() == JsonReader.Token.STRING )
        {
            contextStyleAdapter.addWarning( "Lottie doesn't support expressions." );
            return keyframes;
        }

        reader.c();
        while ( reader.f() )
        {
            if ( reader.r( k ) != 0 )
            {
                reader.B();
            }
            else
            {
                if ( reader.p() == JsonReader.Token.BEGIN_ARRAY )
                {
                    reader.b();
                    if ( reader.p() == JsonReader.Token.NUMBER )
                    {
                        // For properties in which the static value is an array of numbers.
                        keyframes.add( KeyframeParser.parse( reader, contextStyleAdapter, scale, valueConverter, false, addDuration ) );
                    }
                    else
                    {
                        // If the array does not start with a number, each element is parsed as its
                        // own keyframe, with true passed where the static cases pass false.
                        while ( reader.f() )
                        {
                            keyframes.add( KeyframeParser.parse( reader, contextStyleAdapter, scale, valueConverter, true, addDuration ) );
                        }
                    }
                    reader.d();
                }
                else
                {
                    keyframes.add( KeyframeParser.parse( reader, contextStyleAdapter, scale, valueConverter, false, addDuration ) );
                }
            }
        }
        reader.e();

        // Linking runs only after the whole list is read, because each keyframe takes values from
        // its successor.
        linkKeyframes( keyframes );

        return keyframes;
    }

    /**
     * Make sure that each keyframe's end frame is the start frame of the next keyframe.
     */
    public static <T> void linkKeyframes( List<? extends Keyframe<T>> keyframes )
    {
        int size = keyframes.size();
        // Returning on an empty list also keeps the size - 1 index below from becoming negative.
        if ( size == 0 )
        {
            return;
        }
        for ( int i = 0; i < size - 1; i++ )
        {
            // In the case of a keyframe with no end value, we can use the the start value of the next keyframe.
            Keyframe<T> keyframe = keyframes.get( i );
            Keyframe<T> nextKeyframe = keyframes.get( i + 1 );
            // endFrame is always overwritten. For example, keyframes starting at 0, 10 and 25 get
            // end frames 10 and 25, and the last one keeps its own.
            keyframe.endFrame = nextKeyframe.startFrame;
            if ( keyframe.endValue == null && nextKeyframe.startValue != null )
            {
                keyframe.endValue = nextKeyframe.startValue;
                // A PathKeyframe has its path recomputed because its end value has just changed.
                if (keyframe instanceof PathKeyframe) {
                    ((PathKeyframe) keyframe).updatePath();
                }
            }
        }

        Keyframe<T> lastKeyframe = keyframes.get( size - 1 );

        // The last keyframe is dropped if it lacks a start or end value, but only when more than
        // one exists, so a lone keyframe is never removed.
        if ( ( lastKeyframe.startValue == null || lastKeyframe.endValue == null ) && keyframes.size() > 1 )
        {
            keyframes.remove( lastKeyframe );
        }
    }
}
