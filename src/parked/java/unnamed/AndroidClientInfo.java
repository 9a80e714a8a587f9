/*
 * Holds twelve device, OS and app build values as an immutable implementation of ClientInfo.
 * Instances are made by the nested Builder: its public fields start as null, chained setters fill
 * them, and build copies them into the constructor. equals compares all twelve values one by one
 * against any ClientInfo through its getters. hashCode mixes the same twelve values in the same
 * order, so equal instances of this class hash alike.
 */
package unnamed;

public final class AndroidClientInfo extends ClientInfo {

    /**
     * Boxed, so it can be null like the string fields; equals and hashCode treat null as a value
     * of its own.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    /**
     * Stores each argument as given, with no null checks; the parameter order must match the order
     * Builder.build passes its fields.
     */
    public AndroidClientInfo(Integer sdkVersion, String model,
                                 String hardware, String device, String product,
                                 String osBuild, String manufacturer, String fingerprint,
                                 String locale, String country, String mccMnc,
                                 String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    @Override
    public String getApplicationBuild() {
        return applicationBuild;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getDevice() {
        return device;
    }

    @Override
    public String getFingerprint() {
        return fingerprint;
    }

    @Override
    public String getHardware() {
        return hardware;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public String getMccMnc() {
        return mccMnc;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public String getOsBuild() {
        return osBuild;
    }

    @Override
    public String getProduct() {
        return product;
    }

    @Override
    public Integer getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any ClientInfo is accepted, not only this class, and compared through the interface
        // getters. Two nulls count as equal, and a null against a value does not.
        if (obj instanceof ClientInfo) {
            ClientInfo that = (ClientInfo) obj;
            // The terms short-circuit: sdkVersion 30 against a null SDK version returns false
            // without reading the other eleven fields.
            return (this.sdkVersion == null ? that.getSdkVersion() == null : this.sdkVersion.equals(that.getSdkVersion()))
                    && (this.model == null ? that.getModel() == null : this.model.equals(that.getModel()))
                    && (this.hardware == null ? that.getHardware() == null : this.hardware.equals(that.getHardware()))
                    && (this.device == null ? that.getDevice() == null : this.device.equals(that.getDevice()))
                    && (this.product == null ? that.getProduct() == null : this.product.equals(that.getProduct()))
                    && (this.osBuild == null ? that.getOsBuild() == null : this.osBuild.equals(that.getOsBuild()))
                    && (this.manufacturer == null ? that.getManufacturer() == null : this.manufacturer.equals(that.getManufacturer()))
                    && (this.fingerprint == null ? that.getFingerprint() == null : this.fingerprint.equals(that.getFingerprint()))
                    && (this.locale == null ? that.getLocale() == null : this.locale.equals(that.getLocale()))
                    && (this.country == null ? that.getCountry() == null : this.country.equals(that.getCountry()))
                    && (this.mccMnc == null ? that.getMccMnc() == null : this.mccMnc.equals(that.getMccMnc()))
                    && (this.applicationBuild == null ? that.getApplicationBuild() == null : this.applicationBuild.equals(that.getApplicationBuild()));
        }
        // null and objects that are not ClientInfo end here, since instanceof is false for null.
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and then XORs in one field's hash, or 0 for null, so
        // field order changes the result and overflow wraps in int arithmetic. Example: with only
        // sdkVersion 30 set, h becomes 1000003 ^ 30 and is then multiplied by 1000003 eleven more
        // times with nothing XORed in.
        int h = 1;
        h *= 1000003;
        h ^= (sdkVersion == null) ? 0 : this.sdkVersion.hashCode();
        h *= 1000003;
        h ^= (model == null) ? 0 : this.model.hashCode();
        h *= 1000003;
        h ^= (hardware == null) ? 0 : this.hardware.hashCode();
        h *= 1000003;
        h ^= (device == null) ? 0 : this.device.hashCode();
        h *= 1000003;
        h ^= (product == null) ? 0 : this.product.hashCode();
        h *= 1000003;
        h ^= (osBuild == null) ? 0 : this.osBuild.hashCode();
        h *= 1000003;
        h ^= (manufacturer == null) ? 0 : this.manufacturer.hashCode();
        h *= 1000003;
        h ^= (fingerprint == null) ? 0 : this.fingerprint.hashCode();
        h *= 1000003;
        h ^= (locale == null) ? 0 : this.locale.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : this.country.hashCode();
        h *= 1000003;
        h ^= (mccMnc == null) ? 0 : this.mccMnc.hashCode();
        h *= 1000003;
        h ^= (applicationBuild == null) ? 0 : this.applicationBuild.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Null fields print as the text null through string concatenation.
        return "AndroidClientInfo{" +
                "sdkVersion=" + sdkVersion +
                ", model=" + model +
                ", hardware=" + hardware +
                ", device=" + device +
                ", product=" + product +
                ", osBuild=" + osBuild +
                ", manufacturer=" + manufacturer +
                ", fingerprint=" + fingerprint +
                ", locale=" + locale +
                ", country=" + country +
                ", mccMnc=" + mccMnc +
                ", applicationBuild=" + applicationBuild +
                "}";
    }

    /**
     * Mutable collector for the twelve values. Each setter returns this same builder for chaining,
     * and build may be called repeatedly, each time creating a new instance from the current
     * fields.
     */
    public static final class Builder extends ClientInfo.Builder {
        /**
         * Fields never set stay null and reach the built object unchanged, since build checks
         * nothing.
         */
        public Integer sdkVersion;
        public String model;
        public String hardware;
        public String device;
        public String product;
        public String osBuild;
        public String manufacturer;
        public String fingerprint;
        public String locale;
        public String country;
        public String mccMnc;
        public String applicationBuild;

        @Override
        public ClientInfo build() {
            // Values are passed by position, and eleven of them are Strings, so a reordered
            // constructor parameter list would silently swap values with no compile error.
            return new AndroidClientInfo(
                    this.sdkVersion,
                    this.model,
                    this.hardware,
                    this.device,
                    this.product,
                    this.osBuild,
                    this.manufacturer,
                    this.fingerprint,
                    this.locale,
                    this.country,
                    this.mccMnc,
                    this.applicationBuild);
        }

        /**
         * Setters are typed to return the base ClientInfo.Builder, so a chain sees only the
         * methods declared there.
         */
        @Override
        public ClientInfo.Builder setSdkVersion(Integer sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        @Override
        public ClientInfo.Builder setModel(String model) {
            this.model = model;
            return this;
        }

        @Override
        public ClientInfo.Builder setHardware(String hardware) {
            this.hardware = hardware;
            return this;
        }

        @Override
        public ClientInfo.Builder setDevice(String device) {
            this.device = device;
            return this;
        }

        @Override
        public ClientInfo.Builder setProduct(String product) {
            this.product = product;
            return this;
        }

        @Override
        public ClientInfo.Builder setOsBuild(String osBuild) {
            this.osBuild = osBuild;
            return this;
        }

        @Override
        public ClientInfo.Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        @Override
        public ClientInfo.Builder setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        @Override
        public ClientInfo.Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        @Override
        public ClientInfo.Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        @Override
        public ClientInfo.Builder setMccMnc(String mccMnc) {
            this.mccMnc = mccMnc;
            return this;
        }

        @Override
        public ClientInfo.Builder setApplicationBuild(String applicationBuild) {
            this.applicationBuild = applicationBuild;
            return this;
        }
    }

}
