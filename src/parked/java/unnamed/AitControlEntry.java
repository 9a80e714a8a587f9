/*
 * Immutable pair of a control code and a URL; toString renders them as Ait(controlCode=…,url=…).
 */
package unnamed;

public final class AitControlEntry implements oB1.a {
    public final int controlCode;
    public final String url;

    public AitControlEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public String toString() {
        return "Ait(controlCode=" + controlCode + ",url=" + url + ")";
    }
}
