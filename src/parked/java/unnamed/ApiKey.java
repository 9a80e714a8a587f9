/*
 * A value object carrying one optional API name, built through Builder with a null name by
 * default. equals and hashCode depend only on apiName through NullSafeObjects, so two keys with
 * the same name, or both without one, match. toBundle writes the name under "api" only when it is
 * present, so DEFAULT yields an empty Bundle.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class ApiKey implements com.google.android.gms.common.api.a.d {
    @NonNull
    public static final ApiKey DEFAULT = newBuilder().build();
    public final String apiName;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        return NullSafeObjects.areEqual(this.apiName, ((ApiKey) obj).apiName);
    }

    @Override
    public final int hashCode() {
        return NullSafeObjects.hashOf(this.apiName);
    }

    /**
     * The marker argument is neither stored nor read.
     */
    public ApiKey(String apiName, ApiKeyMarker marker) {
        this.apiName = apiName;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder(null);
    }

    @NonNull
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        String name = this.apiName;
        if (name != null) {
            bundle.putString("api", name);
        }
        return bundle;
    }

    public static class Builder {

        public String apiName;

        public Builder(ApiKeyBuilderMarker marker) {
        }

        @NonNull
        public ApiKey build() {
            return new ApiKey(this.apiName, null);
        }

        @NonNull
        public Builder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }
    }
}
