/*
 * Parcelable bean holding a division's name, multiplier, image URL, category, subcategory and
 * external id. Gson fills it from JSON, and Android components pass it between each other as a
 * Parcel.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Division implements Parcelable
{
	private String name;
	private Double multiplier;
	private String imageUrl;
	private String category;
	private String externalId;

	/**
	 * Gson maps the JSON key "subcategory" onto this field; the other fields use their own names.
	 */
	@SerializedName("subcategory")
	private String classSubcategory;

	public Division()
	{
		// Required empty bean constructor
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getCategory()
	{
		return category;
	}

	public String getClassSubcategory()
	{
		return classSubcategory;
	}

	public String getExternalId()
	{
		return externalId;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public Double getMultiplier()
	{
		return multiplier;
	}

	public String getName()
	{
		return name;
	}

	public void setCategory(String aCategoryId)
	{
		category = aCategoryId;
	}

	public void setClassSubcategory(String aClassSubcategory)
	{
		classSubcategory = aClassSubcategory;
	}

	public void setExternalId(String externalId)
	{
		this.externalId = externalId;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setMultiplier(Double multiplier)
	{
		this.multiplier = multiplier;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Field order must match the Parcel constructor exactly. writeValue is used for the multiplier
	 * so that a null Double survives the round trip, which writeDouble could not carry.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeValue(multiplier);
		dest.writeString(imageUrl);
		dest.writeString(category);
		dest.writeString(externalId);
		dest.writeString(classSubcategory);
	}

	// Parcelling part
	public Division(Parcel in)
	{
		name = in.readString();
		multiplier = (Double) in.readValue(Double.class.getClassLoader());
		imageUrl = in.readString();
		category = in.readString();
		externalId = in.readString();
		classSubcategory = in.readString();
	}

	/**
	 * Lets Android rebuild single instances and arrays of them from a Parcel.
	 */
	public static final Parcelable.Creator<Division> CREATOR = new Parcelable.Creator<Division>()
	{
		public Division createFromParcel(Parcel in)
		{
			return new Division(in);
		}

		public Division[] newArray(int size)
		{
			return new Division[size];
		}
	};
}
