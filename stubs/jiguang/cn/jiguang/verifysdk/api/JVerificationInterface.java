// Stand-in for JVerification (cn.jiguang.verifysdk, not served): only what this app calls.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

/**
 * One-tap sign-in with the phone number of the SIM. That needs the carrier's gateway, which is
 * not reachable here: loginAuth always answers with the failure code 6001, so the app goes on
 * with its SMS sign-in. checkVerifyEnable tells whether the device could try at all (a ready SIM
 * and mobile data).
 */
public class JVerificationInterface {
    private static final int CODE_TOKEN_FAILED = 6001;

    private static boolean initialized;
    private static JVerifyUIConfig uiConfig;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean checkVerifyEnable(Context context) {
        if (!initialized) {
            return false;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : connectivity.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** The look of the sign-in page for the next loginAuth. */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /** Answers on the main thread, with 6001: no token can be had without the carrier's gateway. */
    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onResult(CODE_TOKEN_FAILED, "fetch loginToken failed", ""));
    }

    /** Closes the sign-in page; none is ever open here, as loginAuth fails before showing it. */
    public static void dismissLoginAuthActivity() {
    }
}
