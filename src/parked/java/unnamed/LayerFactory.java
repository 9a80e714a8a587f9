/*
 * Declares one method that builds AnimationContent from a drawable, a context and a layer.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

public interface LayerFactory {
    AnimationContent createLayer(LottieDrawable drawable, AnimationContext animationContext, com.airbnb.lottie.model.layer.a layer);
}
