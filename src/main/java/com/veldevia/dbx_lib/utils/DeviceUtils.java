package com.veldevia.dbx_lib.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Process;
import android.provider.Settings.Global;
import android.provider.Settings.Secure;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.veldevia.dbx.android.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import debug.DebugChecker;
import unnamed.AppConfig;
import unnamed.IpAddressList;
import unnamed.AppLogger;
import unnamed.RootDetector;

public class DeviceUtils implements AppConfig {
    public enum Country {
        IL,
        UK,
        UNKNOWN;

        public static Country[] allCountries() {
            return new Country[]{IL, UK, UNKNOWN};
        }
    }

    public static final byte[] encodedBytes = {14, 1, 17, 11, 25, 0, 23, 23, 15, 2, 77, 1, 10, 9, 73, 17, 24, 2, 30, 84, 25, 25, 81, 12, 30, 18, 5, 92, 20, 26, 19, 4, 38, 33, 47, 50, 39, 47, 55, 61, 59, 41, 34, 41, 35, 28, 55, 41, 42, 61, 63, 24, 47, 53, 59, 57, 52, 126, 57, 51, 39, 63, 48, 46, 75, 81, 82, 95, 78, 68, 66, 118, 69, 69, 80, 77, 85, 102, 85, 79, 93, 95, 94, 20, 87, 93, 77};
    public Context context;

    public DeviceUtils(Context context) {
        this.context = context;
    }

    public static Signature[] getPackageSignatures(Context context, String packageName) throws NameNotFoundException {
        // API 28 and above read the signing info. Older releases use the signatures field.
        if (VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
        }
        return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    public static Country getCountryOrDefault(Context context) {
        Country country = detectCountry(context);
        // UNKNOWN is replaced by UK. Use getCountry to see UNKNOWN.
        return country == Country.UNKNOWN ? Country.UK : country;
    }

    public boolean isGenymotion() {
        return Build.MANUFACTURER.equals("Genymotion");
    }

    public static Country getCountry(Context context) {
        return detectCountry(context);
    }

    public static String getNetworkOperatorName2(Context context) {
        String networkOperatorName = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName();
        // Null and empty operator names both become "unknown".
        return (networkOperatorName == null || networkOperatorName.isEmpty()) ? "unknown" : networkOperatorName;
    }

    public static Country detectCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(networkCountryIso)) {
            networkCountryIso = telephonyManager.getSimCountryIso();
        }
        if (!TextUtils.isEmpty(networkCountryIso)) {
            // Substring match, so any ISO value containing "il" maps to IL, and "gb" or "uk" maps
            // to UK.
            String lowerCase = networkCountryIso.toLowerCase();
            if (lowerCase.contains("il")) {
                return Country.IL;
            }
            if (lowerCase.contains("gb") || lowerCase.contains("uk")) {
                return Country.UK;
            }
        }
        // The prefix checks below compare mobile country codes. They use the network operator's
        // digits, or the SIM operator's digits when those are empty, e.g. "42501" starts
        // with 425 and maps to IL.
        String operatorCountry = telephonyManager.getNetworkOperator();
        if (TextUtils.isEmpty(operatorCountry)) {
            operatorCountry = telephonyManager.getSimOperator();
        }
        if (!TextUtils.isEmpty(operatorCountry)) {
            if (operatorCountry.startsWith("425")) {
                return Country.IL;
            }
            if (operatorCountry.startsWith("234") || operatorCountry.startsWith("235")) {
                return Country.UK;
            }
        }
        return Country.UNKNOWN;
    }

    public static IpAddressList getLocalIpAddresses() {
        IpAddressList ipAddressList = new IpAddressList();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                Iterator addressIterator = Collections.list(networkInterface.getInetAddresses()).iterator();
                while (addressIterator.hasNext()) {
                    InetAddress inetAddress = (InetAddress) addressIterator.next();
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        // A colon (char 58) appears only in IPv6 text. For example,
                        // "fe80::1%wlan0" is stored as "FE80::1".
                        boolean isIpv4 = hostAddress.indexOf(58) < 0;
                        if (isIpv4) {
                            ipAddressList.addIpv4(hostAddress);
                            continue;
                        }
                        // Strip the IPv6 scope suffix
                        int indexOf = hostAddress.indexOf(37);
                        if (indexOf >= 0) {
                            hostAddress = hostAddress.substring(0, indexOf);
                        }
                        ipAddressList.addIpv6(hostAddress.toUpperCase());
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("{}", e.toString());
        }
        return ipAddressList;
    }

    public static String getSignatureHash(Signature signature) throws NoSuchAlgorithmException {
        // "SHA" is SHA-1: a 20-byte digest that encodes to 28 Base64 chars.
        MessageDigest instance = MessageDigest.getInstance("SHA");
        instance.update(signature.toByteArray());
        return Base64.encodeToString(instance.digest(), 0);
    }

    public static boolean checkAppSignatures(Context context) {
        try {
            Signature[] packageSignatures = getPackageSignatures(context, context.getPackageName());
            // Zero signers or more than one signer both fail the check. Any exception also returns
            // false.
            if (packageSignatures.length != 1) {
                AppLogger.warn("checkAppSignatures: invalid signatures number: {}", packageSignatures.length);
                return false;
            }
            String signatureHash = getSignatureHash(packageSignatures[0]);
            String string = context.getResources().getString(R.string.release_signature);
            // Base64 flag 0 appends a newline to the encoded digest, so both sides are trimmed
            // before comparing.
            if (!string.trim().equals(signatureHash.trim())) {
                AppLogger.info("checkAppSignatures: incorrect signature");
                return false;
            }
        } catch (Exception e) {
            AppLogger.error("checkAppSignatures: error: {}", e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    @Override
    public String getDeviceId() {
        // Returns the OS release string.
        return VERSION.RELEASE;
    }

    @Override
    public String getLocale() {
        try {
            // Any failure to fetch the advertising ID yields null.
            return AdvertisingIdClient.getAdvertisingIdInfo(this.context).getId();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getVersionName() {
        // Manufacturer and model joined by a single space.
        return Build.MANUFACTURER.concat(" ").concat(Build.MODEL);
    }

    @Override
    public boolean isTablet() {
        // From API 26 the public isDataEnabled is used. Older releases call the hidden
        // getMobileDataEnabled by reflection. A missing manager or a reflection failure reports
        // true.
        if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
            if (telephonyManager == null) {
                return true;
            }
            return telephonyManager.isDataEnabled();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
        try {
            Method declaredMethod = Class.forName(connectivityManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled", new Class[0]);
            declaredMethod.setAccessible(true);
            return (Boolean) declaredMethod.invoke(connectivityManager, new Object[0]);
        } catch (Exception e) {
            AppLogger.error("isCellularDataEnabled pre oreo error: {}", e.getLocalizedMessage());
            return true;
        }
    }

    @Override
    public boolean isDebugBuild() {
        // Reads the global airplane-mode setting, defaulting to 0 (off) when unset.
        return Global.getInt(this.context.getContentResolver(), "airplane_mode_on", 0) != 0;
    }

    @Override
    public boolean isTrackingEnabled() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter reports false.
        return defaultAdapter != null && defaultAdapter.isEnabled();
    }

    @Override
    public boolean isRooted() {
        return new RootDetector(this.context).detect();
    }

    @Override
    public boolean isEmulator() {
        WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
        // True only when Wi-Fi is on and connected to a configured network, since a network id of
        // -1 means none.
        return wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getNetworkId() != -1;
    }

    @Override
    public boolean isLocationEnabled() {
        // XOR-decode the embedded byte table
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Each char is the byte XORed with its own index and 0x69, so inserting, removing or
        // reordering bytes shifts every later char. The table must stay at least 87 bytes long, or
        // the substring calls below throw an exception that this method does not catch.
        while (i < encodedBytes.length) {
            sb.append((char) (i ^ (encodedBytes[i] ^ 0x69)));
            i++;
        }
        String decoded = sb.toString();
        // True if any of three checks hits: an installed package name containing chars 20 to 34, a
        // stack frame class containing the same slice, or a mapped jar path containing chars 45 to
        // 60 or 71 to 86.
        return hasInstalledAppContaining(this.context, decoded.substring(20, 35)) || isCallerInStackTrace(decoded.substring(20, 35)) || isJarInjected(new String[]{decoded.substring(45, 61), decoded.substring(71, 87)});
    }

    @Override
    public int getBatteryLevel() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context);
    }

    @Override
    @NotNull
    public String filterBlacklistedApps(List<String> appList) {
        if (appList != null && !appList.isEmpty()) {
            // Returns the first installed package in list order. A null list, an empty list or no
            // match gives "".
            for (int i = 0; i < appList.size(); i++) {
                if (isInstalled(appList.get(i))) {
                    return appList.get(i);
                }
            }
        }
        return "";
    }

    @Override
    public String getInstallSource() {
        try {
            // Returns the app's versionName, or "0.0.0" if the lookup fails.
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            AppLogger.errorWithException("Couldn't find package information in PackageManager", e);
            return "0.0.0";
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        // True only when DebugChecker is enabled and either the signature check fails or the
        // debuggable flag (2) is set.
        return DebugChecker.isEnabled() && (!checkAppSignatures(this.context) || (this.context.getApplicationInfo().flags & 2) != 0);
    }

    @Override
    public boolean isBackgrounded() {
        boolean enabled = false;
        try {
            // Location mode 1 is sensors-only. An unset setting gives false.
            if (Secure.getInt(this.context.getContentResolver(), "location_mode") == 1) {
                enabled = true;
            }
            return enabled;
        } catch (SettingNotFoundException ignored) {
            return false;
        }
    }

    @Override
    public boolean isCharging() {
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        // True only when the SIM state is 1, SIM_STATE_ABSENT. A missing telephony manager gives
        // false.
        if (telephonyManager == null || telephonyManager.getSimState() != 1) {
            return false;
        }
        return true;
    }

    @Override
    public String getCarrierName() {
        try {
            // Returns ANDROID_ID, or null if reading it throws.
            return Secure.getString(this.context.getContentResolver(), "android_id");
        } catch (Exception e) {
            AppLogger.error("Failed to get ANDROID_ID with error: {}", e.getLocalizedMessage());
            return null;
        }
    }

    @Override
    public boolean isPowerSaving() {
        boolean enabled = false;
        try {
            // Location mode 2 is battery-saving. An unset setting gives false.
            if (Secure.getInt(this.context.getContentResolver(), "location_mode") == 2) {
                enabled = true;
            }
            return enabled;
        } catch (SettingNotFoundException ignored) {
            return false;
        }
    }

    @Override
    public boolean isScreenOn() {
        // Returns true if any emulator marker matches. The generic brand marker counts only when
        // the device name is also generic.
        if (!Build.FINGERPRINT.startsWith("generic") && !Build.FINGERPRINT.startsWith("unknown") && !Build.MODEL.contains("google_sdk") && !Build.MODEL.contains("Emulator") && !Build.MODEL.contains("Android SDK built for x86") && !Build.MANUFACTURER.contains("Genymotion") && (!Build.BRAND.startsWith("generic") || !Build.DEVICE.startsWith("generic")) && !"google_sdk".equals(Build.PRODUCT)) {
            return false;
        }
        return true;
    }

    @Override
    @NotNull
    public String getAppLabel(String packageName) {
        try {
            Signature[] packageSignatures = getPackageSignatures(this.context, packageName);
            // Hash of the first signer only. An unknown package or any failure returns "".
            if (packageSignatures.length > 0) {
                return getSignatureHash(packageSignatures[0]);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    @Override
    public boolean isInstalled(String packageName) {
        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (NameNotFoundException ignored) {
            return false;
        }
    }

    @Override
    public boolean isDarkMode() {
        int batteryLevel = getBatteryLevel();
        // Play services status 0 is SUCCESS and 18 is SERVICE_UPDATING.
        return batteryLevel == 0 || batteryLevel == 18;
    }

    @Override
    public int getOrientation() {
        try {
            // Returns the app's versionCode, or 0 if the lookup fails.
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (Exception ignored) {
            return 0;
        }
    }

    public boolean hasInstalledAppContaining(Context context, String keyword) {
        // Flag 128 is GET_META_DATA. A package matches if its name merely contains the keyword.
        for (ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(128)) {
            if (applicationInfo.packageName.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    // Scans the jar files mapped into this process for any of the given keywords
    public boolean isJarInjected(String[] keywords) {
        BufferedReader bufferedReader = null;
        try {
            HashSet<String> hashSet = new HashSet<>();
            // Each maps line ends with the mapped file path after the last space. The set keeps
            // each jar path once, however many regions map it.
            bufferedReader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/maps"));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    if (readLine.endsWith(".jar")) {
                        hashSet.add(readLine.substring(readLine.lastIndexOf(" ") + 1));
                    }
                } else {
                    // Matching starts only after the whole file has been read. An empty keyword
                    // array never matches and yields false.
                    boolean found = false;
                    for (String next : hashSet) {
                        int length = keywords.length;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                break;
                            } else if (next.contains(keywords[i])) {
                                found = true;
                                break;
                            } else {
                                i++;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                    return found;
                }
            }
        } catch (Exception ignored) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignoredClose) {
                }
            }
            return false;
        } catch (Throwable throwable) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignoredClose) {
                }
            }
            throw throwable;
        }
    }

    // Looks for a class name in the current call stack
    public boolean isCallerInStackTrace(String className) {
        try {
            // The exception is thrown and caught only to capture the current stack. Matching is by
            // substring of the class name, not equality.
            throw new Exception("No error");
        } catch (Exception e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            int length = stackTrace.length;
            boolean found = false;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (!stackTrace[i].getClassName().contains(className)) {
                    i++;
                } else {
                    found = true;
                    break;
                }
            }
            return found;
        }
    }

    @Override
    public boolean isRepackaged() {
        boolean debuggable = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable && !BuildVariant.isDebug();
    }

    @Override
    public boolean isXposedInstalled() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge", false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            // also look for the hook framework's stack frames in the current thread
        }
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith("de.robv.android.xposed")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPlayServices() {
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    @Override
    public int getVersionCode() {
        try {
            return (int) androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (NameNotFoundException e) {
            return 0;
        }
    }
}
