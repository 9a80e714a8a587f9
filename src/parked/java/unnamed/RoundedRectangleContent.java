/*
 * Builds and caches the Android Path of an animated rectangle with optional rounded corners for a
 * Lottie drawable. The constructor makes position, size and corner-radius animations from the
 * model, hands them to the layer, and listens to each of them. Any value change clears isPathValid
 * and asks the drawable to redraw, so getPath rebuilds the outline only after a change.
 * setContents collects simultaneous trim paths and a corner-rounding animation from the shapes
 * before this one. getPath then uses the rounding when no radius is set, and applies the trims to
 * the finished outline.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

public class RoundedRectangleContent implements AbstractListSource.UpdateListener, PathSource, KeyPathTarget {

    public final String name;
    public final LottieDrawable lottieDrawable;
    public final AbstractListSource<?, PointF> positionAnimation;
    public final AbstractListSource<?, PointF> sizeAnimation;
    public final AbstractListSource<?, Float> cornerRadiusAnimation;
    public final boolean hidden;

    public final Path path = new Path();
    public final RectF rect = new RectF();
    public final TrimPathGroup trimPathHelper = new TrimPathGroup();
    /**
     * Cache flag for path: it is false after any animated value changes and true once getPath has
     * rebuilt it.
     */
    public boolean isPathValid;
    /**
     * Roundness taken from a preceding corner-rounding shape; it stays null when none precedes
     * this rectangle.
     */
    public AbstractListSource<Float, Float> trimPathAnimation = null;

    public RoundedRectangleContent(
            LottieDrawable lottieDrawable,
            com.airbnb.lottie.model.layer.a layer,
            RectangleModel rectangle) {
        name = rectangle.getName();
        hidden = rectangle.isHidden();

        this.lottieDrawable = lottieDrawable;

        positionAnimation = rectangle.getPosition().createAnimation();
        sizeAnimation = rectangle.getSize().createAnimation();
        cornerRadiusAnimation = rectangle.getCornerRadius().createAnimation();

        layer.i(positionAnimation);
        layer.i(sizeAnimation);
        layer.i(cornerRadiusAnimation);

        positionAnimation.addUpdateListener(this);
        sizeAnimation.addUpdateListener(this);
        cornerRadiusAnimation.addUpdateListener(this);
    }

    @Override
    public <T> void addValueCallback(T property, PropertyCallback<T> callback) {
        if (property == AnimatedProperty.RECTANGLE_SIZE) {
            // Each override replaces the current callback of the matching animation. A property
            // matching none of the three is ignored.
            sizeAnimation.setValueCallback((PropertyCallback<PointF>) callback);
        } else if (property == AnimatedProperty.POSITION) {
            positionAnimation.setValueCallback((PropertyCallback<PointF>) callback);
        } else if (property == AnimatedProperty.CORNER_RADIUS) {
            cornerRadiusAnimation.setValueCallback((PropertyCallback<Float>) callback);
        }
    }

    @Override
    public void resolveKeyPath(PropertyPath keyPath, int depth, List<PropertyPath> accumulator,
                                                       PropertyPath currentPartialKeyPath) {
        PathResolver.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    private void invalidate() {
        isPathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<ShapeContent> contentsBefore,
                                    List<ShapeContent> contentsAfter) {
        // Only the shapes before this rectangle are scanned. If several corner-rounding shapes
        // appear, the last one's animation is kept.
        for (int i = 0; i < contentsBefore.size(); i++) {
            ShapeContent content = contentsBefore.get(i);
            if (content instanceof TrimPathShape) {
                TrimPathShape trimPath = (TrimPathShape) content;
                if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                    trimPathHelper.addTrimPath(trimPath);
                    // Listening to the trim path means a trim change also clears the cached path.
                    trimPath.addListener(this);
                }
            } else if (content instanceof CornerRounding) {
                CornerRounding roundedCorners = (CornerRounding) content;
                trimPathAnimation = roundedCorners.getRoundnessAnimation();
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (isPathValid) {
            return path;
        }

        path.reset();

        // A hidden rectangle caches the empty path, so nothing is drawn until a value change
        // clears the flag.
        if (hidden) {
            isPathValid = true;
            return path;
        }

        PointF size = sizeAnimation.getValue();
        float halfWidth = size.x / 2f;
        float halfHeight = size.y / 2f;
        // The corner radius animation is cast to FloatAnimation, so it must be one.
        float radius = cornerRadiusAnimation == null ? 0f : ((FloatAnimation) cornerRadiusAnimation).getFloatValue();

        // The corner-rounding roundness is used only when the rectangle's own radius is exactly
        // zero, and it is capped at half the shorter side.
        if (radius == 0f && trimPathAnimation != null) {
            radius = Math.min(trimPathAnimation.getValue(), Math.min(halfWidth, halfHeight));
        }

        // The radius is clamped so that opposite corners never overlap. For a 100 by 40 rectangle
        // with radius 30, halfWidth is 50 and halfHeight is 20, so the radius becomes 20.
        float maxRadius = Math.min(halfWidth, halfHeight);
        if (radius > maxRadius) {
            radius = maxRadius;
        }

        PointF position = positionAnimation.getValue();

        // The outline starts on the right edge just below the top-right corner and runs down the
        // right side. Then each corner's 90-degree arc is followed by the next straight edge,
        // ending with the top-right arc.
        path.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
        path.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
        if (radius > 0) {
            // Each corner arc uses a square of side 2 * radius set against that corner of the
            // rectangle; with radius 0 the arcs are skipped and the corners stay sharp.
            rect.set(
                    position.x + halfWidth - 2 * radius,
                    position.y + halfHeight - 2 * radius,
                    position.x + halfWidth,
                    position.y + halfHeight);
            path.arcTo(rect, 0, 90, false);
        }
        path.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
        if (radius > 0) {
            rect.set(
                    position.x - halfWidth,
                    position.y + halfHeight - 2 * radius,
                    position.x - halfWidth + 2 * radius,
                    position.y + halfHeight);
            path.arcTo(rect, 90, 90, false);
        }
        path.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
        if (radius > 0) {
            rect.set(
                    position.x - halfWidth,
                    position.y - halfHeight,
                    position.x - halfWidth + 2 * radius,
                    position.y - halfHeight + 2 * radius);
            path.arcTo(rect, 180, 90, false);
        }
        path.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
        if (radius > 0) {
            rect.set(
                    position.x + halfWidth - 2 * radius,
                    position.y - halfHeight,
                    position.x + halfWidth,
                    position.y - halfHeight + 2 * radius);
            path.arcTo(rect, 270, 90, false);
        }
        path.close();

        // Trims are applied to the closed outline before it is cached, so the cached path already
        // includes them.
        trimPathHelper.apply(path);

        isPathValid = true;
        return path;
    }
}
