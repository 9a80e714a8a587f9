/*
 * Holds the display data for one extra-fee row: title, subtitle, hint, type and selection. Value
 * equality covers all five fields, which suits comparing rows or keeping them in hash-based
 * collections.
 */
package com.veldevia.dbx_lib.meter;

import java.util.Objects;

public class ExtraFeeItem {
    public String title;
    public String subtitle;
    public String hint;
    /**
     * The fields are public and mutable; changing one while the item is in a HashSet or used as a
     * map key changes its hash, and the entry can no longer be found.
     */
    public boolean selected;
    public ExtraFee.ExtraFeeType type;

    public ExtraFeeItem(String title, String subtitle, String hint, ExtraFee.ExtraFeeType type, boolean selected) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.selected = selected;
        this.type = type;
    }

    public String getHint() {
        return hint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public ExtraFee.ExtraFeeType getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExtraFeeItem that = (ExtraFeeItem) o;
        // The fields compared here are the same ones hashed below, so equal items always have
        // equal hash codes.
        return selected == that.selected
                && Objects.equals(title, that.title)
                && Objects.equals(subtitle, that.subtitle)
                && Objects.equals(hint, that.hint)
                && type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(selected, title, subtitle, hint, type);
    }
}
