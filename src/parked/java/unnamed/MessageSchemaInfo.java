/*
 * Mutable holder of a protobuf message's layout: syntax, message-set flag, field numbers,
 * per-field info and default instance. These public fields are set directly, and the getters
 * return them as they are.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.ProtoSyntax;

public final class MessageSchemaInfo implements MessageLayoutInfo {
    public ProtoSyntax syntax;
    public boolean messageSetFormat;
    public int[] fieldNumbers;
    public androidx.datastore.preferences.protobuf.n[] fieldInfos;
    public androidx.datastore.preferences.protobuf.A defaultInstance;

    @Override
    public boolean isMessageSetFormat() {
        return messageSetFormat;
    }

    @Override
    public androidx.datastore.preferences.protobuf.A getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public ProtoSyntax getSyntax() {
        return syntax;
    }

    public int[] getFieldNumbers() {
        return fieldNumbers;
    }

    public androidx.datastore.preferences.protobuf.n[] getFieldInfos() {
        return fieldInfos;
    }
}
