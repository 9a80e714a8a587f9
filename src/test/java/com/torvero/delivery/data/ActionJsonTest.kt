/*
 * Decodes a list of courier actions whose concrete class is picked by the "type" field, then
 * checks the per-type fields, the defaults for absent keys, and a full encode-then-decode round
 * trip. Dates and the fields holding JSON text go through their own serializers.
 */
package com.torvero.delivery.data

import com.torvero.delivery.data.action.Action
import com.torvero.delivery.data.action.ChargeAction
import com.torvero.delivery.data.action.DeliverAction
import com.torvero.delivery.data.action.common.ActionState
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Courier actions decode by their "type" name; dates and the JSON-text fields go through their
 * serializers.
 */
class ActionJsonTest {

    /**
     * Keys that an action class does not declare are skipped rather than failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun decodesActionsByTypeName() {
        // List order is kept as given: the charge stays at index 0 and the deliver at 1, even
        // though their sort_index values are 2 and 1.
        val actions = json.decodeFromString<List<Action>>(
            """[
              {"type":"delivery:charge","sort_index":2,"uuid":"c1","state":"active",
               "calculation_result":{"total":14.5,"currency":"GBP"}},
              {"type":"delivery:deliver","sort_index":1,"uuid":"d1","state":"done",
               "updated_at":"2024-05-01T10:15:30+02:00","geo":{"lat":51.5,"lng":-0.1}}
            ]"""
        )

        val charge = actions[0] as ChargeAction
        assertEquals("delivery:charge", charge.type)
        assertEquals(ActionState.ACTIVE, charge.state)
        // A calculation_result given as a JSON object is kept as its compact JSON text, and an
        // absent dbx_ui_data falls back to empty text.
        assertEquals("""{"total":14.5,"currency":"GBP"}""", charge.calculationResult.value)
        assertEquals("", charge.dbxUiData.value)

        val deliver = actions[1] as DeliverAction
        assertEquals("delivery:deliver", deliver.type)
        // The +02:00 offset is applied, so the Date holds the UTC instant in epoch milliseconds.
        assertEquals(1714551330000L, deliver.updatedAt!!.time)
        assertNull(deliver.flow)
        assertEquals(emptyList<String>(), deliver.deliveryUuids)
    }

    @Test
    fun writesJsonTextAndDatesBack() {
        // Here calculation_result arrives as a string holding JSON text, the other form its
        // serializer takes.
        val action: Action = json.decodeFromString<Action>(
            """{"type":"delivery:charge","sort_index":0,"uuid":"c1","state":"loading",
                "calculation_result":"{\"total\":3}"}"""
        )

        // Encoding through the Action type writes the type discriminator and writes
        // calculation_result back as a string primitive; decoding that output must give an equal
        // action.
        val written = json.parseToJsonElement(json.encodeToString<Action>(action)).jsonObject

        assertEquals("delivery:charge", written["type"]!!.jsonPrimitive.content)
        assertEquals("""{"total":3}""", written["calculation_result"]!!.jsonPrimitive.content)
        assertEquals(action, json.decodeFromString<Action>(written.toString()))
    }
}
