/*
 * Abstract fragment that shows an AutoCompleteTextView backed by a PlacesAutocompleteAdapter and
 * reports to a listener that the host activity must implement. onCreate builds the adapter from
 * the country-constraint and API-URL arguments plus the current language, then hands the arguments
 * to the subclass. onCreateView binds that adapter to the field. A chosen suggestion fills the
 * field with its first term and goes to onPlaceSelected. The keyboard is shown on resume and
 * hidden on stop.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.DataManager;

public abstract class BaseAutocompleteFragment<T extends AutocompleteFragmentListener> extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public T listener;
    public AutoCompleteTextView searchView;
    public PlacesAutocompleteAdapter adapter;

    abstract public void onPlaceSelected(AutocompleteResponse.Prediction prediction);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // T is erased to its bound, so this cast checks only that the context implements
        // AutocompleteFragmentListener and fails at once otherwise.
        try {
            listener = (T)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AutocompleteFragmentListener");
        }
    }

    @Override
    public void onClick(View v) {
        AppLogger.log("onClick, id={}", v.getId());

        // Only the close icon is handled; the listener is null after detach, hence the check.
        if (v.getId() == R.id.iv_fga_close_search) {
            if (getListener() != null) {
                getListener().onSearchClosed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpExecutor httpExecutor = HttpExecutor.getInstance();
        // Without arguments the adapter stays null and onArgumentsReady is never called.
        if (getArguments() != null) {
            final String countryConstraint = getArguments().getString("ARG_COUNTRY_CONSTRAINT_KEY");
            final String apiUrl = getArguments().getString("ARG_API_URL_KEY");
            final String language = DataManager.getInstance().getLanguage();

            adapter = new PlacesAutocompleteAdapter(getActivity(),countryConstraint, apiUrl, httpExecutor, language);

            onArgumentsReady(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cloning the inflater with AppTheme makes the layout use that theme whatever theme the
        // host activity has.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        View rootView = localInflater.inflate(R.layout.fragment_google_autocomplete, container, false);

        searchView = (AutoCompleteTextView) rootView.findViewById(R.id.actv_fga_search_list);
        searchView.setAdapter(getAdapter());
        // Suggestions are requested only once at least three characters are typed.
        searchView.setThreshold(3);
        searchView.requestFocus();

        searchView.setOnItemClickListener(this);

        rootView.findViewById(R.id.iv_fga_close_search).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity is no longer called; onClick and onResume check for
        // null.
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> aparent, View view, int position, long id) {
        AutocompleteResponse.Prediction item = adapter.getItem(position);
        // The field shows only the prediction's first term, not its full description, so the terms
        // list must not be empty.
        String label = item.getTerms().get(0).getValue();

        searchView.setText(label);
        Log.i("BaseGoogleAutocompleteF", "Autocomplete item selected: " + item.getDescription());
        Log.i("BaseGoogleAutocompleteF", "Autocomplete place id: " + item.getPlaceId());

        onPlaceSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onAutocompleteShown();
        }
        showKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    /**
     * Needs an attached activity and an inflated searchView, which onStop runs before teardown.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    public PlacesAutocompleteAdapter getAdapter() {
        return adapter;
    }

    public T getListener() {
        return listener;
    }

    abstract public void onArgumentsReady(@NonNull Bundle arguments);

    /**
     * True only when a fragment with this tag exists and is currently visible.
     */
    public static boolean hasVisibleFragment(String tag, FragmentManager manager) {
        Fragment fragment = manager.findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
    }

    public void showKeyboardLater(){ showKeyboard(); }

    @Override
    public void onRequestKeyboard(Integer integer) {
        showKeyboard();
    }

}
