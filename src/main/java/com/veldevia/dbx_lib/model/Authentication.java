/*
 * Mutable holder pairing an access token with an integer driver id; neither setter checks its
 * input, so null, empty or zero values are stored as given.
 */
package com.veldevia.dbx_lib.model;

public class Authentication {

	private String accessToken;
	private int driverId;

	public String getAccessToken() {
		return accessToken;
	}

	public int getDriverId() {
		return driverId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

}
