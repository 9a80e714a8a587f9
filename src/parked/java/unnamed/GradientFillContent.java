/*
 * Draws a Lottie gradient fill as a linear or radial shader. The constructor takes three animated
 * sources from the model, the color stops, start point and end point, registers this content as
 * their update listener and passes each to layer.i. On each draw it builds or reuses a shader
 * keyed by a hash of the three sources' progress rounded into cacheSteps buckets, sets it on the
 * inherited paint and lets the base class paint. A value callback for GRADIENT_COLOR can replace
 * the stop colors through resolveColors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;

public class GradientFillContent extends BaseStyleContent {
  public final String name;
  public final GradientType gradientType;
  public final AbstractListSource<ColorStops, ColorStops> colorStops;
  public final AbstractListSource<PointF, PointF> startPoint;
  public final AbstractListSource<PointF, PointF> endPoint;
  /**
   * Separate caches per shader type, both keyed by getGradientHash, so frames whose rounded
   * progress matches reuse one shader.
   */
  public final GradientCache<LinearGradient> linearGradientCache =
      new GradientCache<>();
  public final GradientCache<RadialGradient> radialGradientCache =
      new GradientCache<>();
  public final RectF rectF = new RectF();
  @Nullable
  public CallbackAnimation callbackAnimation;
  public final int cacheSteps;
  public final boolean hidden;

  public GradientFillContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer, com.airbnb.lottie.model.content.a gradientFill) {
    super(lottieDrawable, layer, gradientFill.b().c(), gradientFill.g().c(), gradientFill.i(),
        gradientFill.k(), gradientFill.m(), gradientFill.h(), gradientFill.c());
    name = gradientFill.j();
    gradientType = gradientFill.f();
    hidden = gradientFill.n();

    // Number of steps used to quantize animation progress for the gradient cache
    cacheSteps = (int) (lottieDrawable.J().d() / 32f);

    colorStops = gradientFill.e().h();
    // As listener, this content is told of each change of the source; both points below are wired
    // the same way.
    colorStops.addUpdateListener(this);
    layer.i(colorStops);

    startPoint = gradientFill.l().h();
    startPoint.addUpdateListener(this);
    layer.i(startPoint);

    endPoint = gradientFill.d().h();
    endPoint.addUpdateListener(this);
    layer.i(endPoint);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
    super.addValueCallback(property, callback);
    // Only gradient color is handled here; the previous callback animation goes to layer.H before
    // it is replaced, and a null callback just clears the override.
    if (property == LottieProperty.GRADIENT_COLOR) {
      if (callbackAnimation != null) {
        layer.H(callbackAnimation);
      }

      if (callback == null) {
        callbackAnimation = null;
      } else {
        callbackAnimation = new CallbackAnimation<>(callback);
        callbackAnimation.addUpdateListener(this);
        layer.i(callbackAnimation);
      }
    }
  }

  @Override public String getName() {
    return name;
  }

  @Override public void draw(
      Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // A hidden fill draws nothing, not even the base class output.
    if (hidden) {
      return;
    }

    transformBounds(rectF, parentMatrix, false);
    Shader shader = gradientType == GradientType.LINEAR
        ? createLinearGradient() : createRadialGradient();
    // The local matrix applies the parent transform to the shader, so gradient points given in
    // layer space line up with the transformed shape.
    shader.setLocalMatrix(parentMatrix);
    paint.setShader(shader);

    super.draw(canvas, parentMatrix, parentAlpha);
  }

  /**
   * Returns the model colors, or the callback's colors when a color callback is set. Equal lengths
   * overwrite the passed array in place; a different count, such as 3 callback colors against 2
   * stops, returns a new array of 3.
   */
  public final int[] resolveColors(int[] colors) {
    if (callbackAnimation != null) {
      Integer[] animatedColors = (Integer[]) callbackAnimation.getValue();
      if (colors.length == animatedColors.length) {
        for (int i = 0; i < colors.length; i++) {
          colors[i] = animatedColors[i];
        }
      } else {
        colors = new int[animatedColors.length];
        for (int i = 0; i < animatedColors.length; i++) {
          colors[i] = animatedColors[i];
        }
      }
    }
    return colors;
  }

  public final int getGradientHash() {
    // With cacheSteps 10 and progress 0.5, 0.26 and 0 the buckets are 5, 3 and 0, so the hash is
    // 17*31*5*31*3 = 245055; zero buckets are skipped because multiplying by them would zero the
    // hash.
    int startPointProgress = Math.round(startPoint.getProgress() * cacheSteps);
    int endPointProgress = Math.round(endPoint.getProgress() * cacheSteps);
    int colorProgress = Math.round(colorStops.getProgress() * cacheSteps);
    int hash = 17;
    if (startPointProgress != 0) {
      hash = hash * 31 * startPointProgress;
    }
    if (endPointProgress != 0) {
      hash = hash * 31 * endPointProgress;
    }
    if (colorProgress != 0) {
      hash = hash * 31 * colorProgress;
    }
    return hash;
  }

  public final LinearGradient createLinearGradient() {
    int gradientHash = getGradientHash();
    // On a cache hit the stored shader is returned without reading the sources' current values.
    LinearGradient gradient = linearGradientCache.get(gradientHash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = this.startPoint.getValue();
    PointF endPoint = this.endPoint.getValue();
    ColorStops gradientColor = colorStops.getValue();
    int[] colors = resolveColors(gradientColor.getColors());
    float[] positions = gradientColor.getPositions();
    // CLAMP extends the end colors beyond the start and end points.
    gradient =
        new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions,
            Shader.TileMode.CLAMP);
    linearGradientCache.put(gradientHash, gradient);
    return gradient;
  }

  public final RadialGradient createRadialGradient() {
    int gradientHash = getGradientHash();
    RadialGradient gradient = radialGradientCache.get(gradientHash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = this.startPoint.getValue();
    PointF endPoint = this.endPoint.getValue();
    ColorStops gradientColor = colorStops.getValue();
    int[] colors = resolveColors(gradientColor.getColors());
    float[] positions = gradientColor.getPositions();
    float x0 = startPoint.x;
    float y0 = startPoint.y;
    float x1 = endPoint.x;
    float y1 = endPoint.y;
    // The radius is the distance from start to end; (0,0) to (3,4) gives 5. It is kept above
    // zero, because Android's RadialGradient rejects a zero radius.
    float r = Math.max((float) Math.hypot(x1 - x0, y1 - y0), Float.MIN_VALUE);
    gradient =
        new RadialGradient(x0, y0, r, colors, positions, Shader.TileMode.CLAMP);
    radialGradientCache.put(gradientHash, gradient);
    return gradient;
  }
}
