/*
 * Protobuf lite message with a single int field, version_, numbered 1, built on the shaded
 * protobuf runtime bundled with Tink. The runtime drives it through dynamicMethod, which creates
 * new instances and builders, supplies message info naming the field, and returns the shared
 * default instance and a lazily made parser. The static block registers the default instance so
 * the runtime can find it by class.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class VersionMessage extends GeneratedMessageLite<VersionMessage, VersionMessage.Builder> implements ProtoMessageOrBuilder {
    /**
     * Shared empty message; getDefaultInstance, getEmptyInstance, the builder and parseFrom all
     * start from it.
     */
    private static final VersionMessage DEFAULT_INSTANCE = new VersionMessage();
    private static volatile ProtoParser<VersionMessage> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;

    public static final class Builder extends GeneratedMessageLite.Builder<VersionMessage, Builder> implements ProtoMessageOrBuilder {
        public Builder() {
            super(VersionMessage.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(VersionMessage.class, DEFAULT_INSTANCE);
    }

    public static VersionMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static VersionMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Message info names version_ as the one field the runtime reads and writes.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER field means the parser is built at
                // most once, even when several threads ask first at the same time.
                ProtoParser<VersionMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized; the matching SET request is accepted
                // and ignored.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other runtime request is unsupported.
                throw new UnsupportedOperationException();
        }
    }

    public static VersionMessage getEmptyInstance() {
        return DEFAULT_INSTANCE;
    }
}
