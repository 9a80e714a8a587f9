/*
 * Shows a bottom sheet of check boxes built from the area filters in the fragment's arguments, and
 * reports the user's choices to the host activity. newInstance packs the filter type and list into
 * the arguments, and onViewCreated reads them back. Each check box is tied to its AreaFilter, so
 * ticking a box edits that object directly. Every callback goes through a cast of the activity, so
 * a host that isn't an AreaFilterListener gets none.
 */
package com.veldevia.dbx_lib.features.futureOrders

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.os.BundleCompat
import androidx.core.view.children
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.AreaFilter

/**
 * Bottom sheet listing the pickup or destination areas of the future orders filter, one check box
 * each. Save hands the areas with their new selection to the host activity (an
 * AreaFilterListener); Reset clears the ticks, as the redesigned sheet's Reset does, and tells the host.
 */
class FutureBookingAreaFilterFragment : BottomSheetDialogFragment() {

    enum class AreaFilterType {
        PICKUP,
        DESTINATION
    }

    interface AreaFilterListener {
        fun onFilterSave(areaFilterType: AreaFilterType, areaFilterList: ArrayList<AreaFilter>)

        fun onFilterReset(areaFilterType: AreaFilterType)

        /** The sheet was closed, by a button or by the user. */
        fun onDialogDismissed()
    }

    /**
     * Runs for Save's dismiss() as well as for a back press or outside tap, so a save is followed
     * by onDialogDismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? AreaFilterListener)?.onDialogDismissed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_future_booking_area_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // valueOf throws if the argument is missing or isn't an enum name; newInstance stores the
        // type's name, so a sheet made there has a valid one.
        val type = AreaFilterType.valueOf(args.getString(ARG_TYPE)!!)
        // If the list is missing, the sheet shows no check boxes, and Save reports an empty list.
        val filters = BundleCompat.getParcelableArrayList(args, ARG_FILTERS, AreaFilter::class.java) ?: arrayListOf()

        val itemsContainer = view.findViewById<LinearLayout>(R.id.area_filter_items)
        filters.forEach { filter ->
            itemsContainer.addView(CheckBox(view.context).apply {
                text = filter.title
                isChecked = filter.isSelected
                // Edits the AreaFilter from the arguments in place, so Save hands back this same
                // list with the ticks applied.
                setOnCheckedChangeListener { _, checked -> filter.isSelected = checked }
            })
        }
        view.findViewById<View>(R.id.btn_area_filter_save).setOnClickListener {
            (activity as? AreaFilterListener)?.onFilterSave(type, filters)
            dismiss()
        }
        view.findViewById<View>(R.id.btn_area_filter_reset).setOnClickListener {
            (activity as? AreaFilterListener)?.onFilterReset(type)
            // Unticking fires each box's change listener, which also sets isSelected to false on
            // its filter; this happens after onFilterReset has been called.
            itemsContainer.children.forEach { (it as CheckBox).isChecked = false }
        }
    }

    companion object {
        val TAG: String = FutureBookingAreaFilterFragment::class.java.name

        private const val ARG_TYPE = "area_filter_type"
        private const val ARG_FILTERS = "area_filters"

        fun newInstance(areaFilterType: AreaFilterType, areaFilterItems: ArrayList<AreaFilter>) =
            FutureBookingAreaFilterFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TYPE, areaFilterType.name)
                    putParcelableArrayList(ARG_FILTERS, areaFilterItems)
                }
            }
    }
}
