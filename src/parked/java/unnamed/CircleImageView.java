/*
 * Shows an image on a filled circle background whose color comes from the SwipeRefreshLayout
 * spinner-background attribute, or 0xFFFAFAFA if that is not set. When isCircleShadowSupported is
 * true, the circle is a plain oval and the shadow comes from view elevation. Otherwise the view is
 * padded by the shadow radius and draws a CircleShadowShape, which paints a radial-gradient ring
 * behind the smaller filled circle. Animation start and end are forwarded to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.swiperefreshlayout.R;

public class CircleImageView extends ImageView {
    // Sizes (in dip) of the spinner's background shadow
    private static final float SHADOW_Y_OFFSET = 1.75F;
    private static final float SHADOW_X_OFFSET = 0.0F;
    private static final float SHADOW_RADIUS = 3.5F;
    private static final float SHADOW_ELEVATION = 4.0F;
    private static final int KEY_SHADOW_COLOR = 0x1E000000;
    public Animation.AnimationListener mListener;
    public int mShadowRadius;
    public int mBackgroundColor;

    public CircleImageView(Context context) {
        super(context);

        // Example: at density 2.0 the y offset is (int) (1.75 * 2) = 3 px and the shadow radius is
        // (int) (3.5 * 2) = 7 px; the casts truncate.
        final float density = getContext().getResources().getDisplayMetrics().density;
        final int shadowYOffset = (int) (SHADOW_Y_OFFSET * density);
        final int shadowXOffset = (int) (SHADOW_X_OFFSET * density);

        mShadowRadius = (int) (SHADOW_RADIUS * density);

        ShapeDrawable circle;
        // The TypedArray is recycled right after the one color is read from it.
        final TypedArray a = getContext().obtainStyledAttributes(R.styleable.SwipeRefreshLayout);
        mBackgroundColor = a.getColor(R.styleable.SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor, 0xFFFAFAFA);
        a.recycle();

        if (isCircleShadowSupported()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, SHADOW_ELEVATION * density);
        } else {
            circle = new ShapeDrawable(new CircleShadowShape(this, mShadowRadius));
            // setShadowLayer on shape drawing needs a software layer to render the shadow.
            setLayerType(LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(mShadowRadius, shadowXOffset, shadowYOffset, KEY_SHADOW_COLOR);
            // The shadow is drawn around the circle, so pad the view by the shadow radius
            final int padding = mShadowRadius;
            setPadding(padding, padding, padding, padding);

        }
        circle.getPaint().setColor(mBackgroundColor);
        ViewCompat.setBackground(this, circle);
    }

    public final boolean isCircleShadowSupported() {
        return true;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (mListener != null) {
            mListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (mListener != null) {
            mListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without elevation the measured size grows by the shadow radius on each side; for
        // example, 40 px with radius 7 becomes 54 px.
        if (!isCircleShadowSupported()) {
            setMeasuredDimension(getMeasuredWidth() + mShadowRadius * 2, getMeasuredHeight() + mShadowRadius * 2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only a ShapeDrawable background is recolored, and the parent setBackgroundColor is never
        // called, so any other background is left unchanged.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
            mBackgroundColor = color;
        }
    }

    /**
     * Draws two concentric circles at the view's center: the gradient at half the view width, then
     * the fill shrunk by the shadow radius, so the gradient shows as a ring.
     */
    public static class CircleShadowShape extends OvalShape {

        public Paint mShadowPaint;
        public int mShadowRadius;
        public CircleImageView mCircleImageView;

        public CircleShadowShape(CircleImageView view, int shadowRadius) {
            mShadowRadius = shadowRadius;
            mCircleImageView = view;
            mShadowPaint = new Paint();
            // onResize rebuilds the gradient once the shape receives its real size.
            updateGradient((int) rect().width());
        }

        public final void updateGradient(int diameter) {
            // Integer division, so an odd diameter of 41 puts the center at 20.
            final int centerX = diameter / 2;
            final float centerY = diameter / 2;
            // Fades from the first color to transparent over mShadowRadius pixels, and CLAMP keeps
            // the outer color beyond that radius.
            Shader shader = new RadialGradient(centerX, centerY, mShadowRadius, new int[]{0x3D000000, 0x00000000}, null, Shader.TileMode.CLAMP);
            mShadowPaint.setShader(shader);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = mCircleImageView.getWidth();
            final int viewHeight = mCircleImageView.getHeight();
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2), mShadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - mShadowRadius, paint);
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }
    }
}
