package com.veldevia.dbx.android.ui.custom_view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldevia.dbx.android.R;

import java.util.ArrayList;

import unnamed.AppLogger;

/**
 * Rating View. extended from the FrameLayout, support
 * 1. display current rating. 2. on click listener when user clicking stars,
 * listener will get triggered. (listener maybe updated, if the rating button
 * enabled/disabled).
 */
public class RatingView extends FrameLayout {

	/**
	 * No stars filled. This is also the starting rating.
	 */
	private static final int RATING_NONE = 0;
	
	// indicate if enabled
	public boolean enabled;
	// indicate if animated is enabled
	public boolean animated;
	// indicate current animate type
	public int animateType;
	// indicate if it's in animating.
	public boolean animating;
	// rating score;
	public int rating;

	/**
	 * Milliseconds per step. A star scheduled at step n starts its hide animation after n * 100 ms
	 * and takes its new image 100 ms later.
	 */
	private static final int ANIM_DELAY_UNIT = 100;
	public RatingListener ratingListener;
	// five stars
	public ArrayList<ImageView> starViews;

	/**
	 * Animation types for applyRating. Any other value makes applyRating change nothing.
	 */
	private static final int ANIMATE_IMMEDIATELY = 100;
	private static final int ANIMATE_GRADUALLY = 101;
	private static final int ANIMATE_IMMEDIATELY_CHOOSE = 102;

	public static interface RatingListener {
		void onRatingChanged(int rating);
	}

	public RatingView(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
		rating = RATING_NONE;
		animated = false;
		animating = false;
		// re-choose animation by default
		animateType = ANIMATE_IMMEDIATELY_CHOOSE;
		enabled = true;
		inflateViews(context);
	}

	public int getAnimateType() {
		return animateType;
	}

	/**
	 * bind click listeners again.
	 */
	public final void bindClickListeners() {
		// Five stars at indices 0 to 4. Listeners get the 1-based position, 1 to 5.
		for (int i = 0; i <= 4; i++) {
			final int locationIndex = i + 1;
			starViews.get(i).setOnClickListener(new ItemClickListener(locationIndex));
			starViews.get(i).setOnTouchListener(new ItemTouchListener(locationIndex));
		}
	}

	/**
	 * Gradually fill or empty stars between the current rating and the new score.
	 * 
	 * @param score
	 *            rating score.
	 */
	public final void fillStars(int score, int delay, boolean reChoose) {
		// Only the images change here. rating keeps its old value, which the loops use as their
		// start, so the caller must update it afterwards. An equal score schedules nothing and
		// leaves animating unchanged.
		if (score > rating) {
			animating = true;
			// assume score is > rating. have to show stars.
			for (int i = rating; i < score; i++) {
				ImageView v = starViews.get(i);
				// The last star scheduled carries the listener that clears animating. For rating 2
				// and score 4, indices 2 and 3 start at 0 and 100 ms.
				boolean animatorFinish = (i == (score - 1));
				scheduleStarImage(v, R.drawable.ic_star_full, animatorFinish, delay);
				delay++;
			}
		} else if (score < rating) {
			animating = true;
			// assume score is < rating. have to hide stars.
			int startIndex = reChoose ? score - 1 : score;
			for (int i = startIndex; i < rating; i++) {
				ImageView v = starViews.get(i);
				boolean animatorFinish = (i == (rating - 1));
				
				if (reChoose && i == startIndex)
					scheduleStarImage(v, R.drawable.ic_star_full, animatorFinish, delay);
				else
					scheduleStarImage(v, R.drawable.ic_star_empty, animatorFinish, delay);
				
				delay++;
			}
		}
	}

	/**
	 * use animation to switch image.
	 */
	public final void swapStarImage(final ImageView view, final int resId, int delayTime, final boolean animatorFinish) {
		// The hide animation runs now. After delayTime the image is swapped and the show animation
		// runs. Only a star flagged animatorFinish clears animating when its show animation ends.
		AnimatorSet starHideAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.rating_hide_score_animation);
		starHideAnimation.setTarget(view);
		starHideAnimation.start();
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// change image.
				view.setImageResource(resId);
				AnimatorSet starShowAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),R.animator.rating_show_score_animation);
				if (animatorFinish) {
					starShowAnimation.addListener(new AnimationEndListener());
				}
				starShowAnimation.setTarget(view);
				starShowAnimation.start();
			}
		}, delayTime);
	}

	public final void inflateViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout to this view. The five ids below must exist in it and are added in
		// rating order.
		View view = inflater.inflate(R.layout.rating_view, this, true);
		starViews = new ArrayList<ImageView>();
		starViews.add((ImageView) view.findViewById(R.id.rating_iv_score_one));
		starViews.add((ImageView) view.findViewById(R.id.rating_iv_score_two));
		starViews.add((ImageView) view.findViewById(R.id.rating_iv_score_three));
		starViews.add((ImageView) view.findViewById(R.id.rating_iv_score_four));
		starViews.add((ImageView) view.findViewById(R.id.rating_iv_score_five));
		bindClickListeners();
	}

	/**
	 * Unbind click listeners, since disabled the rating.
	 */
	public final void unbindClickListeners() {
		// Clears both listeners, so touches no longer show the pressed images either.
		for (int i = 0; i <= 4; i++) {
			starViews.get(i).setOnClickListener(null);
			starViews.get(i).setOnTouchListener(null);
		}
	}

	/**
	 * Enable/Disable animation feature.
	 */
	public void configureAnimation(boolean animated, int type) {
		// When animated is false, clicks set the images at once through setRating.
		this.animated = animated;
		animateType = type;
	}

	/**
	 * This API is to help the developer to use Animation features.
	 * 
	 * @param animateRating
	 *            rating score. based on <code>animateType</code>, a animation
	 *            maybe involved if needed.
	 */
	public void applyRating(int animateRating, int animateType) {
		// early exit if it's the same value, to avoid unnecessary
		// update/animation.
		if (animateRating == rating)
			return;

		switch (animateType) {
		case ANIMATE_IMMEDIATELY:
			// All five stars are redrawn one step apart, not just the ones that change.
			animating = true;
			// update every star one after another.
			for (int i = 0, delay = 0; i < starViews.size(); delay++) {
				ImageView v = starViews.get(i);
				// the last one, set callback listener. to reset animating flag.
				boolean animatorFinish = (i == starViews.size() - 1);
				// From here i is the 1-based position, so a star is full once animateRating
				// reaches it. For 3, positions 1 to 3 fill.
				i++;
				if (animateRating >= i) {
					// show full star.
					scheduleStarImage(v, R.drawable.ic_star_full, animatorFinish, delay);
				} else {
					// show empty star.
					scheduleStarImage(v, R.drawable.ic_star_empty, animatorFinish, delay);
				}
			}
			break;
		case ANIMATE_GRADUALLY:
			// shows animation.
			fillStars(animateRating, 0, false);
			break;
			
		case ANIMATE_IMMEDIATELY_CHOOSE:			
			fillStars(animateRating, 0, true);
			break;
			
		default:
			break;
		}

	}

	/**
	 * delay counts steps of ANIM_DELAY_UNIT, not milliseconds.
	 */
	public final void scheduleStarImage(final ImageView view, final int resId, final boolean animatorFinish, int delay) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				swapStarImage(view, resId, ANIM_DELAY_UNIT, animatorFinish);
			}
		}, delay * ANIM_DELAY_UNIT);
	}

	public void setAnimateType(int animateType) {
		this.animateType = animateType;
	}

	// set rating according to score
	public void setRating(int score) {
		// Accepts 0 up to the star count, inclusive. Anything else is logged and ignored, and
		// rating stays as it was.
		if (score < 0 || score > starViews.size()) {
			AppLogger.log("setRating , invalid rating score: " + score);
			return;
		}
		rating = score;
		for (int i = 0; i < starViews.size(); i++) {
			// fill the color.
			ImageView starView = starViews.get(i);
			// The disabled drawables are used when enabled is false.
			if (i + 1 <= score) {
				if (enabled)
					starView.setImageResource(R.drawable.ic_star_full);
				else
					starView.setImageResource(R.drawable.ic_star_full_disabled);
			} else {
				if (enabled)
					starView.setImageResource(R.drawable.ic_star_empty);
				else
					starView.setImageResource(R.drawable.ic_star_empty_disabled);
			}
		}
	}

	public void setRatingClickListener(RatingListener listener) {
		ratingListener = listener;
	}

	public class AnimationEndListener implements Animator.AnimatorListener {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// animation finished, allow clicks again.
			animating = false;
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

	}

	public class ItemClickListener implements OnClickListener {
		public int location;

		public ItemClickListener(int location) {
			this.location = location;
		}

		@Override
		public void onClick(View v) {
			// re-entrance is not allowed.
			if (animating)
				return;

			if (animated) {
				applyRating(location, animateType);
			} else {
				// directly switch image.
				setRating(location);
			}

			// Set only after applyRating, which compares the new location against the old rating.
			// The listener gets the location at once, before any animation ends.
			rating = location;
			/*
			 * notify listener once the view is clicked, we can't get actual
			 * rating if use animations.
			 */
			if (ratingListener != null) {
				ratingListener.onRatingChanged(location);
			}
		}
	}

	public class ItemTouchListener implements OnTouchListener {

		public int location;

		public ItemTouchListener(int location) {
			this.location = location;
		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			boolean isDarkStar = (location <= rating);

			switch ( motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (isDarkStar) {
						((ImageView) view).setImageResource(R.drawable.ic_star_full_pressed);
					} else {
						((ImageView) view).setImageResource(R.drawable.ic_star_empty_pressed);
					}
					break;
				case MotionEvent.ACTION_UP:
				case  MotionEvent.ACTION_CANCEL:
					if (isDarkStar) {
						((ImageView) view).setImageResource(R.drawable.ic_star_full);
					} else {
						((ImageView) view).setImageResource(R.drawable.ic_star_empty);
					}
			}
			// Returning false leaves the event unconsumed, so the click listener still runs after
			// ACTION_UP and its image change lands after the one set here.
			return false;
		}
	}

	public void setRatingEnabled(boolean enabled) {
		// No change means no rebinding and no redraw.
		if (this.enabled == enabled)
			return;

		this.enabled = enabled;

		if (!this.enabled){
			unbindClickListeners();
		}
		else{
			bindClickListeners();
		}
		
		// Redraws the current rating with the enabled or disabled drawables.
		setRating(rating);
	}
}
