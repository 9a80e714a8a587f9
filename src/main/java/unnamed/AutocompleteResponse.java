/*
 * Gson-mapped model of a place autocomplete reply: a status string plus a list of predictions,
 * each holding display text, a place id and its terms, where each term has an offset and a value.
 * The inner classes are non-static, so each instance belongs to an instance of its enclosing
 * class.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutocompleteResponse extends BaseResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("predictions")
    private List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }

    public class Prediction {
        @SerializedName("description")
        private String description;
        @SerializedName("terms")
        public List<Term> terms;
        @SerializedName("place_id")
        private String placeId;

        public String getDescription() {
            return description;
        }

        public String getPlaceId() {
            return placeId;
        }

        public List<Term> getTerms(){
            return terms;
        }

        public class Term{
            @SerializedName("offset")
            private int offset;
            @SerializedName("value")
            private String value;

            public String getValue() {
                return value;
            }

        }
    }
}
