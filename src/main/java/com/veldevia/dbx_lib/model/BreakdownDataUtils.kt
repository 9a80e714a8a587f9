/*
 * Flattens a breakdown's nested item lists into one list of extra fee items, each typed UNDEFINED.
 */
@file:JvmName("BreakdownDataUtils")

package com.veldevia.dbx_lib.model

import com.veldevia.dbx_lib.meter.ExtraFee
import com.veldevia.dbx_lib.meter.ExtraFeeItem

fun BreakdownData.getFeeItemList(): List<ExtraFeeItem> {
  return mutableListOf<ExtraFeeItem>().apply {
    // A null items gives an empty list, and order is kept, so rows [[a,b],[c]] give [a,b,c].
    items?.forEach {
      it.forEach { item ->
        add(
          ExtraFeeItem(
            item.label,
            item.description,
            item.value,
            ExtraFee.ExtraFeeType.UNDEFINED,
            item.isValueIsMonetary
          )
        )
      }
    }
  }
}
