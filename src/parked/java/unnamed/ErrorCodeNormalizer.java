/*
 * Keeps 0 and 1000 through 1005 unchanged and maps every other code to 13.
 */
package unnamed;

public final class ErrorCodeNormalizer extends BaseStatusCodes {
    public static int normalizeErrorCode(int e) {
        if (e == 0 || (e >= 1000 && e < 1006)) {
            return e;
        }
        return 13;
    }
}
