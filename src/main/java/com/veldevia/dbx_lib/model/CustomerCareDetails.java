/*
 * Holds a customer care phone, email and link, all set by the constructor; only the link can be
 * changed afterward. The link's JSON key is driver_portal_link, while phone and email match their
 * field names.
 */
package com.veldevia.dbx_lib.model;

import com.google.gson.annotations.SerializedName;

public class CustomerCareDetails {

	private String customerCarePhone;

	private String customerCareEmail;

	@SerializedName(value = "driver_portal_link")
	private String customerCareLink;

	public CustomerCareDetails(String phone, String email, String link) {
		customerCarePhone = phone;
		customerCareEmail = email;
		customerCareLink = link;
	}

	public String getCustomerCareEmail() {
		return customerCareEmail;
	}

	public String getCustomerCareLink() {
		return customerCareLink;
	}

	public String getCustomerCarePhoneNum() {
		return customerCarePhone;
	}

	public void setCustomerCareLink(String link) {
		customerCareLink = link;
	}
}
