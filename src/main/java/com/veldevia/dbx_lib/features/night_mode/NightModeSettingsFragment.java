/*
 * Shows the night mode choices as a single-selection radio list and forwards the user's pick to a
 * presenter. The presenter is resolved when the fragment is constructed and attached in onCreate.
 * Choices are requested again on every resume, and each showChoices call installs a fresh adapter.
 * A tap on a row records the new index in the adapter and reports it to the presenter. The adapter
 * then rebinds every row so that only one radio button stays checked.
 */
package com.veldevia.dbx_lib.features.night_mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;

import unnamed.DbxBaseFragment;
import unnamed.DependencyDefinitions;
import unnamed.NightModeSettingsPresenter;
import unnamed.NightModeSettingsView;

/**
 * Night Mode Settings Screen
 *
 */

public class NightModeSettingsFragment extends DbxBaseFragment implements NightModeSettingsView {

    /**
     * Assigned in onCreateView, so showChoices must not run before the view exists.
     */
    public RecyclerView recyclerView;

    /**
     * Replaced on every showChoices call, which discards any selection made in the previous
     * adapter.
     */
    public NightModeChoicesAdapter adapter;

    /**
     * Resolved at field initialization, which is before onCreate attaches this fragment as the
     * presenter's view.
     */
    public NightModeSettingsPresenter presenter = (NightModeSettingsPresenter) DependencyDefinitions.resolveFromRoot(NightModeSettingsPresenter.class);

    /////////////////////////////////////////////////////////////////////
    ////                   MVP Implementation.                       ////
    /////////////////////////////////////////////////////////////////////

    public void attachPresenter() { presenter.attachView(this); }

    /////////////////////////////////////////////////////////////////////
    ////             Fragment Lifecycle Implementation.              ////
    /////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached in onCreate rather than onCreateView, so the presenter already has its view
        // before any loadChoices call in onResume.
        attachPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_night_mode_settings, container, false);

        recyclerView = view.findViewById(R.id.rv_night_mode);

        return view;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        if(presenter != null) {
            // Runs on every resume, for example when returning from another screen, so the list is
            // rebuilt from the presenter's current data.
            presenter.loadChoices();
        }
    }



    /////////////////////////////////////////////////////////////////////
    ////        View Menu Contract Implementation.                   ////
    /////////////////////////////////////////////////////////////////////
    @Override
    public void onChoiceConfirmed(int choice) {
        // Reports confirmation to the host activity through a fixed result code; the same code is
        // set whichever choice was confirmed.
        getActivity().setResult(211);
    }

    @Override
    public void showChoices(String[] choices, int choiceIndex) {
        // The index from the presenter becomes the initially checked row; for example, choiceIndex
        // 1 checks the second row.
        adapter = new NightModeChoicesAdapter(choices, choiceIndex);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A new layout manager is set on each call together with the new adapter.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /////////////////////////////////////////////////////////////////////
    ////         Recycler View Adapter and ViewHolder                ////
    /////////////////////////////////////////////////////////////////////

    public class NightModeChoicesAdapter extends RecyclerView.Adapter<NightModeChoicesAdapter.ChoiceViewHolder> {

        public String[] choices;
        /**
         * Mutable: onItemClicked changes it, and onBindViewHolder reads it to decide which row is
         * checked.
         */
        public int selectedIndex;

        public NightModeChoicesAdapter(String[] choices, int defaultSelectedIndex) {
            this.choices = choices;
            this.selectedIndex = defaultSelectedIndex;
        }

        @Override
        public void onBindViewHolder(ChoiceViewHolder holder, int position) {
            // Rows are checked by comparing their position with selectedIndex, so the stored index
            // alone decides the radio state after any rebind.
            holder.bind(choices[position], position == selectedIndex);

        }

        @Override
        public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_radio_button, parent, false);

            return new ChoiceViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // One row per choice string, so an empty array gives an empty list.
            return choices.length;
        }

        /////////////////////////////////////////////////////////////////////
        ////                     View Holder                             ////
        /////////////////////////////////////////////////////////////////////

        public class ChoiceViewHolder extends RecyclerView.ViewHolder {

            public TextView choiceName;
            public RadioButton choiceSelect;


            public ChoiceViewHolder(View itemView) {
                super(itemView);

                choiceName = itemView.findViewById(R.id.choice_name);
                choiceSelect = itemView.findViewById(R.id.choice_select);

                // Tapping anywhere on the row selects it.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClicked();
                    }
                });

                // The RadioButton handles its own clicks, so a tap on it would not reach the row
                // listener; it needs the same handler.
                choiceSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClicked();
                    }
                });

            }


            /////////////////////////////////////////////////////////////////////
            ////                        Public Methods                       ////
            /////////////////////////////////////////////////////////////////////

            public void bind(String choiceNameStr, boolean isSelected) {
                choiceName.setText(choiceNameStr);
                choiceSelect.setChecked(isSelected);
            }

            public void onItemClicked()
            {
                // Tapping the row that is already selected does nothing, so the presenter is told
                // only about actual changes.
                if(selectedIndex != getAdapterPosition()) {
                    presenter.selectChoice(getAdapterPosition());

                    // Updated after the presenter call, so the checked state follows the new index
                    // on the next bind.
                    selectedIndex = getAdapterPosition();
                    // Rebinds every row, so the previously checked button is cleared. For example,
                    // with row 0 selected, a tap on row 2 sets the index to 2, and rows 0 to n-1
                    // are redrawn with only row 2 checked.
                    notifyItemRangeChanged(0, choices.length);
                }
            }


        }

    }

}
