/*
 * Writes the given color mode value into the configuration's public colorMode field.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigurationColorModeHelper {

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }
}
