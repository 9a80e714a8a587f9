/*
 * Wraps one purchase line held as a JSON object and reads its title, price, quantity, title amount
 * and tax codes from either named fields or numeric tag keys. getTags builds a map from numeric
 * tag to string value once, by scanning every non-null JSON key. While scanning it turns the known
 * field names into their tag numbers and turns a TaxCode array into a single VAT tag value. The
 * getters consult that map first and fall back to the raw JSON only when the map is missing or
 * lacks the tag. The two Build methods create the JSON in either the named-field form or the
 * numeric-key form.
 */
package ibox.pro.sdk.external.entities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase extends AbstractEntity {
    private static final long serialVersionUID = 3770918817467324675L;
    /**
     * Built on the first getTags call and reused afterwards; reset to null when JSON reading
     * fails, so the next call scans again.
     */
    private HashMap<Integer, String> mTags;
    private ArrayList<String> mTaxCodes;

    public Purchase(JSONObject json) {
        super(json);
    }

    /**
     * A tag value wins over the named field, and a tag value that does not parse as a number gives
     * 0 rather than falling back: a Price tag of "abc" returns 0.
     */
    public double getPrice() {
        if (getTags() != null && getTags().containsKey(Tags.Price)) {
            try {
                return Double.parseDouble(getTags().get(Tags.Price));
            } catch (Exception e) {
                return 0;
            }
        } else {
            return getDouble(Consts.Price, 0);
        }
    }

    /**
     * Same lookup order as getPrice: parsed tag value, 0 when unparsable, otherwise the named
     * Quantity field.
     */
    public double getQuantity() {
        if (getTags() != null && getTags().containsKey(Tags.Quantity)) {
            try {
                return Double.parseDouble(getTags().get(Tags.Quantity));
            } catch (Exception e) {
                return 0;
            }
        } else {
            return getDouble(Consts.Quantity, 0);
        }
    }

    public HashMap<Integer, String> getTags() {
        if (mTags == null) {
            try {
                // The map is assigned before scanning because the TaxCode branch calls
                // getTaxCodes, which calls getTags again; that reentrant call sees the partly
                // built, non-null map and returns it instead of recursing.
                mTags = new HashMap<>();
                Iterator<String> iterator = getJSON().keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!getJSON().isNull(key)) {
                        int tag;
                        try {
                            // Numeric keys are used as tags directly; a key such as "0" or "-5"
                            // parses but is dropped later by the tag > 0 test.
                            tag = Integer.parseInt(key);
                        } catch (NumberFormatException nfe) {
                            tag = 0;
                            // A named field is mapped only if its tag is not set yet, while a
                            // numeric key is always put, so the numeric key wins in either order:
                            // if "1079" comes first "Price" is skipped, if "Price" comes first
                            // "1079" overwrites it. Unknown names keep tag 0 and are skipped.
                            if (key.equalsIgnoreCase(Consts.Title) && !mTags.containsKey(Tags.Title)) {
                                tag = Tags.Title;
                            } else if (key.equalsIgnoreCase(Consts.Price) && !mTags.containsKey(Tags.Price)) {
                                tag = Tags.Price;
                            } else if (key.equalsIgnoreCase(Consts.Quantity) && !mTags.containsKey(Tags.Quantity)) {
                                tag = Tags.Quantity;
                            } else if (key.equalsIgnoreCase(Consts.TitleAmount) && !mTags.containsKey(Tags.TitleAmount)) {
                                tag = Tags.TitleAmount;
                            } else if (key.equalsIgnoreCase(Consts.TaxCode) && !mTags.containsKey(Tags.VAT)) {
                                // Here getTaxCodes reads the TaxCode JSON array, because the VAT
                                // tag is not in the map yet. A list of [VAT_10, VAT_0] yields 2
                                // from its first entry; a first entry matching no constant leaves
                                // 0 and no VAT tag is stored.
                                List<String> taxCodesList = getTaxCodes();
                                if (taxCodesList != null && taxCodesList.size() > 0) {
                                    int vatVal = 0;
                                    // only the first tax code is taken into account
                                    for (String taxCode : taxCodesList) {
                                        if (taxCode.equals(TaxCode.VAT_18) || taxCode.equals(TaxCode.VAT_20)) {
                                            vatVal = 1; // VAT18 or VAT20
                                        } else if (taxCode.equals(TaxCode.VAT_10)) {
                                            vatVal = 2; // VAT10
                                        } else if (taxCode.equals(TaxCode.VAT_120)) {
                                            vatVal = 3; // VAT120
                                        } else if (taxCode.equals(TaxCode.VAT_110)) {
                                            vatVal = 4; // VAT110
                                        } else if (taxCode.equals(TaxCode.VAT_0)) {
                                            vatVal = 5; // Free VAT
                                        } else if (taxCode.equals(TaxCode.VAT_NA)) {
                                            vatVal = 6; // No VAT
                                        }
                                        break;
                                    }
                                    if (vatVal > 0) {
                                        mTags.put(Tags.VAT, String.valueOf(vatVal));
                                    }
                                }
                                // Skips the generic put below, so the raw TaxCode array is
                                // represented only by the derived VAT tag.
                                continue;
                            }
                        }


                        if (tag > 0) {
                            mTags.put(tag, getJSON().getString(key));
                        }
                    }
                }
            } catch (JSONException je) {
                // Any JSON read failure discards the partial map, so getTags returns null and the
                // getters fall back to named fields.
                mTags = null;
            }
        }
        return mTags;
    }

    public List<String> getTaxCodes() {
        if (mTaxCodes == null) {
            // The VAT tag is turned back into a tax code only when it came from a numeric JSON
            // key; a VAT tag derived from the TaxCode array fails the has check, so the array
            // itself is read instead.
            if (getTags() != null && getTags().containsKey(Tags.VAT) && getJSON().has(String.valueOf(Tags.VAT))) {
                mTaxCodes = new ArrayList<>(1);
                // A value outside 1 to 6 leaves an empty list, and a non-numeric value throws
                // NumberFormatException to the caller.
                switch (Integer.parseInt(getTags().get(Tags.VAT))) {
                    case 1: // VAT18 or VAT20
                        // Value 1 picks VAT_18 or VAT_20 depending on the current year from the
                        // device calendar.
                        if (Calendar.getInstance().get(Calendar.YEAR) < 2019) {
                            mTaxCodes.add(TaxCode.VAT_18);
                        } else {
                            mTaxCodes.add(TaxCode.VAT_20);
                        }
                        break;
                    case 2: // VAT10
                        mTaxCodes.add(TaxCode.VAT_10);
                        break;
                    case 3: // vat120
                        mTaxCodes.add(TaxCode.VAT_120);
                        break;
                    case 4: // vat110
                        mTaxCodes.add(TaxCode.VAT_110);
                        break;
                    case 5: // Free VAT
                        mTaxCodes.add(TaxCode.VAT_0);
                        break;
                    case 6: // No VAT
                        mTaxCodes.add(TaxCode.VAT_NA);
                        break;

                }
            } else {
                try {
                    // A missing or non-array TaxCode field throws JSONException, leaving the cache
                    // null so the read is retried on the next call.
                    JSONArray taxArray = getJSON().getJSONArray(Consts.TaxCode);
                    mTaxCodes = new ArrayList<>(taxArray.length());
                    for (int i = 0; i < taxArray.length(); i++) {
                        mTaxCodes.add(taxArray.getString(i));
                    }
                } catch (JSONException je) {
                    mTaxCodes = null;
                }
            }
        }
        return mTaxCodes;
    }

    public String getTitle() {
        if (getTags() != null && getTags().containsKey(Tags.Title)) {
            try {
                return getTags().get(Tags.Title);
            } catch (Exception e) {
                return "";
            }
        } else {
            return getString(Consts.Title, "");
        }
    }

    /**
     * Returns a boxed Double so an absent amount is null rather than 0; an unparsable tag value or
     * any read error also gives null.
     */
    public Double getTitleAmount() {
        try {
            if (getTags() != null && getTags().containsKey(Tags.TitleAmount)) {
                return Double.parseDouble(getTags().get(Tags.TitleAmount));
            } else {
                return (getJSON().has(Consts.TitleAmount) && !getJSON().isNull(Consts.TitleAmount)) ? getJSON().getDouble(Consts.TitleAmount) : null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Tax code strings accepted in the TaxCode array and produced by getTaxCodes from the VAT tag
     * value.
     */
    public static class TaxCode {
        public static final String VAT_0 = "VAT0000";
        public static final String VAT_10 = "VAT1000";
        public static final String VAT_110 = "VAT1000_11000";
        public static final String VAT_120 = "VAT2000_12000";
        public static final String VAT_18 = "VAT1800";
        public static final String VAT_20 = "VAT2000";
        public static final String VAT_NA = "VATNA";
    }

    public static class Consts {
        private static final String Price = "Price";
        private static final String Quantity = "Quantity";
        private static final String TaxCode = "TaxCode";
        private static final String Title = "Title";
        private static final String TitleAmount = "TitleAmount";

        private Consts() {
        }
    }

    /**
     * Numeric JSON keys of the tag form, onto which getTags maps the named fields of Consts.
     */
    public static class Tags {
        private static final int Price = 1079;
        private static final int Quantity = 1023;
        private static final int Title = 1030;
        private static final int TitleAmount = 1043;
        private static final int VAT = 1199;

        private Tags() {
        }
    }

    /**
     * Builds the named-field form; TitleAmount is left out when null, so getTitleAmount later
     * returns null. org.json rejects a NaN or infinite double in put with JSONException, which
     * makes this return null.
     */
    public static Purchase Build(String title, double price, double quantity, Double titleAmount,
                                 List<String> taxCodes) {
        try {
            JSONObject innerJsonObj = new JSONObject();
            innerJsonObj.put(Consts.Title, title);
            innerJsonObj.put(Consts.Price, price);
            innerJsonObj.put(Consts.Quantity, quantity);
            if (titleAmount != null) {
                innerJsonObj.put(Consts.TitleAmount, titleAmount);
            }
            innerJsonObj.put(Consts.TaxCode, new JSONArray(taxCodes));
            return new Purchase(innerJsonObj);
        } catch (JSONException je) {
            return null;
        }
    }

    /**
     * Builds the tag form: each key becomes its decimal string, which getTags parses back into the
     * same tag. Only String, Integer and Double values are allowed; a Long or null value throws
     * IllegalArgumentException, and a null map returns null.
     */
    public static Purchase Build(Map<Integer, Object> tags) throws IllegalArgumentException {
        if (tags != null) {
            try {
                JSONObject innerObj = new JSONObject();
                for (Map.Entry<Integer, Object> entry : tags.entrySet()) {
                    String tag = entry.getKey().toString();
                    Object val = entry.getValue();
                    if (val instanceof String) {
                        innerObj.put(tag, (String) val);
                    } else if (val instanceof Integer) {
                        innerObj.put(tag, (int) val);
                    } else if (val instanceof Double) {
                        innerObj.put(tag, (double) val);
                    } else {
                        throw new IllegalArgumentException("invalid tag class");
                    }
                }
                return new Purchase(innerObj);
            } catch (JSONException je) {
                return null;
            }
        } else {
            return null;
        }
    }
}
