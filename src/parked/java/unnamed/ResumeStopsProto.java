/*
 * Defines a lite protobuf message for the Tink-shaded protobuf runtime, with two int fields:
 * keySize_ as field 1 and version_ as field 2. The runtime drives it through dynamicMethod, which
 * creates instances and builders, supplies the field-name table and default instance, and lazily
 * builds one shared parser. Values are written through Builder.setKeySize, which forwards to the
 * private setter via the static applyKeySize.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class ResumeStopsProto extends GeneratedMessageLite<ResumeStopsProto, ResumeStopsProto.Builder> implements ProtoMessageOrBuilder {
    /**
     * Shared default instance; the static block registers it with the runtime, and builders and
     * parsing use it as their template.
     */
    private static final ResumeStopsProto DEFAULT_INSTANCE = new ResumeStopsProto();

    /**
     * Created on the first GET_PARSER; volatile so the double-checked lock there sees a fully
     * built parser from another thread.
     */
    private static volatile MessageParser<ResumeStopsProto> PARSER;

    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    private int keySize_;

    public static final int VERSION_FIELD_NUMBER = 2;
    private int version_;

    static {
        GeneratedMessageLite.registerDefaultInstance(ResumeStopsProto.class, DEFAULT_INSTANCE);
    }

    public static ResumeStopsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void applyKeySize(ResumeStopsProto message, int value) {
        message.setKeySize(value);
    }

    public static ResumeStopsProto.Builder newBuilder() {
        return (ResumeStopsProto.Builder) DEFAULT_INSTANCE.s();
    }

    /**
     * Parses against DEFAULT_INSTANCE; malformed data raises InvalidProtocolBufferException.
     */
    public static ResumeStopsProto parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }


    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                      Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ResumeStopsProto();
            }
            case NEW_BUILDER: {
                return new ResumeStopsProto.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // Names of the message's backing fields, passed to the runtime together with the
                // info string.
                Object[] objects = new Object[]{
                        "keySize_",
                        "version_",
                };
                String info =
                        "";
                return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE,
                        info,
                        objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                MessageParser<ResumeStopsProto> parser = PARSER;
                if (parser == null) {
                    // Locks and re-reads PARSER so only one parser is created even when several
                    // threads race here.
                    synchronized (ResumeStopsProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports 1, so the message is treated as initialized without any check.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        // Any other method constant is rejected.
        throw new UnsupportedOperationException();
    }


    public int getKeySize() {
        return keySize_;
    }


    private void setKeySize(int value) {
        keySize_ = value;
    }
    /**
     * Builder class for ResumeStopsProto
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<ResumeStopsProto, ResumeStopsProto.Builder> implements ProtoMessageOrBuilder {
        public Builder() {
            super(ResumeStopsProto.getDefaultInstance());
        }

        /**
         * Calls r() before writing through applyKeySize, since the message's setter is private;
         * returns this for chaining.
         */
        public ResumeStopsProto.Builder setKeySize(int value) {
            r();
            ResumeStopsProto.applyKeySize(b, value);
            return this;
        }

    }
}
