package unnamed;

/** Video size. */
public final class VideoSize {

  /** A video size with zero width and height. */
  public static final VideoSize DEFAULT = new VideoSize(/* width= */ 0, /* height= */ 0);

  public static final String fieldWidth = JU2.y0(0);
  public static final String fieldHeight = JU2.y0(1);
  public static final String fieldPixelWidthHeightRatio = JU2.y0(3);

  /** The width of the video in pixels. */
  public final int width;

  /** The height of the video in pixels. */
  public final int height;

  /**
   * Always 0, because both constructors set it to 0.
   */
  @Deprecated public final int unappliedRotationDegrees;

  /** The width to height ratio of pixels in the video. */
  public final float pixelWidthHeightRatio;

  public VideoSize(int width, int height) {
    this(width, height, /* pixelWidthHeightRatio= */ 1.0f);
  }

  /**
   * pixelWidthHeightRatio defaults to 1.0 in the two-argument constructor.
   */
  public VideoSize(int width, int height, float pixelWidthHeightRatio) {
    this.width = width;
    this.height = height;
    this.unappliedRotationDegrees = 0;
    this.pixelWidthHeightRatio = pixelWidthHeightRatio;
  }

  /**
   * Compares width, height and pixel ratio; unappliedRotationDegrees is not compared.
   */
  @Override
  public boolean equals(Object someOther) {
      if (this == someOther) {
          return true;
      } else {
          VideoSize thisVideoSize;
          if (someOther instanceof VideoSize) {
              thisVideoSize = (VideoSize)someOther;
              return this.width == thisVideoSize.width && this.height == thisVideoSize.height && this.pixelWidthHeightRatio == thisVideoSize.pixelWidthHeightRatio;
          } else {
              return false;
          }
      }
  }

  @Override
  public int hashCode() {
      int result = this.width;
      // Example: DEFAULT gives (217 + 0) * 31 + 0 = 6727, then 6727 * 31 plus the raw bits of
      // 1.0f.
      result = (217 + result) * 31 + this.height;
      return (result * 31 + Float.floatToRawIntBits(this.pixelWidthHeightRatio));
  }

}
