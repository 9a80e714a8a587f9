/*
 * Shows a centred image over a filled circle that grows and fades out when the view is clicked,
 * then tells an optional listener that the animation has ended. The colour and image come from
 * styled attributes. onMeasure makes the view square and records the drawable size. The value
 * animator writes progress, and onDraw turns progress into the circle's radius and alpha.
 */
package com.veldevia.dbx.android.ui.custom_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldevia.dbx.android.R;

public class SplashAnimView extends FrameLayout {
	public interface AnimationFinishedListener {
		void onAnimationFinished();
	}

	public AnimationFinishedListener animationListener;
	public float progress;
	public Paint paint;
	public int size;
	
	public final int color;
	public final Drawable image;

	public SplashAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SplashAnimView, 0, 0);
		try {
			image = a.getDrawable(R.styleable.SplashAnimView_image_source);
			// The colour defaults to 0 when the attribute is absent.
			color = a.getColor(R.styleable.SplashAnimView_splash_anim_color, 0);
		} finally {
			a.recycle();
		}
		
		setupView();
	}
	
	public final void setupView() {
		// FrameLayout skips onDraw by default; without this line the circle would never be drawn.
		setWillNotDraw(false);
		
		ImageView imageView = new ImageView(getContext());
		imageView.setImageDrawable(image);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setAdjustViewBounds(true);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		imageView.setLayoutParams(layoutParams);
		addView(imageView);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
	}
	
	public final void startAnimation() {
		ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
		
		anim.setDuration(1000);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				progress = (Float)valueAnimator.getAnimatedValue();
				invalidate();
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animator animation) {
				progress = 0;
				if (animationListener != null) {
					animationListener.onAnimationFinished();
				}
			}
		});
		anim.start();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Integer division runs before the conversion to float; for size 300, 150 - 50 gives a
		// radius of 100, which grows to 200 as progress reaches 1.
		float radius = size / 2 - size / 6;
		// At rest progress is 0, so the circle is drawn fully opaque at its base radius; at the
		// end it is transparent.
		paint.setAlpha((int)((1 - progress) * 255));
		canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius + radius * progress, paint);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This takes the larger of the measured width and height, so the view becomes a square on
		// its longer side.
		int min = (getMeasuredWidth() > getMeasuredHeight() ? getMeasuredWidth() : getMeasuredHeight());
		setMeasuredDimension(min, min);
		// Padding is subtracted so that the circle's base radius stays inside the padded area.
		size = min - (getPaddingLeft() + getPaddingRight());
	}

	@Override
	public boolean performClick() {
		// Each click starts a fresh one-second animator.
		startAnimation();
		return super.performClick();
	}

	public void setOnAnimationListener(AnimationFinishedListener listener) {
		animationListener = listener;
	}
}
