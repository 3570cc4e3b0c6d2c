/*
 * Walks the start sequence step by step, with time passing only when the test idles the main
 * looper. Nothing is asserted; the console output is the result.
 */
package com.lorvevio.chuangqi;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorvevio.chuangqi.other.StartActivity;

import java.time.Duration;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): Android's part of launching the game, under Robolectric. It opens the
 * splash, grants its permissions as a player tapping Allow would, lets the 2 s pass and creates
 * the AppActivity that the splash started; the app's log shows the SDKs starting.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void launch() {
        // Sends every android.util.Log line to the console, so the SDK start-up can be read there.
        ShadowLog.stream = System.out;
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Robolectric's main looper is paused, so the splash's 2 s delay runs only when idled
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Nothing was granted when the 2 s ran out, so the splash asked; this answers under the
        // same request code 101, with 0 (PERMISSION_GRANTED) for each.
        splash.onRequestPermissionsResult(101, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{0, 0, 0});
        // Takes the intent the splash started, and AppActivity is built from that same intent.
        Intent game = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + "; opening " + game);
        Robolectric.buildActivity(AppActivity.class, game).setup();
    }
}
