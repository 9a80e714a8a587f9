/*
 * Holds a promotion that Gson fills from JSON and that is passed between Android components as a
 * Parcelable. The nested conditions, reward and schedule write themselves into the same parcel, so
 * the write order and the read order must match field for field. Eligibility comes from
 * eligibilityStatus and falls back to the secondary conditions when it is 0.
 */
package com.veldevia.dbx_lib.features.cbp.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ConditionalPromotion(@SerializedName("instance_id") val instanceId: Int,
						@SerializedName("display_name") val title: String,
						@SerializedName("id") val id: Int,
						@SerializedName("status") val status: Status,
						@SerializedName("conditions") val conditions: Conditions,
						@SerializedName("reward") val reward: Reward,
						@SerializedName("schedule") val schedule: Schedule,
						@SerializedName("unique_id") val uniqueID: String? = "",
						val seen: Boolean = false,
						val didChange: Boolean = false,
						val eligibilityStatus: Int = 0
						) : Parcelable {

	/**
	 * First primary goal, or null when the goals list is empty.
	 */
	val primaryGoal
		get() = conditions.primary.goals.getOrNull(0)

	/**
	 * The JvmName keeps this getter from clashing on the JVM with the isEligible() function, which
	 * would otherwise have the same signature.
	 */
	@get:JvmName("isEligibleValue")
	val isEligible: Boolean
		get() = isEligible()

	/**
	 * 0 means undecided: eligible unless a non-empty secondary list has an unreached entry, so
	 * secondary [reached, not reached] gives false while a null or empty list gives true. Positive
	 * means eligible, negative means not.
	 */
	fun isEligible(): Boolean =
		when {
			eligibilityStatus == 0 -> {
				!(conditions.secondary?.isNotEmpty() == true &&
						conditions.secondary.any { !it.reached })
			}
			eligibilityStatus > 0 -> true
			else -> false
		}

	override fun describeContents(): Int = 0

	override fun writeToParcel(out: Parcel, flags: Int) = out.run {
		writeInt(instanceId)
		writeString(title)
		writeInt(id)
		// Status is stored by enum name; valueOf on read throws for a name it does not know.
		writeString(status.name)
		conditions.writeToParcel(out, flags)
		reward.writeToParcel(out, flags)
		schedule.writeToParcel(out, flags)
		writeString(uniqueID)
		// Booleans travel as 1 or 0 and are read back as true for any non-zero value.
		writeInt(if (seen) 1 else 0)
		writeInt(if (didChange) 1 else 0)
		writeInt(eligibilityStatus)
	}

	companion object {

		@JvmField
		val CREATOR = object : Parcelable.Creator<ConditionalPromotion> {

			override fun createFromParcel(parcel: Parcel): ConditionalPromotion = parcel.run {
				return ConditionalPromotion(
					readInt(),
					readString()!!,
					readInt(),
					Status.valueOf(readString()!!),
					Conditions.createFromParcel(parcel),
					Reward.createFromParcel(parcel),
					Schedule.createFromParcel(parcel),
					readString(),
					readInt() != 0,
					readInt() != 0,
					readInt(),
				)
			}

			override fun newArray(size: Int): Array<ConditionalPromotion?> =
				arrayOfNulls(size)

		}
	}

	/*
	* Allowed promotion statuses
	*/
	enum class Status(
		val style: CardStyle,
		val eligibilityBreakdownStyle: EligibilityBreakdownStyle,
		val statusName: String) {

		@SerializedName("active")
		ACTIVE(CardStyle.ACTIVE_STYLE, EligibilityBreakdownStyle.ACTIVE_STYLE, "active"),
		@SerializedName("rewarded")
		REWARDED(CardStyle.ACTIVE_STYLE, EligibilityBreakdownStyle.REWARDED_STYLE, "achieved"),
		@SerializedName("missed")
		MISSED(CardStyle.MISSING_STYLE, EligibilityBreakdownStyle.MISSED_STYLE, "missed")

	}
}
