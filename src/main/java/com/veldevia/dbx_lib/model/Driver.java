/*
 * Holds a driver's profile, car, fleet, statistics and booking limits as deserialized by Gson, and
 * carries them between Android components as a Parcel. The nested DriverStatus enum maps between
 * integer codes, wire names and constants. FutureBooking carries the future-booking block together
 * with its ranking view type. copyFromOther refreshes the profile-level fields of an existing
 * instance from another one while keeping its id and other state.
 */
package com.veldevia.dbx_lib.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;
import unnamed.AppLogger;

public class Driver implements Parcelable {
	public static final String EVENT_TYPE = "type";

	/**
	 * DataManager.isDriverInitiated treats a driver as loaded only when this id is positive.
	 */
	private int id;
	@SerializedName("unified_driver_id")
	private long unifiedDriverId;
	private String name;
	private String phone;
	@SerializedName("picture")
	private String imageUrl;
	/**
	 * There is no getter or setter for this bitmap; it only travels through the Parcel.
	 */
	private Bitmap image;
	private String carModel;
	private String color;
	private String licenseNo;
	private Date memberSince;
	private long lastTLR;
	private boolean hasSurvey;
	private ArrayList<JobsHistoryOrder> jobsHistoryOrders;
	@SerializedName("version_group_details")
	private VersionGroup versionGroup;
	@SerializedName("specific_stats")
	private DriverStatistics statistics;
	private FutureBooking futureBooking;
	private boolean isDebugMode;
	private Car car;
	private Fleet fleet;
	private boolean nonBranded;

	/**
	 * Each status has a fixed integer code and a lower-case wire name, which fromInt and fromName
	 * match against.
	 */
	public enum DriverStatus {
		Free(0, "free"),
		Busy(1, "busy"),
		InOrder(2, "in_order"),
		None(3, "none"),
		Offline(4, "offline");

		private final int mIntValue;
		private final String mName;

		DriverStatus(int intValue, String name) {
			this.mIntValue = intValue;
			this.mName = name;
		}

		/**
		 * Unknown codes fall back to Free: fromInt(7) returns Free, while fromInt(2) returns
		 * InOrder.
		 */
		public static DriverStatus fromInt(int intValue) {
			for (DriverStatus status : values()) {
				if (status.getIntValue() == intValue) {
					return status;
				}
			}
			return Free;
		}

		/**
		 * Matches the wire name without regard to case, so "IN_ORDER" and "in_order" both give
		 * InOrder. An unknown or null name falls back to Free.
		 */
		public static DriverStatus fromName(String name) {
			for (DriverStatus status : values()) {
				if (status.getName().equalsIgnoreCase(name)) {
					return status;
				}
			}
			return Free;
		}

		public int getIntValue() {
			return mIntValue;
		}

		public String getName() {
			return mName;
		}
	}

	public Driver() {

	}

	/**
	 * Copies name, phone, image URL, car, fleet and seven statistics values; id, unified id and
	 * the remaining fields keep their values. Both drivers must already hold non-null statistics,
	 * because the values go into this instance's existing DriverStatistics object.
	 */
	public void copyFromOther(Driver driver) {
		setName(driver.getName());
		setPhoneNumber(driver.getPhoneNumber());
		setImageUrl(driver.getImageUrl());
		setCar(driver.getCar());
		setFleet(driver.getFleet());
		getStatistics().setRatingVotesCount(driver.getStatistics().getRatingVotesCount());
		getStatistics().setRankDeltaDay(driver.getStatistics().getRankDeltaDay());
		getStatistics().setRating(driver.getStatistics().getRating());
		getStatistics().setRatingsTotal(driver.getStatistics().getRatingsTotal());
		getStatistics().setAllTimeJobs(driver.getStatistics().getAllTimeJobs());
		getStatistics().setThisMonthAccept(driver.getStatistics().getThisMonthAccept());
		getStatistics().setThisMonthJobs(driver.getStatistics().getThisMonthJobs());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Car getCar() {
		return car;
	}

	public String getCarColor() {
		return color;
	}

	/**
	 * Prefers the car object's model when it is present and non-empty; otherwise returns the flat
	 * carModel field.
	 */
	public String getCarModel() {
		if(car != null && !TextUtils.isEmpty(car.getModel())) {
			return car.getModel();
		} else {
			return carModel;
		}

	}

	public Fleet getFleet() {
		return fleet;
	}

	public FutureBooking getFutureBooking() {
		return futureBooking;
	}

	public int getID() {
		return id;
	}

	public long getUnifiedDriverId() {
		return unifiedDriverId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public Date getMemberSince() {
		return memberSince;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phone;
	}

	public DriverStatistics getStatistics() {
		return statistics;
	}

	public VersionGroup getVersionGroup() {
		return versionGroup;
	}

	public boolean isNonBranded() {
		return nonBranded;
	}

	public boolean hasSurvey() {
		return hasSurvey;
	}

	public void setCar(Car car) {
		this.car = car;
	}

	public void setCarColor(String carColor) {
		this.color = carColor;
	}

	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}

	public void setFleet(Fleet fleet) {
		this.fleet = fleet;
	}

	public void setFutureBooking(FutureBooking futureBooking) {
		this.futureBooking = futureBooking;
	}

	public void setHasSurvey(boolean hasSurvey) {
		this.hasSurvey = hasSurvey;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	/**
	 * Parses text in the pattern yyyy-MM-dd'T'HH:mm:ss using the default time zone. Null, empty or
	 * unparseable input leaves memberSince null, and only the unparseable case is logged.
	 */
	public void setMemberSince(String memberSince) {
		Date date = null;
		if(memberSince == null || "".equals(memberSince))
			date = null;
		else {
			try {
				date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(memberSince);
			} catch (ParseException e) {
				AppLogger.logInfo("Net", "Unable to set memberSince={} to driver", memberSince);
			}
		}
		this.memberSince = date;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNumber(String phoneNumber) {
		phone = phoneNumber;
	}

	public void setStatistics(DriverStatistics stats) {
		statistics = stats;

	}

	public void setUnifiedDriverId(long unifiedDriverId) {
		this.unifiedDriverId = unifiedDriverId;
	}

	public void setVersionGroup(VersionGroup versionGroup) {
		this.versionGroup = versionGroup;
	}

	/**
	 * Prints only the ids, phone, car, booking, fleet and branding flag; name, statistics and the
	 * remaining fields are left out.
	 */
	@Override
	public String toString() {
		return "Driver{" +
				"id=" + id +
				", unifiedDriverId=" + unifiedDriverId +
				", phone=" + phone +
				", car=" + car +
				", futureBooking=" + futureBooking +
				", fleet=" + fleet +
				", nonBranded=" + nonBranded +
				'}';
	}

	/**
	 * Write order must mirror the Parcel constructor field by field. memberSince is sent as epoch
	 * milliseconds with -1 for null, and booleans are sent as single bytes.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(imageUrl);
		dest.writeParcelable(image, flags);
		dest.writeString(carModel);
		dest.writeString(color);
		dest.writeString(licenseNo);
		dest.writeLong(memberSince != null ? memberSince.getTime() : -1);
		dest.writeLong(lastTLR);
		dest.writeByte((byte) (hasSurvey ? 1 : 0));
		dest.writeList(jobsHistoryOrders);
		dest.writeParcelable(versionGroup, flags);
		dest.writeParcelable(statistics, flags);
		dest.writeParcelable(futureBooking, flags);
		dest.writeByte((byte) (isDebugMode ? 1 : 0));
		dest.writeParcelable(car, flags);
		dest.writeParcelable(fleet, flags);
		dest.writeByte((byte) (nonBranded ? 1 : 0));
		dest.writeLong(unifiedDriverId);
	}

	// Parcelling part
	public Driver(Parcel in) {
		id = in.readInt();
		name = in.readString();
		phone = in.readString();
		imageUrl = in.readString();
		image = in.readParcelable(Bitmap.class.getClassLoader());
		carModel = in.readString();
		color = in.readString();
		licenseNo = in.readString();
		final long date = in.readLong();
		memberSince = date == -1 ? null : new Date(date);
		lastTLR = in.readLong();
		hasSurvey = in.readByte() != 0;
		// readList fills an existing list, so an empty one is created first; a null list written
		// by writeList comes back as this empty list.
		jobsHistoryOrders = new ArrayList<>();
		in.readList(jobsHistoryOrders, JobsHistoryOrder.class.getClassLoader());
		versionGroup = in.readParcelable(VersionGroup.class.getClassLoader());
		statistics = in.readParcelable(DriverStatistics.class.getClassLoader());
		futureBooking = in.readParcelable(FutureBooking.class.getClassLoader());
		isDebugMode = in.readByte() != 0;
		car = in.readParcelable(Car.class.getClassLoader());
		fleet = in.readParcelable(Fleet.class.getClassLoader());
		nonBranded = in.readByte() != 0;
		// Read last because it is written last; moving it on either side breaks the pairing for
		// every field after it.
		unifiedDriverId = in.readLong();
	}

	public static final Parcelable.Creator<Driver> CREATOR = new Parcelable.Creator<Driver>() {
		public Driver createFromParcel(Parcel in) {
			return new Driver(in);
		}

		public Driver[] newArray(int size) {
			return new Driver[size];
		}
	};

	/**
	 * Future-booking limits for the driver; the JSON key is_blocked maps to the blocked field.
	 */
	public static class FutureBooking implements Parcelable {
		@SerializedName("is_blocked")
		private boolean blocked;
		private int numberOfAssignedOrders;
		private FutureBookingRankingLimitViewType rankingLimitViewType;

		public FutureBooking() {
		}

		public int getNumberOfAssignedOrders() {
			return numberOfAssignedOrders;
		}

		public FutureBookingRankingLimitViewType getRankingLimitViewType() {
			return rankingLimitViewType;
		}

		public boolean isBlocked() {
			return blocked;
		}

		public void setBlocked(boolean blocked) {
			this.blocked = blocked;
		}

		public void setNumberOfAssignedOrders(int numberOfAssignedOrders) {
			this.numberOfAssignedOrders = numberOfAssignedOrders;
		}

		public void setRankingLimitViewType(FutureBookingRankingLimitViewType rankingLimitViewType) {
			this.rankingLimitViewType = rankingLimitViewType;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeByte((byte) (this.blocked ? 1 : 0));
			dest.writeInt(this.numberOfAssignedOrders);
			// Sends the ordinal of the view type, or -1 for null. For example, not_allow_to_accept
			// writes 2 and the constructor reads it back through values()[2], so the constant
			// order must be the same for writer and reader.
			dest.writeInt(this.rankingLimitViewType == null ? -1 : this.rankingLimitViewType.ordinal());
		}

		public FutureBooking(Parcel in) {
			this.blocked = in.readByte() != 0;
			this.numberOfAssignedOrders = in.readInt();
			int tmpRankingLimitViewType = in.readInt();
			this.rankingLimitViewType = tmpRankingLimitViewType == -1 ? null : FutureBookingRankingLimitViewType.values()[tmpRankingLimitViewType];
		}

		public static final Creator<FutureBooking> CREATOR = new Creator<FutureBooking>() {
			@Override
			public FutureBooking createFromParcel(Parcel source) {
				return new FutureBooking(source);
			}

			@Override
			public FutureBooking[] newArray(int size) {
				return new FutureBooking[size];
			}
		};
	}

	/**
	 * Gson matches JSON values against these constant names, and their order fixes the ordinals
	 * sent through FutureBooking's Parcel.
	 */
	public enum FutureBookingRankingLimitViewType {
		only_future_booking_button,
		only_list_view,
		not_allow_to_accept,
		no_limit
	}
}
