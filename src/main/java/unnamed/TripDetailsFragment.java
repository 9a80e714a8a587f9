/*
 * Shows one trip as a header plus a vertical timeline of its actions, and runs the break request
 * and cancel flows. The trip arrives as a Parcelable argument read in onCreate; onViewCreated
 * hands it to bindTrip, which fills the header and builds an ActionsAdapter whose rows each get
 * timeline lines, an icon style, a title and a per-type button. Requesting a break goes through
 * the duration dialog to Listener.onBreakStarted; a break row's button leads through the info
 * dialog and a confirmation with action id 1000 to Listener.onBreakCancelled. The host context
 * must implement Listener, which also gets polling switched on in onResume and off in
 * onDestroyView.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx.android.fragments.PassengerBottomDialog.PassengerBottomDialogFragment;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.RideUser;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripAction;
import com.veldevia.dbx_lib.model.TripRide;
import com.veldevia.dbx_lib.model.TripStop;

import java.util.List;

public class TripDetailsFragment extends DbxBaseFragment implements View.OnClickListener, BreakDurationDialogFragment.Listener, BreakInfoDialogFragment.Listener {

	public static final String TAG = "bO2";
	public TextView tripIdText, divisionNameText;
	public RecyclerView actionsList;
	/**
	 * Cast from the host context in onAttach and set to null in onDetach; onResume, onDestroyView
	 * and the break callbacks call it without a null check, so they rely on the fragment being
	 * attached.
	 */
	public Listener listener;
	public View requestBreakView;
	/**
	 * Read from the arguments in onCreate and replaced on each bindTrip call; the break callbacks
	 * take its id, while each adapter keeps its own reference to the trip it was built with.
	 */
	public Trip trip;


	/**
	 * Implemented by the host context; onAttach throws a ClassCastException when it is not.
	 */
	public interface Listener {

		void onBreakStarted(int tripId, int durationSeconds);
		void onBreakCancelled(int tripId);
		void setPollingEnabled(boolean enabled);
	}

	/**
	 * Stores the trip in the arguments under the Trip class name, the same key onCreate reads
	 * back; a fragment built any other way has no arguments and throws in onCreate. Arguments
	 * survive fragment re-creation by the framework, which a plain field would not.
	 */
	public static TripDetailsFragment newInstance2 (Trip trip) {
		Bundle arguments = new Bundle(1);
		arguments.putParcelable(Trip.class.getName(), trip);

		TripDetailsFragment mTripDetailsFragment = new TripDetailsFragment();
		mTripDetailsFragment.setArguments(arguments);

		return mTripDetailsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.trip_details_fragment, container, false);

		tripIdText = view.findViewById(R.id.tv_tdf_trip_id_text);
		divisionNameText = view.findViewById(R.id.tv_tdf_divison_name);
		actionsList = view.findViewById(R.id.lv_tdf_trip_actions_list);
		requestBreakView = view.findViewById(R.id.ll_fdf_request_break);
		// Only this view is registered with the fragment as its click listener, so onClick only
		// ever receives this id.
		requestBreakView.setOnClickListener(this);

		// LinearLayoutManager defaults to a vertical list, giving one row per action from top to
		// bottom.
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
		actionsList.setLayoutManager(layoutManager);

		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments there is no trip to show, so creation fails at once rather than later
		// inside bindTrip.
		if (getArguments() == null) {
			throw new IllegalArgumentException("No arguments. Init fragment view newInstance() method");
		}
		trip = getArguments().getParcelable(Trip.class.getName());
	}

	/**
	 * Binds the trip to the views; the break request is hidden when breaks are disabled,
	 * the trip already has a break or the trip has not started yet
	 */
	@SuppressLint("DefaultLocale")
	public void bindTrip (Trip trip) {
		this.trip = trip;
		// Nothing in bindTrip sets the view back to VISIBLE, so once hidden it stays hidden for
		// later bindTrip calls on the same view.
		if (!DataManager.getInstance().getSystemSetting().getTrip().isBreakEnabled() || this.trip.getTripBreak() != null || this.trip.getStartedAt() == null) {
			requestBreakView.setVisibility(View.GONE);
		}
		// A trip id of 42 shows as "# 42".
		tripIdText.setText(String.format("# %s", String.valueOf(this.trip.getId())));
		// A trip with no division shows a fixed fallback text instead of a division name.
		divisionNameText.setText(this.trip.getDivision() != null ? this.trip.getDivision().getName() : "Victory for the life");
		// A fresh adapter is built on every call, so the whole action list is recomputed from the
		// trip by TripUtils.getTripActions rather than updated in place.
		ActionsAdapter adapter = new ActionsAdapter(getContext(), TripUtils.getTripActions(this.trip), this.trip);
		actionsList.setAdapter(adapter);
		actionsList.invalidate();
	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id; the request-break view is the only one wired to this listener.
		switch (v.getId()) {
			case R.id.ll_fdf_request_break:
				showBreakDurationDialog();
				break;
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// The views are inflated by now, so the trip read in onCreate can be bound; bindTrip needs
		// requestBreakView and the other view fields to be set.
		bindTrip(trip);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Polling is switched on here and off in onDestroyView, so it stays on while the fragment
		// is paused but its view still exists.
		listener.setPollingEnabled(Boolean.TRUE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listener.setPollingEnabled(Boolean.FALSE);
	}

	/**
	 * Inner rather than static, so rows can use the fragment's getString, getResources and
	 * getChildFragmentManager for the dialogs they open.
	 */
	public class ActionsAdapter extends RecyclerView.Adapter<ActionViewHolder>{

		public final Trip trip;
		public final List<TripAction> actions;
		public Context context;

		public ActionsAdapter(Context context, List<TripAction> actions, Trip trip) {
			this.context = context;
			this.actions = actions;
			this.trip = trip;
		}

		@Override
		public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.trip_action_item, parent, false);
			return new ActionViewHolder(v);
		}

		@Override
		public void onBindViewHolder(ActionViewHolder holder, int position) {

			TripAction action = actions.get(position);

			// Lines are reset before styling because a recycled holder keeps whatever the previous
			// row set.
			bindTimelineLines(holder, position);

			bindActionStyle(holder, position, action);

			final TripStop stop = action.getStop();
			// Each branch sets the text color, the title and the visibility of the address,
			// sub-address and action button itself, so a recycled row shows nothing left over;
			// rows that hide the button leave any old click listener unreachable.
			switch (action.getActionType()) {
				case DEPOT:
				case SEGMENT:
					ActionViewHolder.getTakeBreakIcon(holder).setVisibility(View.GONE);
					holder.actionText.setTextColor(ContextCompat.getColor(context, R.color.dark_sky_blue));
					holder.actionText.setText(getActionTitle(action.getActionType(), stop));
					holder.addressText.setText(getStopTitle(stop));
					holder.addressText.setVisibility(View.VISIBLE);
					holder.actionButton.setVisibility(View.GONE);
					ActionViewHolder.getSubAddressText(holder).setVisibility(View.GONE);
					break;
				case PICKUP: {
					// Shown up front and hidden again below when no ride with a riding user
					// matches this stop.
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.actionText.setTextColor(ContextCompat.getColor(context, R.color.leafy_green));
					holder.actionText.setText(getActionTitle(action.getActionType(), stop));
					holder.addressText.setText(getStopTitle(stop));
					holder.addressText.setVisibility(View.VISIBLE);
					ActionViewHolder.getSubAddressText(holder).setVisibility(View.GONE);

					// The ride is matched to this pickup stop by TripUtils; the button opens the
					// passenger sheet only when that ride has a riding user.
					final TripRide ride = TripUtils.findRideForPickup(trip.getRides(), stop);
					if (ride != null && ride.getRidingUser() != null) {
						holder.actionButton.setVisibility(View.VISIBLE);
						holder.actionButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								RideUser ridingUser = ride.getRidingUser();
								// The sheet gets the action type, the ride id, the user's image
								// URL, full name and formatted phone, and whether the trip carries
								// several passengers, all read at click time from the captured
								// ride.
								PassengerBottomDialogFragment bottomDialog = PassengerBottomDialogFragment.newInstance(action.getActionType(),
										ride.getId(), ridingUser.getImageUrl(), ridingUser.getFullName(),
										ridingUser.getFormattedPhone(), TripUtils.isMultiPassengerTrip(trip));
								bottomDialog.show(getChildFragmentManager(), bottomDialog.getTag());
							}
						});

					} else {
						holder.actionButton.setVisibility(View.GONE);
					}
					break;
				}
				case DROPOFF: {
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.actionText.setTextColor(ContextCompat.getColor(context, R.color.purple));
					holder.actionText.setText(getActionTitle(action.getActionType(), stop));
					holder.addressText.setVisibility(View.VISIBLE);
					holder.addressText.setText(getStopTitle(stop));
					ActionViewHolder.getSubAddressText(holder).setVisibility(View.GONE);

					final TripRide ride = TripUtils.findRideForDropoff(trip.getRides(), stop);
					// For drop-offs the passenger button is offered only while the ride, with a
					// riding user, is in DRIVING status.
					if (ride != null && ride.getRidingUser() != null && ride.getStatus() == TripRide.TripRideStatus.DRIVING) {
						holder.actionButton.setVisibility(View.VISIBLE);
						holder.actionButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								RideUser ridingUser = ride.getRidingUser();
								PassengerBottomDialogFragment bottomDialog = PassengerBottomDialogFragment.newInstance(action.getActionType(),
										ride.getId(), ridingUser.getImageUrl(), ridingUser.getFullName(),
										ridingUser.getFormattedPhone(), TripUtils.isMultiPassengerTrip(trip));
								bottomDialog.show(getChildFragmentManager(), bottomDialog.getTag());
							}
						});
					} else {
						holder.actionButton.setVisibility(View.GONE);
					}
					break;
				}
				case BREAK:
					holder.actionText.setTextColor(ContextCompat.getColor(context, R.color.dark_sky_blue));
					holder.actionText.setText(getActionTitle(action.getActionType(), stop));
					// The duration is divided by 60 with integer division, so 900 shows as 15 and
					// 90 as 1.
					ActionViewHolder.getSubAddressText(holder).setText(String.format(getString(R.string.overview_break_subtitle), action.getTripBreak().getDuration() / 60));
					holder.addressText.setVisibility(View.GONE);
					ActionViewHolder.getSubAddressText(holder).setVisibility(View.VISIBLE);
					// Break rows always show the button; it opens the break info dialog, whose
					// confirmation this fragment handles in onBreakInfoConfirmed.
					holder.actionButton.setVisibility(View.VISIBLE);

					holder.actionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BreakInfoDialogFragment dialogFragment = BreakInfoDialogFragment.newInstance();
							dialogFragment.show(getChildFragmentManager(), dialogFragment.getTag());
						}
					});
					break;
			}
		}

		/**
		 * Picks a full color and a lighter stroke color per action type, then shows one of three
		 * icons: the first non-break row gets the first-action shape with a stroke, break rows get
		 * the take-break icon, and every other row a tinted small shape. Each branch sets all
		 * three icons' visibility, since holders are recycled.
		 */
		public final void bindActionStyle(ActionViewHolder holder, int position, TripAction action) {
			int secondaryColor;
			int regularColor;
			GradientDrawable drawable;
			switch (action.getActionType()) {
				case DEPOT:
				case SEGMENT:
					secondaryColor = R.color.dark_sky_blue_30;
					regularColor = R.color.dark_sky_blue;
					break;
				case PICKUP:
					secondaryColor = R.color.grass_30;
					regularColor = R.color.leafy_green;
					break;
				case DROPOFF:
					secondaryColor = R.color.purple_30;
					regularColor = R.color.purple;
					break;
				case BREAK:
					secondaryColor = R.color.dark_sky_blue_30;
					regularColor = R.color.dark_sky_blue;
					break;
				default:
					secondaryColor = 0;
					regularColor = 0;
					break;
			}
			// A break in the first position skips this branch and shows the take-break icon like
			// any other break.
			if (position == 0 && action.getActionType() != TripAction.ActionType.BREAK) {
				ActionViewHolder.getFirstActionIcon(holder).setVisibility(View.VISIBLE);
				ActionViewHolder.getSecondaryActionIcon(holder).setVisibility(View.GONE);
				ActionViewHolder.getTakeBreakIcon(holder).setVisibility(View.GONE);

				drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.trip_first_action_shape);
				drawable.setColor(ContextCompat.getColor(context, regularColor));
				// The stroke width is read in pixels from a dimension resource and drawn in the
				// type's lighter color.
				drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.trip_action_stroke_size), ContextCompat.getColor(context, secondaryColor));
				ActionViewHolder.getFirstActionIcon(holder).setImageDrawable(drawable);
			} else {
				if (action.getActionType() == TripAction.ActionType.BREAK) {
					ActionViewHolder.getFirstActionIcon(holder).setVisibility(View.GONE);
					ActionViewHolder.getSecondaryActionIcon(holder).setVisibility(View.GONE);
					ActionViewHolder.getTakeBreakIcon(holder).setVisibility(View.VISIBLE);
				} else {
					ActionViewHolder.getFirstActionIcon(holder).setVisibility(View.GONE);
					ActionViewHolder.getSecondaryActionIcon(holder).setVisibility(View.VISIBLE);
					ActionViewHolder.getTakeBreakIcon(holder).setVisibility(View.GONE);
					// mutate() gives this row its own drawable state, so setting its color does
					// not change other drawables loaded from the same resource.
					drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.trip_action_shape).mutate();
					drawable.setColor(ContextCompat.getColor(context, regularColor));
					ActionViewHolder.getSecondaryActionIcon(holder).setImageDrawable(drawable);
				}
			}
		}

		/**
		 * Resets both lines and the divider to visible first, since a recycled holder may still carry the first or
		 * last row's state. The first row has no upper line, and the last row has no bottom line
		 * or divider. A single-row list hides both lines.
		 */
		public final void bindTimelineLines(ActionViewHolder holder, int position) {
			holder.upperLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
			ActionViewHolder.getDividerLine(holder).setVisibility(View.VISIBLE);

			if (position == 0) {
				holder.upperLine.setVisibility(View.INVISIBLE);
				holder.bottomLine.setVisibility(View.VISIBLE);
			}

			if (position == actions.size() - 1) {
				holder.bottomLine.setVisibility(View.INVISIBLE);
				ActionViewHolder.getDividerLine(holder).setVisibility(View.GONE);
			}
		}

		@Override
		public int getItemCount() {
			return actions.size();
		}

		/**
		 * Builds the row title from string resources and, for pickups and drop-offs, from the ride
		 * matched to the stop. For a pickup whose ride has 3 riders the suffix is "+ 2"; with one
		 * rider it is empty and the formatted title ends in a space. Types outside the switch give
		 * null.
		 */
		public final String getActionTitle(TripAction.ActionType type, TripStop stop) {
			String passengerName = null;
			String ridersText;
			String pickupText;
			String passengerText;
			TripRide ride;
			switch (type) {
				case BREAK:
					return getString(R.string.break_time);
				case DEPOT:
					return context.getString(R.string.wait_at_depot);
				case SEGMENT:
					return context.getString(R.string.go_to_flip_point);
				case PICKUP:
					ride = TripUtils.findRideForPickup(trip.getRides(), stop);
					if (ride != null && ride.getRidingUser() != null) {
						 passengerName = ride.getRidingUser().getFullName();
					}
					ridersText = ride != null && ride.getRidersCount() > 1 ?
							"+ " + (ride.getRidersCount() - 1) : "";
					pickupText = context.getString(R.string.pickup_text);
					// A missing, empty or all-whitespace name falls back to the generic passenger
					// label.
					passengerText = passengerName == null || passengerName.trim().length() <= 0 ? context.getString(R.string.passenger) : passengerName;
					return String.format("%s %s %s", pickupText, passengerText, String.valueOf(ridersText));
				case DROPOFF:
					boolean hasPassengerName = false;
					ride = TripUtils.findRideForDropoff(trip.getRides(), stop);
					if (ride != null && ride.getRidingUser() != null) {
						passengerName = ride.getRidingUser().getFullName();
					}
					ridersText = ride != null && ride.getRidersCount() > 1 ?
							"+ " + (ride.getRidersCount() - 1) : "";
					// On multi-passenger trips the drop-off text is joined with the plural
					// passengers label, ignoring name and rider count; otherwise the name or
					// generic label is followed directly by the riders suffix with no space
					// between, as in a name then "+ 2".
					StringBuilder stringBuilder = new StringBuilder(context.getString(R.string.drop_off_get_together));
					if (TripUtils.isMultiPassengerTrip(trip)) {
						stringBuilder.append(" ").append(context.getString(R.string.passengers));
					} else {
						hasPassengerName = passengerName != null && passengerName.trim().length() > 0;
						stringBuilder.append(" ").append(hasPassengerName ? passengerName : context.getString(R.string.passenger)).append(ridersText);
					}
					return stringBuilder.toString();
				default:
					return null;
			}
		}

		/**
		 * A null or empty stop title shows the fixed text "Drive on route" instead.
		 */
		public final String getStopTitle(TripStop stop) {
			return stop.getTitle() == null || stop.getTitle().length() <= 0 ? "Drive on route" : stop.getTitle();
		}
	}

	/**
	 * Static holder that looks up each view of a trip_action_item row once, so binding needs no
	 * further findViewById calls.
	 */
	public static class ActionViewHolder extends RecyclerView.ViewHolder {

		public View upperLine;
		public View bottomLine;
		public View dividerLine;
		public TextView actionText;
		public TextView addressText;
		public final TextView subAddressText;
		public ImageView actionButton;
		public final ImageView firstActionIcon;
		public final ImageView secondaryActionIcon;
		public final RelativeLayout imageContainer;
		public final ImageView takeBreakIcon;

		public ActionViewHolder(View itemView) {
			super(itemView);

			upperLine = itemView.findViewById(R.id.v_tai_upper_line);
			bottomLine = itemView.findViewById(R.id.v_tai_bottom_line);
			dividerLine = itemView.findViewById(R.id.v_tai_divider_line);
			actionText = itemView.findViewById(R.id.tv_tai_action_text);
			addressText = itemView.findViewById(R.id.tv_tai_address);
			subAddressText = itemView.findViewById(R.id.tv_tai_sub_address);
			actionButton = itemView.findViewById(R.id.iv_tai_action_button);
			imageContainer = itemView.findViewById(R.id.fl_tai_action_image_container);
			// The three icons live inside the image container and are looked up from it rather
			// than from the whole row.
			firstActionIcon = imageContainer.findViewById(R.id.iv_tai_first_action);
			secondaryActionIcon = imageContainer.findViewById(R.id.iv_tai_secondary_action);
			takeBreakIcon = imageContainer.findViewById(R.id.iv_tai_action_take_break);
		}

		/**
		 * These static getters return the holder's fields unchanged; the adapter uses them and
		 * direct field access interchangeably.
		 */
		public static ImageView getFirstActionIcon (ActionViewHolder holder) {
			return holder.firstActionIcon;
		}

		public static View getDividerLine (ActionViewHolder holder) {
			return holder.dividerLine;
		}

		public static TextView getSubAddressText (ActionViewHolder holder) {
			return holder.subAddressText;
		}

		public static ImageView getSecondaryActionIcon (ActionViewHolder holder) {
			return holder.secondaryActionIcon;
		}

		public static ImageView getTakeBreakIcon(ActionViewHolder holder) {
			return holder.takeBreakIcon;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// Fails fast with a descriptive ClassCastException when the host does not implement
			// Listener.
			listener = (Listener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement TripDetailsCallbackListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference keeps the fragment from calling into a context it is no longer
		// attached to.
		listener = null;
	}

	@Override
	public void onBreakDurationSelected(int someDelaySeconds) {
		// Listener callback from the break duration dialog; the chosen seconds are forwarded
		// together with the current trip's id.
		listener.onBreakStarted(trip.getId(), someDelaySeconds);
	}

	@Override
	public void onDialogResult(Integer actionId) {

		// Null results are ignored, and any id other than 1000 is left to the base class.
		if (actionId != null) {
			switch (actionId) {
				// action id given to the cancel-break dialog
				case 1000:
					listener.onBreakCancelled(trip.getId());
					break;
				default:
					super.onDialogResult(actionId);

			}
		}

	}

	@Override
	public void onBreakInfoConfirmed() {
		// Confirming the break info leads to a yes/no prompt instead of cancelling the break
		// straight away.
		showCancelBreakDialog();
	}

	public final void showBreakDurationDialog() {
		// The duration dialog is seeded with the break duration from the system trip settings.
		BreakDurationDialogFragment breakDurationDialogFragment = BreakDurationDialogFragment.newInstance(DataManager.getInstance().getSystemSetting().getTrip().getBreakDurationSecs());
		breakDurationDialogFragment.show(getChildFragmentManager(), breakDurationDialogFragment.getTag());
	}

	public final void showCancelBreakDialog() {
		// The action id 1000 set here is the one onDialogResult matches to cancel the break; the
		// dialog can also be dismissed without an answer.
		DBXDialogItem dialogItem = new DBXDialogItem.Builder().setTitle(getString(R.string.are_you_sure_cancel_break_dialog_title))
				.setMessage(getString(R.string.are_you_sure_cancel_break_dialog_message))
				.setPositiveButton(getString(R.string.global_yes))
				.setNegativeButton(getString(R.string.global_no))
				.setCancelable(true)
				.setActionId(1000)
				.setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
				.build();
		showDbxDialog(dialogItem);
	}
}
