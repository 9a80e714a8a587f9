/*
 * Saves and reads double values as floats in the private "driver_box" preferences, converting
 * through decimal strings. A stored 0.1 therefore reads back as 0.1, not as the float's widened
 * binary value; a missing key reads as 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class DriverBoxPrefs {

    public static double getDoublePref(String key, Context context){
        return Double.valueOf(String.valueOf(context.getSharedPreferences("driver_box", Context.MODE_PRIVATE).getFloat(key, 0f)));
    }

    public static void putDoublePref(double value, String key, Context context) {
        SharedPreferences prefs =  context.getSharedPreferences("driver_box", Context.MODE_PRIVATE);
        Float preferenceValue = Float.valueOf(String.valueOf(value));
        prefs.edit().putFloat(key, preferenceValue).apply();
    }

}
