/*
 * Shows place autocomplete predictions in a list, fetching them from MapsApi as the user types.
 * The Filter's performFiltering calls fetchPredictions with the typed text, and publishResults
 * stores the returned list in the shared predictions field and then notifies observers. getCount,
 * getItem and getView all read that field, so what the list shows changes only when results are
 * published. Each row splits a prediction's terms into a street line and a city line.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.veldevia.dbx.android.R;

import java.util.List;

public class PlacesAutocompleteAdapter extends BaseAdapter implements Filterable {

    public final String country;
    public final String language;
    public final String types;
    public final LayoutInflater inflater;
    /**
     * Replaced wholesale by publishResults; null means no results and makes getCount() return 0.
     */
    public List<AutocompleteResponse.Prediction> predictions;
    public final MapsApi service;

    public static class ViewHolder {
        public TextView streetName;
        public TextView cityName;

        public ViewHolder() {
        }
    }

    public PlacesAutocompleteAdapter(Context context, String country, String language, MapsApi service2, String types) {
        this.inflater = LayoutInflater.from(context);
        this.country = country;
        this.language = language;
        this.types = types;
        this.service = service2;
    }

    /**
     * Calls the service directly with the text and a country restriction, such as "country:de"
     * when country is "de", and returns the response's predictions, or null when the response is
     * null.
     */
    public final List<AutocompleteResponse.Prediction> fetchPredictions(CharSequence charSequence) {
        List<AutocompleteResponse.Prediction> predictions = null;
        AppLogger.log("Analytics", "xxx ({})", Thread.currentThread());
        MapsApi service = this.service;
        AutocompleteResponse response = service.getAutocomplete(service.getBaseUrl(), charSequence.toString(), "country:" + this.country, this.language, this.types);
        Log.i("GoogleAutocompleteAdapt", "getAutocomplete. " + (response != null ? "Number of results: " + response.getPredictions().size() : "No results"));
        if (response != null) {
            predictions = response.getPredictions();
        }
        return predictions;
    }

    @Override
    public int getCount() {
        return this.predictions == null ? 0 : this.predictions.size();
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // the service call stays off the UI thread and the field is written from the UI thread.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                if (charSequence != null) {
                    // The field is replaced even when the fetch yields null, which makes
                    // getCount() report 0 once the results are published.
                    List<AutocompleteResponse.Prediction> fetched = PlacesAutocompleteAdapter.this.fetchPredictions(charSequence);
                    filterResults.values = fetched;
                    // count stays 0 for a null list, which publishResults treats as having no
                    // results.
                    if (fetched != null) {
                        filterResults.count = fetched.size();
                    }
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // A null filterResults leaves the old list in place but still takes the invalidate
                // branch below.
                if (charSequence != null && filterResults != null) {
                    PlacesAutocompleteAdapter.this.predictions = (List<AutocompleteResponse.Prediction>) filterResults.values;
                }
                // Zero results invalidate the data set rather than only reporting a change.
                if (filterResults == null || filterResults.count <= 0) {
                    PlacesAutocompleteAdapter.this.notifyDataSetInvalidated();
                } else {
                    PlacesAutocompleteAdapter.this.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public Object getItem(int i) {
        // Expects a non-null list and i below getCount().
        return this.predictions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only new rows are inflated and get a ViewHolder tag caching the two TextViews; recycled
        // rows reuse the tagged holder.
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_google_autocomplete, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.streetName = (TextView) view.findViewById(R.id.tv_street_name);
            viewHolder.cityName = (TextView) view.findViewById(R.id.tv_city_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AutocompleteResponse.Prediction prediction = this.predictions.get(i);
        // Hidden first because a recycled row may still show an earlier prediction's city.
        viewHolder.cityName.setVisibility(View.GONE);
        StringBuilder stringBuilder = new StringBuilder();
        // The first term is the street; the remaining terms form the city line.
        for (int termIndex = 0; termIndex < prediction.getTerms().size(); termIndex++) {
            AutocompleteResponse.Prediction.Term term = (AutocompleteResponse.Prediction.Term) prediction.getTerms().get(termIndex);
            String value = term.getValue();
            if (termIndex == 0) {
                viewHolder.streetName.setText(value);
            } else {
                // Example: terms "Main St", "Springfield", "US" give street "Main St" and city
                // "Springfield,US", joined by a comma with no space.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(',');
                }
                stringBuilder.append(value);
            }
        }
        // With a single term the city line stays hidden; with no terms the street line keeps the
        // recycled row's text.
        if (stringBuilder.length() > 0) {
            viewHolder.cityName.setVisibility(View.VISIBLE);
            viewHolder.cityName.setText(stringBuilder);
        }
        return view;
    }

}
