/*
 * Layer factory that carries a name and an animated float value. createLayer builds a
 * ShapeLayerContent from the drawable and layer and passes this factory itself, so the new content
 * reads the name and animation through the two getters.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

public class ShapeContentFactory implements LayerFactory {
  public final String name;
  public final AnimatedValue<Float, Float> floatAnimation;

  public ShapeContentFactory(String name, AnimatedValue<Float, Float> floatAnimation) {
    this.name = name;
    this.floatAnimation = floatAnimation;
  }

  @Override
  public LayerContent createLayer(LottieDrawable drawable, AnimationContext animationContext, com.airbnb.lottie.model.layer.a layer) {
    return new ShapeLayerContent(drawable, layer, this);
  }

  public AnimatedValue<Float, Float> getFloatAnimation() {
    return floatAnimation;
  }

  public String getName() {
    return name;
  }
}
