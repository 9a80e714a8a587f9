/*
 * Holds script entries, a separator, scale, weight, language and script in final fields; its hash
 * uses only the separator, script and language.
 */
package unnamed;

import java.util.List;

public class ScriptCacheKey {

    public final List<ScriptEntry> entries;
    public final char separator;
    public final double scale;
    public final double weight;
    public final String language;
    public final String script;

    public ScriptCacheKey(
            List<ScriptEntry> entries, char separator, double scale, double weight, String language, String script) {
        this.entries = entries;
        this.separator = separator;
        this.scale = scale;
        this.weight = weight;
        this.language = language;
        this.script = script;
    }

    public List<ScriptEntry> getEntries() {
        return entries;
    }

    public double getWeight() {
        return weight;
    }

    public static int computeHash(char separator, String script, String language) {
        // Entries, scale and weight do not affect the hash, and the int arithmetic wraps on
        // overflow. With separator ',' (44), the result is (44*31 + script.hashCode())*31 +
        // language.hashCode(). A null script or language makes this throw NullPointerException.
        return (separator * 31 + script.hashCode()) * 31 + language.hashCode();
    }

    @Override
    public int hashCode() {
        return computeHash(separator, script, language);
    }
}
