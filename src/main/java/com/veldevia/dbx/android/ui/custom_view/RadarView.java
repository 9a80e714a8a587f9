/*
 * Draws a radar-style pulse of four centred, same-coloured circles and, optionally, a rotating
 * sweep. show() rebuilds the child views and the pulse animator set, and start() then plays it, so
 * show must run before start or stop. Each circle scales up to the size of the next larger circle
 * while its alpha moves toward that circle's starting alpha, so on every one-second repeat the
 * rings seem to travel outward. The rotating flag saved by show decides whether start and stop
 * also drive the sweep rotation.
 */
package com.veldevia.dbx.android.ui.custom_view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class RadarView extends FrameLayout {

	/**
	 * The views are rebuilt by each show, except sweepView, which is created once and then reused.
	 */
	public ImageView ringLarge, ringMedium, ringSmall, ringTiny, sweepView;
	/**
	 * Rebuilt by each show but not started there; start() plays it.
	 */
	public AnimatorSet animatorSet;
	public ObjectAnimator rotationAnimator;
	/**
	 * Saved by show and read by start and stop to decide whether to drive rotationAnimator.
	 */
	public boolean rotating;
	/**
	 * Start and end alpha for each ring's fade; they are read only when show builds the animators.
	 */
	public float ringLargeAlphaFrom, ringLargeAlphaTo, ringMediumAlphaFrom,
			ringMediumAlphaTo, ringSmallAlphaFrom, ringSmallAlphaTo,
			ringTinyAlphaFrom, ringTinyAlphaTo;

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initDefaults();
	}

	/**
	 * Truncates toward zero, so 50 * 0.11 = 5.5 becomes 5.
	 */
	public final int scaleDimension(int length, float factor) {
		return (int) (length * factor);
	}

	/**
	 * Uses the same one-second, linear, endlessly repeating timing as createScaleAnimator, so
	 * fades and growth stay in step.
	 */
	public final ObjectAnimator createAlphaAnimator(View view, float from, float to) {
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha",
				new float[] { from, to });
		alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
		alphaAnim.setInterpolator(new LinearInterpolator());
		alphaAnim.setDuration(1000);
		return alphaAnim;
	}

	public final ImageView createRingView(int size, int color) {
		return createShadedRingView(size, color, null);
	}

	public final ImageView createShadedRingView(int size, int color, Shader shader) {
		ImageView view = new ImageView(getContext());
		view.setImageDrawable(createOvalDrawable(size, color, shader));

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size,
				size);
		params.gravity = Gravity.CENTER;

		view.setLayoutParams(params);
		return view;
	}

	public final AnimatorSet createScaleAnimator(View view, float from, float to) {
		ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(view, "scaleX", new float[] {
				from, to});
		scaleAnimX.setRepeatCount(ValueAnimator.INFINITE);
		scaleAnimX.setInterpolator(new LinearInterpolator());
		scaleAnimX.setDuration(1000);

		ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { from, to });
		scaleAnimY.setRepeatCount(ValueAnimator.INFINITE);
		scaleAnimY.setInterpolator(new LinearInterpolator());
		scaleAnimY.setDuration(1000);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleAnimX, scaleAnimY);
		return animatorSet;
	}

	/**
	 * When a shader is given, it supplies the fill in place of the flat colour; a null shader
	 * leaves a plain coloured oval.
	 */
	public final ShapeDrawable createOvalDrawable(int size, int color, Shader shader) {
		ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
		shapeDrawable.setIntrinsicWidth(size);
		shapeDrawable.setIntrinsicHeight(size);
		shapeDrawable.getPaint().setColor(color);
		shapeDrawable.getPaint().setShader(shader);
		shapeDrawable.setPadding(1, 1, 1, 1);
		return shapeDrawable;
	}

	/**
	 * These pairs chain from ring to ring: tiny ends at 0.32, where small starts, and small ends
	 * at 0.27, where medium starts.
	 */
	public final void initDefaults() {
		ringLargeAlphaFrom = 0.20f;
		ringLargeAlphaTo = 0.10f;
		ringMediumAlphaFrom = 0.27f;
		ringMediumAlphaTo = 0.10f;
		ringSmallAlphaFrom = 0.32f;
		ringSmallAlphaTo = 0.27f;
		ringTinyAlphaFrom = 0.0f;
		ringTinyAlphaTo = 0.32f;
	}

	public void show(int ringSize, boolean rotating, int colorRes) {
		this.rotating = rotating;
        // Clears the rings and sweep view added by an earlier show, so they are not added a second
        // time.
        if (ringLarge != null){
            removeAllViews();
        }
		// For ringSize 200 the factors give diameters of about 176, 118, 66 and 22 before
		// truncation.
		ringLarge = createRingView(scaleDimension(ringSize, 0.88f), colorRes);
		ringMedium = createRingView(scaleDimension(ringSize, 0.59f), colorRes);
		ringSmall = createRingView(scaleDimension(ringSize, 0.33f), colorRes);
        ringTiny = createRingView(scaleDimension(ringSize, 0.11f), colorRes);

		addView(ringLarge);
		addView(ringMedium);
		addView(ringSmall);
		addView(ringTiny);

		if (rotating) {
			int shaderSize = scaleDimension(ringSize, 0.88f);
            // The sweep view and its animator are built only on the first rotating show and kept
            // after that; the sweep view is added again on each show, as the rings are.
            if (sweepView == null) {
                sweepView = createShadedRingView(
                        shaderSize,
                        0x511193FF,
                        new SweepGradient(shaderSize / 2, shaderSize / 2, Color.TRANSPARENT, 0x511193FF)
                );
            }
            addView(sweepView);

            // Created once against the kept sweepView, so it stays bound to the view that is added
            // back on later shows.
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(sweepView, "rotation",
                                                          new float[] {0f, 359f});

                rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setDuration(2500);
            }

		}

		animatorSet = new AnimatorSet();
		animatorSet.playTogether(
                createAlphaAnimator(ringLarge, ringLargeAlphaFrom,
                        ringLargeAlphaTo),
                createAlphaAnimator(ringMedium, ringMediumAlphaFrom,
                        ringMediumAlphaTo),
                createAlphaAnimator(ringSmall, ringSmallAlphaFrom,
                        ringSmallAlphaTo),
                createAlphaAnimator(ringTiny, ringTinyAlphaFrom,
                        ringTinyAlphaTo),
                createScaleAnimator(ringMedium, 1f, 1.4915254f),
                createScaleAnimator(ringSmall, 1f, 1.7878788f),
				createScaleAnimator(ringTiny, 1f, 3.0f)
		);
	}

	/**
	 * New ranges take effect only on the next show, because that is where the alpha animators are
	 * built.
	 */
	public void setAlphaRanges(float largeFrom, float largeTo, float mediumFrom, float mediumTo,
		    float smallFrom, float smallTo, float tinyFrom, float tinyTo) {
		ringLargeAlphaFrom = largeFrom;
		ringLargeAlphaTo = largeTo;
		ringMediumAlphaFrom = mediumFrom;
		ringMediumAlphaTo = mediumTo;
		ringSmallAlphaFrom = smallFrom;
		ringSmallAlphaTo = smallTo;
		ringTinyAlphaFrom = tinyFrom;
		ringTinyAlphaTo = tinyTo;
	}

	public void start() {
		// A running set is cancelled and start is called again, so calling start restarts the
		// pulse from its first frame.
		if (!animatorSet.isRunning()) {
			animatorSet.start();
		} else {
			animatorSet.cancel();
			start();
		}
		if (rotating) rotationAnimator.start();
	}

	public void stop() {
		if (animatorSet != null) animatorSet.cancel();
		if (rotating) rotationAnimator.cancel();
	}
}
