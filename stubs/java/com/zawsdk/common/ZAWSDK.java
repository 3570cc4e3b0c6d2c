// Stand-in for the channel SDK com.zawsdk (outside code: sign-in, billing and reports are not
// rebuilt here). Init succeeds, login signs in a guest at once, reports and lifecycle calls are
// logged, payment logs the order and answers unpaid, exit asks in a plain two-button dialog.
package com.zawsdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zawsdk.model.LoginMessageinfo;
import com.zawsdk.model.PaymentInfo;

import java.util.UUID;

public class ZAWSDK {
    private static final String TAG = "ZAWSDK";
    private static final String GUEST_UID = "guest10001";

    private static UserApiListenerInfo userListener;

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void initInterface(Activity activity, int appId, String appKey, InitListener listener) {
        Log.i(TAG, "initInterface appId=" + appId);
        listener.Success("init success");
    }

    public static void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
    }

    /** What the SDK does when the player logs out in the SDK's own account screen. */
    public static void sdkLogout() {
        Log.i(TAG, "logout from the SDK side");
        if (userListener != null) {
            userListener.onLogout(null);
        }
    }

    public static void login(Activity activity, int appId, String appKey, ApiListenerInfo listener) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String sessid = UUID.randomUUID().toString().replace("-", "");
        String time = "" + System.currentTimeMillis() / 1000;
        Log.i(TAG, "login guest uid=" + GUEST_UID + " token=" + token + " sessid=" + sessid + " time=" + time);
        listener.onSuccess(new LoginMessageinfo("1", "guest sign-in", GUEST_UID, token, sessid, time));
    }

    public static void setExtData(Activity activity, String type, String... fields) {
        Log.i(TAG, "setExtData " + type + " " + TextUtils.join(",", fields));
    }

    public static void payment(Activity activity, PaymentInfo info, ApiListenerInfo listener) {
        Log.i(TAG, "payment " + info + " -> unpaid");
    }

    public static void exit(Activity activity, final ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.ExitSuccess("exit");
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.fail("cancel");
                    }
                })
                .show();
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }
}
