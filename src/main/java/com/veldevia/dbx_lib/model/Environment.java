/*
 * Lists the two production server environments, each with a display title, a base API URL and a
 * region id. The static strings are fixed key and marker names kept with the environments.
 * migrationFromOldUrls turns old stored server URLs into the current ones.
 */
package com.veldevia.dbx_lib.model;

public enum Environment {
    IL_PROD("IL-PROD", "https://supplygateway.example/api/il/", 3),
    UK_PROD("UK-PROD", "https://supplygateway.example/api/uk/", 2);

    public static final String DRIVER_BOX_SERVER_PREFS = "GT_DRIVER_BOX_PREF";
    public static final String SERVER_URL = "SERVER_URL";
    public static final String DRIVER_BOX_CUSTOM_SERVER_URL = "CUSTOM_SERVER_URL";
    public static final String SERVER_REGION_ID = "SERVER_REGION_ID";
    public static final String SERVER_NAME = "SERVER_NAME";
    public static final String SCURM_NUMBER = "SCURM_NUMBER";
    public static final String INTERCOM_CERDS = "INTERCOM_CERDS";
    public static final String NONE = "NONE";

    private final String mTitle;
    private final String mUrl;
    private final int mRegionId;

    Environment(String title, String url, int regionId) {
        mTitle = title;
        mUrl = url;
        mRegionId = regionId;
    }

    public static String migrationFromOldUrls(String url) {
        if (url.equalsIgnoreCase("https://il-dbx.example/"))
            return IL_PROD.getUrl();
        else if (url.equalsIgnoreCase("https://uk-dbx.example/"))
            return UK_PROD.getUrl();
        else
            return url;
    }

    public int getRegionId() {
        return mRegionId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }
}
