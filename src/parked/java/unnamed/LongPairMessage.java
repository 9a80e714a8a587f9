package unnamed;

import com.google.firebase.encoders.proto.Protobuf;

/**
 * A Protobuf message which has two long properties.
 */
public final class LongPairMessage {
  public final long first;
  public final long second;

  public LongPairMessage(long first, long second) {
    this.first = first;
    this.second = second;
  }

  /**
   * The default instance.
   */
  public static final LongPairMessage DEFAULT_INSTANCE = newBuilder().build();

  /**
   * Returns a new {@link Builder} for {@link LongPairMessage}.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Fields are identified on the wire by tag number, not by getter order, so second is written as
   * field 2 even though its getter comes first.
   */
  @Protobuf(tag = 2)
  public long getSecond() {
    return second;
  }

  @Protobuf(tag = 1)
  public long getFirst() {
    return first;
  }

  /**
   * Builder for {@link LongPairMessage}.
   */
  public static final class Builder {

    /**
     * An unset field stays 0, so build() on a fresh builder gives first = 0 and second = 0.
     */
    public long first = 0L;
    public long second = 0L;

    public LongPairMessage build() {
      return new LongPairMessage(first, second);
    }

    public Builder setSecond(long second) {
      this.second = second;
      return this;
    }

    public Builder setFirst(long first) {
      this.first = first;
      return this;
    }
  }
}
