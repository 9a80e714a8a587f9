/*
 * Receives a result Bundle when data is ready, and the chosen action id.
 */
package unnamed;

import android.os.Bundle;

public interface PaymentResultListener {
    void onDataReady(Bundle bundle);
    void onActionSelected(int actionId);

}
