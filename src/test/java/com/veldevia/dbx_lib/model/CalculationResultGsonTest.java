/*
 * Parses one fixed server-style JSON calculation result with a plain Gson instance and checks it
 * three ways. The field values are read through the snake_case serialized names. A write back to a
 * JSON tree keeps those names and reparses to the same driving cost. The breakdown's nested item
 * lists are flattened by BreakdownDataUtils into ExtraFeeItem rows. Each test parses the shared
 * JSON afresh, so no state passes between tests.
 */
package com.veldevia.dbx_lib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldevia.dbx_lib.meter.ExtraFee;
import com.veldevia.dbx_lib.meter.ExtraFeeItem;

import java.util.List;

import org.junit.Test;

/**
 * The meter's calculation result as the server sends it: Gson reads the serialized names, writes
 * them back, and the breakdown flattens into fee rows.
 */
public class CalculationResultGsonTest {

    /**
     * The breakdown's items field is a list of lists, here two groups of one item each, so
     * flattening has to cross group boundaries. The second item has value_is_monetary false, so
     * that flag must survive into its row for the comparison to pass.
     */
    private static final String JSON = "{\"driving_cost\":12.5,\"waiting_cost\":2.0,"
            + "\"price_model_type\":\"fixed_price\",\"show_keypad\":true,"
            + "\"customer_total_for_display\":{\"value\":\"14.50\",\"value_is_monetary\":true},"
            + "\"breakdown\":{\"items\":[[{\"label\":\"Ride\",\"description\":\"5 km\",\"value\":\"12.50\",\"value_is_monetary\":true}],"
            + "[{\"label\":\"Wait\",\"description\":\"4 min\",\"value\":\"4 min\",\"value_is_monetary\":false}]],"
            + "\"total\":{\"label\":\"Total\",\"value\":\"14.50\"}}}";

    private final Gson gson = new Gson();

    @Test
    public void readsSerializedNames() {
        CalculationResult result = gson.fromJson(JSON, CalculationResult.class);

        // Exact comparison with a delta of 0.0 works because 12.5 and 2.0 are exactly
        // representable as doubles.
        assertEquals(12.5, result.getDrivingCost(), 0.0);
        assertEquals(2.0, result.getWaitingCost(), 0.0);
        // Gson matches enum constants by name unless they carry their own serialized names, so
        // "fixed_price" reaching FixedPrice depends on that mapping.
        assertEquals(CalculationResult.PricingModelType.FixedPrice, result.getPriceModelType());
        assertTrue(result.isShowKeypad());
        assertTrue(result.getCustomerTotalForDisplay().getValueIsMonetary());
        assertEquals("Total", result.getBreakdownData().getTotal().getLabel());
    }

    @Test
    public void writesSerializedNamesBack() {
        CalculationResult result = gson.fromJson(JSON, CalculationResult.class);

        JsonObject written = gson.toJsonTree(result).getAsJsonObject();

        assertEquals("fixed_price", written.get("price_model_type").getAsString());
        assertEquals(12.5, written.get("driving_cost").getAsDouble(), 0.0);
        assertEquals("14.50", written.getAsJsonObject("customer_total_for_display").get("value").getAsString());
        // The Java-style key being absent shows that the serialized name replaced the field name
        // rather than being written beside it.
        assertFalse(written.has("drivingCost"));
        assertEquals(result.getDrivingCost(), gson.fromJson(written, CalculationResult.class).getDrivingCost(), 0.0);
    }

    @Test
    public void breakdownFlattensIntoFeeItemsInOrder() {
        CalculationResult result = gson.fromJson(JSON, CalculationResult.class);

        List<ExtraFeeItem> items = BreakdownDataUtils.getFeeItemList(result.getBreakdownData());

        assertEquals(2, items.size());
        // Rows are compared with equals. The JSON names no fee type, and the expected rows carry
        // ExtraFeeType.UNDEFINED.
        assertEquals(new ExtraFeeItem("Ride", "5 km", "12.50", ExtraFee.ExtraFeeType.UNDEFINED, true), items.get(0));
        assertEquals(new ExtraFeeItem("Wait", "4 min", "4 min", ExtraFee.ExtraFeeType.UNDEFINED, false), items.get(1));
        // A BreakdownData with no items set must give an empty list rather than fail.
        assertTrue(BreakdownDataUtils.getFeeItemList(new BreakdownData()).isEmpty());
    }
}
