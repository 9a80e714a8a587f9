/*
 * Models one extra fee with id, name, value, price, max, limit, type and selection state. It is
 * read by Gson through the SerializedName keys and passed between Android components as a
 * Parcelable. The parcel is written and read field by field in one fixed order, and the type
 * travels as its enum ordinal. The copy constructor and copyFrom copy all eight fields.
 */
package com.veldevia.dbx_lib.meter;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ExtraFee implements Serializable, Parcelable {

    /**
     * Gson maps the JSON strings to constants through SerializedName. Parcels store the ordinal,
     * so reordering or inserting constants changes how parcels decode.
     */
    public static enum ExtraFeeType {

        @SerializedName("undefined")
        UNDEFINED("undefined"),

        @SerializedName("checkbox")
        CHECKBOX("checkbox"),

        @SerializedName("counter")
        COUNTER("counter"),

        @SerializedName("keypad")
        KEYPAD("keypad");

        public final String text;

        ExtraFeeType(String text) {
            this.text = text;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static ExtraFeeType[] getAll() {
            return new ExtraFeeType[]{UNDEFINED, CHECKBOX, COUNTER, KEYPAD};
        }

        /**
         * Matches on text, ignoring case, so "Keypad" gives KEYPAD; an unknown string such as
         * "slider" falls back to UNDEFINED.
         */
        public static ExtraFeeType fromType(String type) {
            for (ExtraFeeType t : ExtraFeeType.values()) {
                if (type.equalsIgnoreCase(t.getText())) {
                    return t;
                }
            }
            return UNDEFINED;
        }


        public String getText() {
            return text;
        }
    }

    private static final long serialVersionUID = -4306068094314112227L;

    // extra id
    @SerializedName("id")
    private int id;
    //extra name
    @SerializedName("name")
    private String name;
    // value of the extra
    @SerializedName("value")
    private int value;

    @SerializedName("price")
    private double price;

    //max value
    @SerializedName("max")
    private int max;

    @SerializedName("type")
    private ExtraFeeType type;

    @SerializedName("limit")
    private int limit;

    @SerializedName("is_selected")
    private boolean selected;

    public ExtraFee(ExtraFee extraFee) {
        copyFrom(extraFee);
    }

    /**
     * Strings are immutable, so sharing name with the source is harmless; type is an enum and is
     * shared too.
     */
    public void copyFrom(ExtraFee extraFee) {
        id = extraFee.id;
        selected = extraFee.selected;
        limit = extraFee.limit;
        max = extraFee.max;
        name = extraFee.name;
        price = extraFee.price;
        type = extraFee.type;
        value = extraFee.value;
    }

    public int getId() {
        return id;
    }

    public int getLimit() {
        return limit;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    public ExtraFeeType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public void setValue(int value) {
        this.value = value;
    }


    @Override
    public String toString() {
        // %f prints the price with six decimals; for example 2.5 shows as 2.500000.
        return String.format("name: %s, type: %s, value: %d, price: %f "
                , getName(), getType(), getValue(), getPrice());
    }

    public static final Creator<ExtraFee> CREATOR = new Creator<ExtraFee>() {
        @Override
        public ExtraFee createFromParcel(Parcel src) {
            return new ExtraFee(src);
        }

        @Override
        public ExtraFee[] newArray(int size) {
            return new ExtraFee[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads these in exactly this order, so any added field must be
        // written and read at the same position in both.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(value);
        dest.writeDouble(price);
        dest.writeInt(max);
        // -1 marks a null type; for example COUNTER is written as 2 and read back through
        // values()[2].
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(limit);
        dest.writeByte(selected ? (byte) 1 : 0);
    }

    public ExtraFee(Parcel src) {
        id = src.readInt();
        name = src.readString();
        value = src.readInt();
        price = src.readDouble();
        max = src.readInt();

        int _type = src.readInt();
        // Reverses the -1 sentinel; any other number is used directly as an index into values().
        type = _type == -1 ? null : ExtraFeeType.values()[_type];
        limit = src.readInt();
        selected = src.readByte() != 0;
    }
}
