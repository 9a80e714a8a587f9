/*
 * Holds a template string with a map of string pairs and parcels them as the template, the entry
 * count, and then each key followed by its value. The public constructor stores the caller's map
 * as given, while the Parcel constructor builds a new HashMap.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Commission implements Parcelable {

	String template;
	Map<String, String> data = new HashMap<String, String>();

	public Commission(String template, Map<String, String> data) {
		this.template = template;
		this.data = data;
	}

	public int describeContents() {
		return 0;
	}

	public Map<String, String> getData() {
		return this.data;
	}

	public String getTemplate() {
		return this.template;
	}

	public String toString() {
		return "Commission{template='" + this.template + '\'' + ", data=" + this.data + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.template);
		// A null map passed to the public constructor makes size() throw here.
		dest.writeInt(this.data.size());
		for (Map.Entry<String, String> entry : this.data.entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
	}

	public static final Parcelable.Creator<Commission> CREATOR = new Parcelable.Creator<Commission>() {
		public Commission createFromParcel(Parcel in) {
			return new Commission(in);
		}

		public Commission[] newArray(int size) {
			return new Commission[size];
		}
	};

	public Commission(Parcel in) {
		this.template = in.readString();
		int size = in.readInt();
		// Field initialization has already run, so data is the empty map here and the copy starts
		// empty before the loop adds size entries.
		this.data = new HashMap<String, String>(data);
		for (int i = 0; i < size; i++) {
			String key = in.readString();
			String val = in.readString();
			this.data.put(key, val);
		}
	}
}
