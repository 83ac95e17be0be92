/*
 * Static helpers that switch airplane mode, Wi-Fi, mobile data, the global sync setting and
 * Bluetooth. Several toggles return a status string: "1.0" by default, or another fixed string
 * when a condition held, such as the setting being on before the change. Root-only paths build
 * shell commands and run them through either DisplayUtils.runAsRoot or the local runRootCommand,
 * which tries three su locations. Mobile data on API 21 and later goes through
 * setPhoneRadioEnabled. That method reads a telephony transaction code by reflection and sends
 * "service call phone" commands with it.
 */
package app.clean.master.cleaner.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConnectivityToggles {

    @SuppressLint("NewApi")
    public static String setAirplaneMode(Context context, int mode) {
        String val = "1.0";

        if (Build.VERSION.SDK_INT < 18 || DisplayUtils.isRootedSaved(context)) {
            // Read before any write, so the turn-on branch can skip the change when airplane mode
            // is already on.
            boolean isEnabled = isAirplaneModeOn(context);

            // Any mode other than 1 takes the turn-off path and the value is written as given.
            // Mode 1 turns airplane mode on, but only when it is currently off.
            if (mode != 1) {
                // With root, the value goes into the global table through the settings shell
                // command and the broadcast is sent from the shell. Without root, the value is
                // written to Settings.System instead.
                if (DisplayUtils.isRootedSaved(context)) {
                    DisplayUtils.runAsRoot(context, "-c", "settings put global airplane_mode_on "
                            + mode);
                    DisplayUtils.runAsRoot(context, "-c",
                            "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state false");

                } else
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, mode);
                // Post an intent to reload.
                if (Build.VERSION.SDK_INT < 18) {

                    // Below API 18 this broadcast follows either write, so a rooted device on such
                    // a version gets both the shell broadcast and this one.
                    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                    intent.putExtra("state", false);
                    context.sendBroadcast(intent);
                }
            } else if (!isEnabled) {
                if (DisplayUtils.isRootedSaved(context)) {
                    DisplayUtils.runAsRoot(context, "-c", "settings put global airplane_mode_on "
                            + mode);
                    // The shell broadcast passes mode, which is 1 in this branch, as the state
                    // extra.
                    DisplayUtils.runAsRoot(context, "-c", "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state " + mode);
                } else if (Build.VERSION.SDK_INT < 18) {
                    // Without root, the outer check already limits this code to below API 18, so
                    // here the write and the state-true broadcast both happen.
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, mode);
                    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                    intent.putExtra("state", true);
                    context.sendBroadcast(intent);
                }
            }

            // Set whether or not anything was written; for example, mode 1 while airplane mode is
            // already on still returns "1.02".
            val = "1.02";
        }

        return val;
    }

    private static boolean isAirplaneModeOn(Context context) {
        // Any nonzero stored value counts as on. A missing setting defaults to 0, which counts as
        // off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Returns "1.03" when Wi-Fi was on before the call and "1.0" otherwise, whatever enable is.
     * The result of the switch request itself is not checked.
     */
    public static String setWifiEnabled(Context context,
                                        boolean enable) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        String returnValue = "1.0";
        if (wifiManager.isWifiEnabled()) {
            returnValue = "1.03";
        }
        wifiManager.setWifiEnabled(enable);
        return returnValue;
    }

    /**
     * Reports whether the network of the given ConnectivityManager type is connected. A null
     * manager, or no info for that type, gives false.
     */
    private static boolean isNetworkConnected(Context context, int type,
                                              ConnectivityManager conn) {
        NetworkInfo info = null;
        if (conn != null) {
            info = conn.getNetworkInfo(type);
        }
        return info == null ? false : info.isConnected();
    }

    /**
     * Returns "1.04" if mobile data was connected before the change and "1.0" otherwise. The
     * status is computed first and kept even if switching fails, because every exception below is
     * only printed.
     */
    public static String setMobileDataEnabled(Context context,
            boolean enable) {
        String returnValue = "1.0";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (isNetworkConnected(context,
                    ConnectivityManager.TYPE_MOBILE, cm)) {
                returnValue = "1.04";
            }

            try {
                // Below API 21, the ConnectivityManager method setMobileDataEnabled is called by
                // reflection. From API 21 on, the change is tried only on devices DisplayUtils
                // reports as rooted; on other devices nothing happens.
                if (Build.VERSION.SDK_INT < 21) {
                    java.lang.reflect.Method method;
                    method = ConnectivityManager.class.getDeclaredMethod(
                            "setMobileDataEnabled", boolean.class);
                    method.setAccessible(false);
                    method.invoke(cm, enable);
                } else {
                    if (DisplayUtils.isRootedSaved(context)) {
                                 setPhoneRadioEnabled(context, enable);
                    }
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // This catch also takes the checked reflection exceptions that
                // setPhoneRadioEnabled rethrows unchecked, as well as any runtime failure.
                e.printStackTrace();
            }
        return returnValue;
    }

    /**
     * Sends the data-enable transaction to the phone service through su, with flag 1 for enabled
     * and 0 for disabled. For example, code C, subscription id 2 and enabled give "service call
     * phone C i32 2 i32 1". Below API 21, or when the code is empty, no command is sent, and the
     * method returns true in every case that does not throw.
     */
    @SuppressWarnings({ "rawtypes" })
    public static boolean setPhoneRadioEnabled(Context context,
            boolean enabled) {
        int flag = 0;
        flag = enabled ? 1 : 0;
        try {
            // Reflection failures surface here as exceptions, which the catch below passes on to
            // the caller.
            String transactionCode = getTelephonyServiceCode(context);
            // Above API 21 the command is sent once for each active subscription.
            if (Build.VERSION.SDK_INT > 21) {
                SubscriptionManager manager = (SubscriptionManager) context
                        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                // Indexes run up to the count the manager reports, and each subscription id is
                // read from a freshly fetched list.
                for (int i = 0; i < manager.getActiveSubscriptionInfoCount(); i++) {
                    if (transactionCode != null
                            && transactionCode.length() > 0)
                        runRootCommand(
                                context,
                                "-c",
                                "service call phone "
                                        + transactionCode
                                        + " i32 "
                                        + manager.getActiveSubscriptionInfoList()
                                        .get(i).getSubscriptionId()
                                        + " i32 " + flag);
                }
            } else if (Build.VERSION.SDK_INT == 21
                    && transactionCode != null
                    && transactionCode.length() > 0) {

                    // On API 21 exactly, a single command is sent with no subscription id.
                    runRootCommand(context, "-c", "service call phone "
                            + transactionCode + " i32 " + flag);
            }

        } catch (Exception e) {
            throw e;
        }
        return true;
    }

    /**
     * Looks up the binder transaction number of setDataEnabled. It invokes the hidden
     * getITelephony of TelephonyManager, reads the static int TRANSACTION_setDataEnabled from the
     * class that declares the returned object's class, and returns the value as decimal text.
     */
    @SuppressWarnings({ "rawtypes" })
    private static String getTelephonyServiceCode(Context context) {
        String TRANSACTION_MSG = "TRANSACTION_setDataEnabled";
        String transactionCode = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class managerClass = Class.forName(telephonyManager.getClass().getName());
            Method getITelephony = managerClass.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object telephonyInterface = getITelephony.invoke(telephonyManager);
            Class serviceClass = Class.forName(telephonyInterface.getClass()
                    .getName());
            Field transactionField = serviceClass.getDeclaringClass().getDeclaredField(
                    TRANSACTION_MSG);
            transactionField.setAccessible(true);
            // getInt(null) works because the field is static, so no instance is needed.
            transactionCode = String.valueOf(transactionField.getInt(null));
        } catch (Exception e) {
            // rethrown unchanged without declaring the checked exceptions
            throw sneakyThrow(e);
        }
        return transactionCode;
    }

    /**
     * The cast to T is unchecked and erased at run time, so the throwable leaves as it is. The
     * RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler sees
     * that path end there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Starts the command with su, then /system/xbin/su, then /system/bin/su, and moves on only
     * when exec throws IOException. It neither waits for the process nor checks its exit code, and
     * it returns quietly if all three fail.
     */
    private static void runRootCommand(Context context, String option, String command) {
        String su = "su";
        int attempt = 0;
        boolean started = false;
        while (attempt < 3 && !started) {
            try {
                if (attempt == 1) {
                    su = "/system/xbin/su";
                } else if (attempt == 2) {
                    su = "/system/bin/su";
                }
                Runtime.getRuntime().exec(new String[]{su, option, command});
                started = true;
            } catch (IOException e) {
                // try the next su location
            } finally {
                // Runs on success too, but started ends the loop then. For example, a failure on
                // attempt 0 leads to attempt 1 with /system/xbin/su.
                ++attempt;
            }
        }

    }

    /**
     * Thin wrappers over the global ContentResolver auto-sync switch, which applies to all
     * accounts and providers.
     */
    public static void setMasterSyncAutomatically(boolean sync) {
        ContentResolver.setMasterSyncAutomatically(sync);
    }

    public static boolean getMasterSyncAutomatically() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    /**
     * Returns false on devices without a Bluetooth adapter, where getDefaultAdapter gives null.
     */
    public static boolean isBluetoothEnabled() {
        boolean enabled = false;
        boolean hasBluetooth = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        hasBluetooth = bluetoothAdapter != null;
        if (hasBluetooth) {
            enabled = bluetoothAdapter.isEnabled();
        }
        return enabled;
    }

    public static void setBluetoothEnabled(boolean enable) {
        if (enable) {
            // Without an adapter, getDefaultAdapter returns null and nothing is switched.
            if (BluetoothAdapter.getDefaultAdapter() != null) BluetoothAdapter.getDefaultAdapter().enable();
        } else {
            // Disabling is requested only when the adapter exists and is on.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
            }
        }
    }
}
