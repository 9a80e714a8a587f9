/*
 * Immutable OS details with a required release and code name and a rooted flag, with equals and
 * hashCode computed field by field.
 */
package unnamed;

public final class OsData extends OsDataInfo.OsDataBase {
    public final String osRelease;
    public final String osCodeName;
    public final boolean isRooted;

    public OsData(String osRelease, String osCodeName, boolean isRooted) {
        // Release is checked before code name, so when both are null the exception names
        // osRelease.
        if (osRelease != null) {
            this.osRelease = osRelease;
            if (osCodeName != null) {
                this.osCodeName = osCodeName;
                this.isRooted = isRooted;
                return;
            }
            throw new NullPointerException("Null osCodeName");
        }
        throw new NullPointerException("Null osRelease");
    }

    @Override
    public boolean isRooted() {
        return this.isRooted;
    }

    @Override
    public String getOsCodeName() {
        return this.osCodeName;
    }

    @Override
    public String getOsRelease() {
        return this.osRelease;
    }

    @Override
    public String toString() {
        return "OsData{osRelease=" + this.osRelease + ", osCodeName=" + this.osCodeName + ", isRooted=" + this.isRooted + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any OsDataInfo.OsDataBase can match, because the comparison goes through its getters;
        // the flag is compared with ==.
        if (!(obj instanceof OsDataInfo.OsDataBase)) {
            return false;
        }
        OsDataInfo.OsDataBase osDataBase = (OsDataInfo.OsDataBase) obj;
        if (this.osRelease.equals(osDataBase.getOsRelease()) && this.osCodeName.equals(osDataBase.getOsCodeName()) && this.isRooted == osDataBase.isRooted()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field hash is XORed in and the running value is multiplied by 1000003. The flag
        // adds 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
        return ((((this.osRelease.hashCode() ^ 1000003) * 1000003) ^ this.osCodeName.hashCode()) * 1000003) ^ (this.isRooted ? 1231 : 1237);
    }
}
