/*
 * TripRoute holds two lists of TitledLocation: the next action and the future actions. It parcels
 * both as typed lists, nextAction first and then futureActions. The field declaration order
 * differs from this, so the parcel order is set only by writeToParcel and the reading constructor.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TripRoute implements Parcelable {

	private List<TitledLocation> futureActions;
	private List<TitledLocation> nextAction;

	public List<TitledLocation> getFutureActions() {
		return futureActions;
	}

	public List<TitledLocation> getNextAction() {
		return nextAction;
	}

	public void setFutureActions(List<TitledLocation> futureActions) {
		this.futureActions = futureActions;
	}

	public void setNextAction(List<TitledLocation> nextAction) {
		this.nextAction = nextAction;
	}

	@Override
	public String toString() {
		return "TripRoute{" +
				"nextAction=" + nextAction +
				", futureActions=" + futureActions +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList writes a count followed by each element's body without class names; a
		// null list is written as -1.
		dest.writeTypedList(this.nextAction);
		dest.writeTypedList(this.futureActions);
	}

    public TripRoute() {
    }

	public TripRoute(Parcel in) {
		// createTypedArrayList rebuilds each element with TitledLocation.CREATOR and returns null
		// when the stored count is -1, so null lists survive a round trip.
		this.nextAction = in.createTypedArrayList(TitledLocation.CREATOR);
		this.futureActions = in.createTypedArrayList(TitledLocation.CREATOR);
	}

	public static final Parcelable.Creator<TripRoute> CREATOR = new Parcelable.Creator<TripRoute>() {
		public TripRoute createFromParcel(Parcel source) {
			return new TripRoute(source);
		}

		public TripRoute[] newArray(int size) {
			return new TripRoute[size];
		}
	};
}
