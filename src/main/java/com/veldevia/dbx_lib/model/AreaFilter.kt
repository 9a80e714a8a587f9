/*
 * Holds one selectable area filter, made Parcelable through Parcelize, with title, id and kind
 * fixed and only the selection flag mutable.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class AreaFilter(
    val title: String,
    val id: Int,
    val kind: String,
    var isSelected: Boolean
) : Parcelable {
    /**
     * Equality compares title, id and kind but not isSelected, so filters that differ only in
     * selection are equal, and toggling isSelected leaves hashCode unchanged.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AreaFilter

        if (title != other.title) return false
        if (id != other.id) return false
        if (kind != other.kind) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + id
        result = 31 * result + kind.hashCode()
        return result
    }

    override fun toString(): String {
        return "AreaFilter(title='$title', id=$id, kind='$kind', isSelected=$isSelected)"
    }
}
