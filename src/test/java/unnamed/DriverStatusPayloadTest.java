/*
 * Runs DriverStatusPayload JSON through Gson and checks how toDriverStatusInfo maps status strings
 * to Driver.DriverStatus and passes the message through.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.veldevia.dbx_lib.model.Driver;

import org.junit.Test;

public class DriverStatusPayloadTest {

    /**
     * Wraps the status in a data object with message "m". The status is spliced into the JSON as
     * it stands, so a test value must hold no quote.
     */
    private DriverStatus parse(String status) {
        String json = "{\"data\":{\"status\":\"" + status + "\",\"message\":\"m\"}}";
        return new Gson().fromJson(json, DriverStatusPayload.class).toDriverStatusInfo();
    }

    @Test
    public void rideStatesMapToFreeOrBusy() {
        // Of the three ride states, in_ride and routing read as Free and busy_in_ride as Busy.
        assertEquals(Driver.DriverStatus.Free, parse("in_ride").getStatus());
        assertEquals(Driver.DriverStatus.Free, parse("routing").getStatus());
        assertEquals(Driver.DriverStatus.Busy, parse("busy_in_ride").getStatus());
    }

    @Test
    public void otherNamesGoThroughFromName() {
        assertEquals(Driver.DriverStatus.Busy, parse("BUSY").getStatus());
        assertEquals("m", parse("busy").getMessage());
    }
}
