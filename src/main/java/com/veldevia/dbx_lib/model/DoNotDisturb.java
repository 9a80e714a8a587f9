/*
 * Parcelable pair of display text and a talk or no-talk choice; Gson reads the choice from the
 * JSON strings "talk" and "no_talk".
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DoNotDisturb implements Parcelable
{
	public enum DoNotDisturbValue
	{
		@SerializedName("talk")
		TALK,
		@SerializedName("no_talk")
		NO_TALK
	}

	private String text;
	private DoNotDisturbValue value;

	public DoNotDisturb()
	{
		// Required empty bean constructor
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getText()
	{
		return text;
	}

	public DoNotDisturbValue getValue()
	{
		return value;
	}

	public void setText(String aText)
	{
		text = aText;
	}

	public void setValue(DoNotDisturbValue aValue)
	{
		value = aValue;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The enum is sent as its ordinal, with -1 for null. For example, NO_TALK writes 1 and
		// reads back as values()[1], so writer and reader rely on the same constant order.
		dest.writeInt(value == null ? -1 : value.ordinal());
		dest.writeString(text);
	}

	// Parcelling part
	public DoNotDisturb(Parcel in)
	{
		int _value = in.readInt();
		value = _value == -1 ? null : DoNotDisturbValue.values()[_value];
		text = in.readString();
	}

	public static final Parcelable.Creator<DoNotDisturb> CREATOR = new Parcelable.Creator<DoNotDisturb>()
	{
		public DoNotDisturb createFromParcel(Parcel in)
		{
			return new DoNotDisturb(in);
		}

		public DoNotDisturb[] newArray(int size)
		{
			return new DoNotDisturb[size];
		}
	};
}
