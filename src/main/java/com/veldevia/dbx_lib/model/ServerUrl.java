/*
 * Holds server connection settings: API, web, NTP and UDP addresses, the UDP port, country, region
 * id, current time and a UTC offset. Getters and setters store and return values with no checks,
 * so callers get whatever was stored, including null.
 */
package com.veldevia.dbx_lib.model;

public class ServerUrl {
    private String apiUrl;
    private String country;
    /**
     * Kept as raw text; this class neither parses nor enforces a format for it.
     */
    private String currentTime;
    private String ntpUrl;
    private int regionId;
    /**
     * The port is kept as a string, so callers must parse it before using it as a number. An empty
     * or non-numeric value is not rejected here.
     */
    private String udpPort;
    private String udpUrl;
    private long utcOffset;
    private String webUrl;

    public ServerUrl() {
        // Do nothing
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getNtpUrl() {
        return ntpUrl;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getUdpPort() {
        return udpPort;
    }

    public String getUdpUrl() {
        return udpUrl;
    }

    public long getUtcOffset() {
        return utcOffset;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setApiUrl(String url) {
        this.apiUrl = url;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setNtpUrl(String url) {
        this.ntpUrl = url;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setUdpPort(String port) {
        this.udpPort = port;
    }

    public void setUdpUrl(String url) {
        this.udpUrl = url;
    }

    public void setUtcOffset(long utcOffset) {
        this.utcOffset = utcOffset;
    }

    public void setWebUrl(String url) {
        this.webUrl = url;
    }
}
