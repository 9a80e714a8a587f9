/*
 * TripRidingUser is a plain holder for a rider's user id, full name, formatted phone number and
 * image string, with getters and setters only. Unlike most of its neighbours it is not Parcelable.
 */
package com.veldevia.dbx_lib.model;

public class TripRidingUser {

	private String phoneUserId;
	private String fullName;
	private String formattedPhone;
	private String image;

	public String getFormattedPhone() {
		return formattedPhone;
	}

	public String getFullName() {
		return fullName;
	}

	/**
	 * The id accessors read and write the phoneUserId field, so getId and setId are the only way
	 * to reach it.
	 */
	public String getId() {
		return phoneUserId;
	}

	public String getImage() {
		return image;
	}

	public void setFormattedPhone(String formattedPhone) {
		this.formattedPhone = formattedPhone;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setId(String phoneUserId) {
		this.phoneUserId = phoneUserId;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
