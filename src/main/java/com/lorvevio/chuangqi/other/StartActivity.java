/*
 * Splash screen that waits two seconds and, on Android 6.0 and later, makes sure three runtime
 * permissions are granted before it opens the game activity and closes itself. requestPermission
 * checks which of the three are still missing and either starts the game or asks for them.
 * onRequestPermissionsResult loops back into requestPermission until nothing is missing. A
 * permanent denial opens a permission settings screen and clears mShowRequestPermission, so
 * onRestart checks again when the user comes back. onDestroy removes the delayed start if it has
 * not run yet.
 */
package com.lorvevio.chuangqi.other;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.lorvevio.chuangqi.utils.DeviceUtils;
import com.mellatix.fmz.mi.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;

public class StartActivity extends Activity {
    public static final String TAG = "Chuangqi";

    /**
     * Created during construction on the main thread, so the delayed runnable runs on the main
     * looper.
     */
    private Handler mHandler = new Handler();
    /**
     * False only after a permanent denial has sent the user to settings; a full grant sets it back
     * to true.
     */
    private boolean mShowRequestPermission = true;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Runtime permissions exist only from API 23; below that they are granted at install,
            // so the game opens directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermission();
            } else {
                redirectTo();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Back from the settings screen that a permanent denial opened: checks the permissions again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!mShowRequestPermission) {
            requestPermission();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These window changes run only on API 28 and up, where the cutout mode field exists.
        // requestWindowFeature must come before setContentView, so this block stays ahead of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // SHORT_EDGES lets the fullscreen content extend into the display cutout on the short
            // edges.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.float_image);

        // The splash stays for 2000 ms before the permission check or the game start.
        mHandler.postDelayed(mRunnable, 2000);

    }

    public void redirectTo() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        DeviceUtils.trySaveDeviceIdWithRandom();
        // Finishing removes the splash, so going back from the game does not return here.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed start, so leaving within the 2 seconds does not open the game
        // after this activity is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    private void requestPermission() {
        String[] PERMISSTIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> permissionList = new ArrayList<>();
        // Collects only the permissions not yet granted; if only READ_PHONE_STATE is missing, the
        // request holds that one entry.
        for (int i = 0; i < PERMISSTIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(this, PERMISSTIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(PERMISSTIONS[i]);
            }
        }
        if (permissionList.isEmpty()) {
            // Everything is granted: the flag is reset so a later restart does not check again,
            // and the game starts.
            mShowRequestPermission = true;
            redirectTo();
        } else {
            // Request code 101 is the value that onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]),
                    101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // A denial whose rationale can still be shown asks again and stops. A permanent denial
            // opens settings. A grant rechecks the whole set and stops, so the game opens once,
            // when nothing is missing.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        //勾选了对话框中”Don’t ask again”的选项时返回false
                        requestPermission();
                        return;
                    } else {
                        // Marks that settings were opened, so onRestart asks again on return; the
                        // loop then moves on to the next result.
                        mShowRequestPermission = false;
                        GotoPermissionSettings();
                    }
                } else {
                    requestPermission();
                    return;
                }
            }

        }
    }

    /**
     * 前往应用权限设置页面
     */
    private void GotoPermissionSettings() {
        // Tries permission screens from most specific to most general. First come two vendor
        // security apps found by launch intent. Next is a chain of vendor permission editors in
        // which each failure drops into the next catch. Last is the standard app details page. A
        // failure outside that chain is only printed.
        try {

            Intent localIntent = null;
            if (this.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.iqoo.secure") != null) {
                localIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
                this.getApplicationContext().startActivity(localIntent);
                return;
            }

            if (this.getPackageManager().getLaunchIntentForPackage("com.oppo.safe") != null) {
                localIntent = this.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
                this.startActivity(localIntent);
                return;
            }

            // Explicit component carrying this app's package name; if no such activity exists,
            // startActivity throws and the next screen is tried.
            localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
            localIntent.putExtra("extra_pkgname", this.getApplicationContext().getPackageName());
            try {
                this.getApplicationContext().startActivity(localIntent);
            } catch (Exception e) {
                Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", this.getApplicationContext().getPackageName());
                try {
                    this.getApplicationContext().startActivity(intent);
                } catch (Exception e1) {
                    Intent i = new Intent();
                    // NEW_TASK is set because these intents are started from the application
                    // context rather than from an activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
                    i.setComponent(comp);
                    try {
                        this.getApplicationContext().startActivity(i);
                    } catch (Exception e3) {
                        Intent intent2 = new Intent();
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            // On API 9 and up this opens the standard details page for this
                            // package; the else branch covers API 8 and below.
                            intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent2.setData(Uri.fromParts("package", this.getApplicationContext().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent2.setAction(Intent.ACTION_VIEW);
                            intent2.setClassName("com.android.settings",
                                    "com.android.settings.InstalledAppDetails");
                            intent2.putExtra("com.android.settings.ApplicationPkgName",
                                    this.getApplicationContext().getPackageName());
                        }
                        this.getApplicationContext().startActivity(intent2);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
