/*
 * Implements the NetworkChecker gate. isEnabled reads the system setting through the DataManager
 * singleton, and check takes the radio state at that moment into a NetworkCheckResult. Nothing is
 * cached: each check call queries the settings and services again.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.veldevia.dbx_lib.model.DataManager;

/**
 * The accept-time network check (NetworkChecker) read from the device: flight mode, the active
 * network's transports, the SIM state and Bluetooth. It runs when the system settings ask to block
 * network manipulation during an offer.
 */
public class DeviceNetworkChecker implements NetworkChecker {
    private final Context context;

    public DeviceNetworkChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        return DataManager.getInstance().getSystemSetting().shouldBlockNetworkManipulationDuringOffer();
    }

    @Override
    public NetworkCheckResult check() {
        // AIRPLANE_MODE_ON is nonzero when flight mode is on. The default 0 makes an unreadable
        // setting count as off.
        boolean flightMode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        // With no active network the capabilities stay null, so both wifi and cellular come out
        // false.
        NetworkCapabilities capabilities = network != null ? connectivityManager.getNetworkCapabilities(network) : null;
        boolean wifi = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean cellular = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as no SIM, the same as SIM_STATE_ABSENT. Any other
        // SIM state, such as locked or unknown, counts as present.
        boolean simAbsent = telephonyManager == null || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter reports Bluetooth as off.
        boolean bluetooth = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        return new NetworkCheckResult(flightMode, wifi, cellular, simAbsent, bluetooth);
    }
}
