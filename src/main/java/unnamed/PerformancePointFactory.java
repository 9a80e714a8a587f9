/*
 * Wraps construction of a MediaCodec video PerformancePoint from width, height and frame rate in a
 * static factory.
 */
package unnamed;

import android.media.MediaCodecInfo;

public final class PerformancePointFactory {

  public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(
      int width, int height, int frameRate) {
    return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
  }
}
