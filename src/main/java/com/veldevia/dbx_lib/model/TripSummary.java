/*
 * TripSummary groups a total item, a duration item and a list of line items, each a title paired
 * with a numeric value. The whole summary can be sent through a Parcel. The two single items are
 * written as nested Parcelables, which carry their class names. The list is written as a typed
 * list, which does not carry class names, and it is rebuilt with Item.CREATOR.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TripSummary implements Parcelable {
	private Item total;
	private Item duration;
	private List<Item> items;

	public Item getDuration() {
		return duration;
	}

	public List<Item> getItems() {
		return items;
	}

	public Item getTotal() {
		return total;
	}

	public void setDuration(Item duration) {
		this.duration = duration;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public void setTotal(Item total) {
		this.total = total;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores the Item class name along with the body, so a null total or
		// duration reads back as null.
		dest.writeParcelable(this.total, flags);
		dest.writeParcelable(this.duration, flags);
		// writeTypedList writes only the element bodies after a count, or -1 for a null list,
		// which is why the reader needs Item.CREATOR.
		dest.writeTypedList(items);
	}

	public TripSummary() {
	}

	public TripSummary(Parcel in) {
		// Reads total and then duration, the same order they were written, using Item's loader to
		// resolve the recorded class name.
		this.total = in.readParcelable(Item.class.getClassLoader());
		this.duration = in.readParcelable(Item.class.getClassLoader());
		// Returns null when the stored count is -1, otherwise an ArrayList of Items each built by
		// Item.CREATOR.
		this.items = in.createTypedArrayList(Item.CREATOR);
	}

	public static final Creator<TripSummary> CREATOR = new Creator<TripSummary>() {
		@Override
		public TripSummary createFromParcel(Parcel source) {
			return new TripSummary(source);
		}

		@Override
		public TripSummary[] newArray(int size) {
			return new TripSummary[size];
		}
	};

	/**
	 * A single labelled amount, written as its title string followed by its double value.
	 */
	public static class Item implements Parcelable {
		private String title;
		private double value;

		public String getTitle() {
			return title;
		}

		public double getValue() {
			return value;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setValue(double value) {
			this.value = value;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.title);
			dest.writeDouble(this.value);
		}

		public Item() {
		}

		/**
		 * Reads title before value, mirroring Item.writeToParcel.
		 */
		public Item(Parcel in) {
			this.title = in.readString();
			this.value = in.readDouble();
		}

		public static final Creator<Item> CREATOR = new Creator<Item>() {
			@Override
			public Item createFromParcel(Parcel source) {
				return new Item(source);
			}

			@Override
			public Item[] newArray(int size) {
				return new Item[size];
			}
		};
	}
}
