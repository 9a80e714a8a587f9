package unnamed;

import java.util.List;

public class AutocompleteResponse extends BaseResponse {
    @ln2("status")
    public String status;

    @ln2("predictions")
    private List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }

    /**
     * Prediction is an inner class, not a static one, so each instance holds a reference to its
     * enclosing response.
     */
    public class Prediction {
        @ln2("description")
        private String description;
        @ln2("terms")
        public List<Term> terms;
        @ln2("place_id")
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
            /**
             * offset has no getter; only value is read from a Term.
             */
            @ln2("offset")
            private int offset;
            @ln2("value")
            private String value;

            public String getValue() {
                return value;
            }

        }
    }
}
