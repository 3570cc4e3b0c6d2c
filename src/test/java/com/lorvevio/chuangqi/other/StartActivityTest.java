/*
 * Drives the splash screen through three permission outcomes: granted from the start, denied with
 * a rationale, and denied for good. The splash waits 2 s before acting. With all three permissions
 * it saves the device id and starts AppActivity; otherwise it asks for what is missing under
 * request code 101. Each test expects exactly one AppActivity start, with the splash finishing
 * after it.
 */
package com.lorvevio.chuangqi.other;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.lorvevio.chuangqi.utils.DeviceUtils;

import java.io.File;
import java.time.Duration;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Order matters, because assertArrayEquals compares this with the requested array element by
     * element.
     */
    private static final String[] ALL = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    /**
     * Builds the splash and lets the 2 s delay pass; with nothing granted, this leaves a
     * permission request pending.
     */
    private ActivityController<StartActivity> splashAfterTwoSeconds() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller;
    }

    @Test
    public void grantedPermissionsOpenTheGameAndSaveADeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ALL);
        File idFile = new File(Environment.getExternalStorageDirectory(), DeviceUtils.DEVICE_ID_FILE);
        // Each test starts with empty storage, so the file appears only when the splash saves it.
        assertFalse(idFile.exists());

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // At 1.9 s nothing has started yet; the remaining 100 ms reaches the 2 s delay exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(idFile.length() > 0);
        // The saved id is read back rather than replaced, so both calls return the same value.
        assertEquals(DeviceUtils.getDeviceId(), DeviceUtils.trySaveDeviceIdWithRandom());
    }

    @Test
    public void deniedWithRationaleAsksAgainThenAGrantOpensTheGameOnce() {
        StartActivity activity = splashAfterTwoSeconds().get();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(ALL, first.requestedPermissions);
        assertEquals(101, first.requestCode);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // A rationale for READ_PHONE_STATE marks the denial as not final, so the splash asks again
        // instead of sending the player to settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        activity.onRequestPermissionsResult(101, new String[]{READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});

        // Only the permission still missing is asked for again.
        assertArrayEquals(new String[]{READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(ALL);
        activity.onRequestPermissionsResult(101, ALL, new int[]{0, 0, 0});
        int games = 0;
        // Permission requests are also recorded as started intents but carry no component, so
        // counting intents with a component counts game starts, which must be one after both
        // results.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null) {
                games++;
            }
        }
        assertEquals(1, games);
    }

    @Test
    public void permanentDenialOpensThisAppsDetailsScreenAndAGrantThereOpensTheGameOnReturn() {
        ActivityController<StartActivity> controller = splashAfterTwoSeconds();
        StartActivity activity = controller.get();
        shadowOf(activity).getNextStartedActivity(); // the permission request
        Application app = RuntimeEnvironment.getApplication();
        // A plain device: only the settings app answers, and unknown screens fail to start.
        shadowOf(app).checkActivities(true);
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter("android.settings.APPLICATION_DETAILS_SETTINGS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);

        // No rationale is set, so this denial counts as permanent and the splash opens this app's
        // settings page.
        activity.onRequestPermissionsResult(101, new String[]{READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        // The data is a package: URI naming this app, which the settings filter above requires.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), started.getData());

        // Leaving and returning runs the splash's restart path, where it checks again and, now
        // granted, opens the game.
        controller.pause().stop();
        shadowOf(app).grantPermissions(ALL);
        controller.restart().start().resume();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
