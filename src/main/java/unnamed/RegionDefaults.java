package unnamed;

/**
 * Customer care defaults of a login region (3 = Israel, 2 = United Kingdom), the same ones
 * CustomerCareProvider.buildFallbackDetails falls back to; other regions have none.
 */
public final class RegionDefaults {
    private RegionDefaults() {
    }

    public static String defaultPhone(int regionId) {
        return regionId == 3 ? "*1234" : regionId == 2 ? "01234567890" : "";
    }

    public static String defaultEmail(int regionId) {
        return regionId == 3 ? "support.il@mail.example" : regionId == 2 ? "support.uk@mail.example" : "";
    }
}
