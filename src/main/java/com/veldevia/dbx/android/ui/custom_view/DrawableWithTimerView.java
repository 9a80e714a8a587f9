/*
 * Shows an image inside a circular countdown that fills clockwise from the top, followed by a
 * fading, growing circle. The constructor reads the image, colours and sizes, then setupViews adds
 * the image as a child and builds the four paints. startTimer replaces any running timer and fade
 * with a fresh pair: the end of the timer starts the fade, and the end of the fade tells the
 * optional AnimationListener. onMeasure keeps the view square and sets the arc bounds, and onDraw
 * paints whichever phase the timerRunning and fading flags select.
 */
package com.veldevia.dbx.android.ui.custom_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldevia.dbx.android.R;

public class DrawableWithTimerView extends FrameLayout {

    public final int splashColor;
    public final int imageBorderColor;
    public final int timerBorderColor;
    public final int timerArcColor;
    public Paint timerBorderPaint;
    public ImageView imageView;
    public final Drawable image;

    public float imageBorderSize;
    public Paint imageBorderPaint;

    public float timerArcSize;
    public Paint timerArcPaint;

    public Paint splashPaint;

    /**
     * Wedge size in degrees, the timer's value times 360; reset to 0 when the timer ends.
     */
    public float sweepAngle;
    /**
     * Fade progress from 0 to 1, used for both the growing circle's radius and the arc paint's
     * falling alpha.
     */
    public float fillFraction;
    public ValueAnimator timerAnimator;
    public ValueAnimator fadeAnimator;
    public boolean timerRunning = false;
    public boolean fading = false;
    public RectF arcBounds;
    public AnimationListener animationListener;

    public DrawableWithTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DrawableWithTimerView,
                0, 0);

        try {
            image             = a.getDrawable(R.styleable.DrawableWithTimerView_image_source);

            splashColor       = a.getColor   (R.styleable.DrawableWithTimerView_splash_anim_color,      getResources().getColor(R.color.red_outer_circle));
            imageBorderColor  = a.getColor   (R.styleable.DrawableWithTimerView_image_border_color,     getResources().getColor(R.color.gray_outer_circle));
            timerBorderColor  = a.getColor   (R.styleable.DrawableWithTimerView_timer_border_color,     getResources().getColor(R.color.gray_inner_circle));
            timerArcColor     = a.getColor   (R.styleable.DrawableWithTimerView_timer_arc_filled_color, getResources().getColor(R.color.red_outer_circle));

            // default values are given in dp and converted to pixels.
            imageBorderSize   = a.getDimensionPixelSize(R.styleable.DrawableWithTimerView_image_border_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
            timerArcSize      = a.getDimensionPixelSize(R.styleable.DrawableWithTimerView_timer_arc_size,    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));

        } finally {
            a.recycle();
        }

        // Must follow the attribute reads, since it uses image, the colours and timerArcSize.
        setupViews();
    }

    public final void setupViews() {
        // A FrameLayout skips its own onDraw unless this is cleared, and then neither the
        // countdown nor the fade would appear.
        setWillNotDraw(false);
        imageView = new ImageView(getContext());
        imageView.setImageDrawable(image);
        this.addView(imageView);

        splashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        splashPaint.setColor(splashColor);
        splashPaint.setStyle(Paint.Style.FILL);

        imageBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imageBorderPaint.setColor(imageBorderColor);
        imageBorderPaint.setStrokeWidth(timerArcSize);
        imageBorderPaint.setStyle(Paint.Style.FILL);

        timerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timerBorderPaint.setColor(timerBorderColor);
        timerBorderPaint.setStyle(Paint.Style.FILL);

        timerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timerArcPaint.setColor(timerArcColor);
        timerArcPaint.setStrokeWidth(timerArcSize);
        timerArcPaint.setStyle(Paint.Style.FILL);

        arcBounds = new RectF();
    }

    public void startTimer(long timeLeftInMills, long offersValueInSeconds) {

        setClickable(false);

        // the arc starts from the part of the time that has already passed
        float startFraction = 1.0f - (float) timeLeftInMills / offersValueInSeconds;

        // Listeners are removed before cancelling, so the old timer does not start its fade and
        // the old fade does not call onTimerAnimationFinished.
        if (timerAnimator != null && timerAnimator.isRunning()){
            timerAnimator.removeAllListeners();
            timerAnimator.cancel();
        }

        if (fadeAnimator != null && fadeAnimator.isRunning()){
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fading = false;
        }

        timerAnimator = ValueAnimator.ofFloat(startFraction, 1.0f);
        // The two arguments are divided directly, so they must share a unit: timeLeftInMills 15000
        // with offersValueInSeconds 60000 gives startFraction 0.75, so the wedge starts at 270
        // degrees and sweeps the last quarter over 15000 ms.
        timerAnimator.setDuration(timeLeftInMills);

        fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeAnimator.setDuration(1000);

        // 216 is 85% of 255, matching the image's 0.85 alpha so image and inner disc dim together;
        // onAnimationStart repeats these values and onAnimationEnd restores full opacity.
        imageView.setAlpha(0.85f);
        timerBorderPaint.setAlpha(216);

        timerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (Float)(animation.getAnimatedValue()) * 360.0f;

                invalidate();
            }
        });

        timerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade starts as the timer ends, and clearing timerRunning makes onDraw drop
                // the rings in favour of the growing circle.
                fadeAnimator.start();

                imageView.setAlpha(1.0f);
                timerBorderPaint.setAlpha(255);

                timerRunning = false;
                sweepAngle = 0f;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                timerRunning = true;

                imageView.setAlpha(0.85f);
                timerBorderPaint.setAlpha(216);

                timerArcPaint.setAlpha(255);
            }
        });

        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                fillFraction = (Float)(animation.getAnimatedValue());

                // Alpha falls from 255 to 0; at fillFraction 0.4 it is (int)(255 * 0.6) = 153.
                timerArcPaint.setAlpha((int)(255 * (1 - fillFraction)));

                invalidate();
            }
        });

        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fading = false;
                if (animationListener != null){
                    animationListener.onTimerAnimationFinished();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                fading = true;
            }
        });

        timerAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The order builds a ring: the outer disc, then a pie wedge from 12 o'clock clockwise by
        // sweepAngle, then the inner disc covering the wedge's centre, leaving a band about
        // timerArcSize wide.
        if (timerRunning) {
            // imageView.getWidth() / 2 is integer division, so a 101 px image gives 50 before
            // imageBorderSize is added.
            float splashRadius = imageView.getWidth() / 2 + imageBorderSize;
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, splashRadius + timerArcSize, imageBorderPaint);

            canvas.drawArc(arcBounds, -90f, sweepAngle, true, timerArcPaint);

            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, splashRadius, timerBorderPaint);
        }

        if (fading) {
            float splashRadius = imageView.getWidth() / 2 + imageBorderSize;
            // The radius grows from splashRadius to 1.5 times it as fillFraction goes from 0 to 1,
            // while the same paint fades out.
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, splashRadius + fillFraction * splashRadius / 2, timerArcPaint);
        }
    }

    @Override
    public void onMeasure( int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // we take the maximum measured dimension
        // to  make sure that we have a perfect circle.

        int dimension = getMeasuredWidth() > getMeasuredHeight() ? getMeasuredWidth() : getMeasuredHeight() ;
        // The larger measured side is used for both, so 100 by 80 becomes 100 by 100; arcBounds
        // below depends on this square size.
        setMeasuredDimension(dimension,dimension);


        // Each edge sits imageBorderSize + timerArcSize outside the padded box, the same margin
        // the outer disc adds to the image's half-width, so the wedge can reach past the view's
        // own bounds.
        arcBounds.set(getPaddingLeft() + (-imageBorderSize -timerArcSize), getPaddingTop() + (-imageBorderSize -timerArcSize),
                getMeasuredWidth()  - getPaddingRight()  + (imageBorderSize + timerArcSize), getMeasuredHeight() - getPaddingBottom() + (imageBorderSize + timerArcSize));
    }

    public void setOnAnimationListener(AnimationListener l){
        animationListener = l;
    }

    /**
     * Called when a fade finishes, which only follows a timer that ran to its end.
     */
    public interface AnimationListener{
        void onTimerAnimationFinished();
    }
}
