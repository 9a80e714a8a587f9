/*
 * Models price model settings for Gson. The root holds a data format version and a list of
 * PriceModel, each PriceModel holds a name and a list of Component, and each Component has an
 * enabled flag, a name and one SubComponent with fixed-price and payment-type settings. Lists
 * start empty rather than null, but a JSON null or a setter given null replaces them with null.
 * Only sub_component, data_format_version and price_models carry explicit JSON keys; other fields
 * are matched by their Java names unless the Gson instance uses a naming policy.
 */
package com.veldevia.dbx_lib.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CompositePriceModel {

    /**
     * One entry in a price model; enabled stays false unless the JSON sets it.
     */
    public static class Component {
        private boolean enabled;
        private String name;
        @SerializedName(value = "sub_component")
        private SubComponent subComponent;

        public String getName() {
            return name;
        }

        public SubComponent getSubComponent() {
            return subComponent;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubComponent(SubComponent subComponent) {
            this.subComponent = subComponent;
        }
    }
    @SerializedName(value = "data_format_version")
    private String dataFormatVersion;
    @SerializedName(value = "price_models")
    private List<PriceModel> priceModels = new ArrayList<PriceModel>();

    public String getDataFormatVersion() {
        return dataFormatVersion;
    }

    public List<PriceModel> getPriceModels() {
        return priceModels;
    }

    public void setDataFormatVersion(String dataFormatVersion) {
        this.dataFormatVersion = dataFormatVersion;
    }

    public void setPriceModels(List<PriceModel> priceModels) {
        this.priceModels = priceModels;
    }

    /**
     * fixedPriceListId stays 0 when absent, so 0 cannot be told apart from a missing id, and
     * notAvailableForPaymentTypes holds plain strings with no check against any set of types.
     */
    public static class SubComponent {
        private boolean commitmentRequired;
        private boolean commitmentRespected;
        private boolean dropOffIgnored;
        private int fixedPriceListId;
        private String name;
        private List<String> notAvailableForPaymentTypes = new ArrayList<String>();

        public int getFixedPriceListId() {
            return fixedPriceListId;
        }

        public String getName() {
            return name;
        }

        public List<String> getNotAvailableForPaymentTypes() {
            return notAvailableForPaymentTypes;
        }

        public boolean isCommitmentRequired() {
            return commitmentRequired;
        }

        public boolean isCommitmentRespected() {
            return commitmentRespected;
        }

        public boolean isDropOffIgnored() {
            return dropOffIgnored;
        }

        public void setCommitmentRequired(boolean commitmentRequired) {
            this.commitmentRequired = commitmentRequired;
        }

        public void setCommitmentRespected(boolean commitmentRespected) {
            this.commitmentRespected = commitmentRespected;
        }

        public void setDropOffIgnored(boolean dropOffIgnored) {
            this.dropOffIgnored = dropOffIgnored;
        }

        public void setFixedPriceListId(int fixedPriceListId) {
            this.fixedPriceListId = fixedPriceListId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotAvailableForPaymentTypes(List<String> notAvailableForPaymentTypes) {
            this.notAvailableForPaymentTypes = notAvailableForPaymentTypes;
        }
    }

    /**
     * A named, ordered list of components; getComponents returns the live list, so changes a
     * caller makes to it change this object.
     */
    public static class PriceModel {
        private String name;
        private List<Component> components = new ArrayList<Component>();

        public List<Component> getComponents() {
            return components;
        }

        public String getName() {
            return name;
        }

        public void setComponents(List<Component> components) {
            this.components = components;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
