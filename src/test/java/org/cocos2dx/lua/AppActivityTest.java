/*
 * Checks AppActivity together with GameApiHelper: SDK start-up in onCreate, login before and after
 * start-up, the web panel, outside links, values the game reads, and lifecycle forwarding. A local
 * LoginServer runs for every test so a login check has a server to answer it. Results are read
 * from the log tags the SDKs write under.
 */
package org.cocos2dx.lua;

import static com.lorvevio.chuangqi.TestSupport.logs;
import static com.lorvevio.chuangqi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorvevio.chuangqi.api.GameApiHelper;
import com.lorvevio.chuangqi.widget.CQWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private LoginServer server;

    @Before
    public void startLoginServer() throws Exception {
        server = new LoginServer().start();
    }

    @After
    public void stopLoginServer() {
        server.stop();
    }

    @Test
    public void createStartsTheSdksSoLoginReachesTheSdk() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Creating the activity starts analytics with the channel, and starts the channel SDK.
        assertTrue(logs("TalkingDataGA").contains("init appId=YOUR_TALKINGDATA_APP_ID channel=4251"));
        assertTrue(logs("ZAWSDK").contains("initInterface"));

        GameApiHelper.login();
        // The SDK login is logged during the call; the check after it finishes on another thread,
        // hence the wait.
        assertTrue(logs("ZAWSDK").contains("login guest"));
        waitFor(() -> logs("Chuanqi").contains("checkLogin result: {"));
    }

    @Test
    public void loginAskedBeforeInitRunsOnceInitCompletes() throws Exception {
        // Clears the private started flag by reflection, so login is asked for before any
        // start-up.
        Field inited = GameApiHelper.class.getDeclaredField("mInited");
        inited.setAccessible(true);
        inited.set(null, false);

        GameApiHelper.login("channel");
        // Before start-up the login is only held, so the SDK logs nothing; creating the activity
        // then runs it.
        assertFalse(logs("ZAWSDK").contains("login"));
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(logs("ZAWSDK").contains("login guest"));
        waitFor(() -> logs("Chuanqi").contains("checkLogin result: {"));
    }

    /**
     * Finds the web panel among the content view's children; it returns null when none is shown.
     */
    private static CQWebView panel(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof CQWebView) {
                return (CQWebView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static WebView webView(CQWebView panel) {
        // Relies on the WebView being the panel's third child.
        return (WebView) panel.getChildAt(2);
    }

    @Test
    public void webPanelLoadsTheUrlAndCloses() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // loadHTML shows the panel through the main looper, so the test waits for it.
        GameApiHelper.loadHTML("http://game.example/notice.html");
        waitFor(() -> panel(activity) != null);
        assertEquals("http://game.example/notice.html", shadowOf(webView(panel(activity))).getLastLoadedUrl());

        // The view with id 1 closes the panel, and it is gone at once.
        panel(activity).findViewById(1).performClick();
        assertNull(panel(activity));

        GameApiHelper.loadHTML("http://game.example/event.html");
        waitFor(() -> panel(activity) != null);
        // The page talks back through the tdgame JavaScript object, whose method is private and so
        // is called by reflection.
        Object js = shadowOf(webView(panel(activity))).getJavascriptInterface("tdgame");
        Method action = js.getClass().getDeclaredMethod("actionWithParam", String.class);
        action.setAccessible(true);
        action.invoke(js, "open");
        // Only "close" closes the panel; "open" and null leave it up.
        action.invoke(js, (Object) null);
        assertNotNull(panel(activity));
        action.invoke(js, "close");
        assertNull(panel(activity));
    }

    @Test
    public void linksOpenOutsideAndAFailureIsCaught() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        GameApiHelper.openSafari("http://game.example/forum");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://game.example/forum"), browser.getData());

        GameApiHelper.intentToQQ("mqqwpa://im/chat?uin=1");
        assertEquals(Uri.parse("mqqwpa://im/chat?uin=1"), shadowOf(activity).getNextStartedActivity().getData());

        // From here, intents that no app resolves fail to start; both calls must catch that, so
        // nothing is started and no exception reaches the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GameApiHelper.openSafari("nohandler://x");
        GameApiHelper.intentToQQ("nohandler://x");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void versionScreenSizeAndYijieValueForTheGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals("1.0.0", GameApiHelper.getVersion());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // isSpecialPhone answers with the screen width and height joined by an underscore.
        assertEquals(metrics.widthPixels + "_" + metrics.heightPixels, GameApiHelper.isSpecialPhone());
        // Worked example: "{ab-cd}" loses its braces and hyphen and is upper-cased to "ABCD".
        assertEquals("ABCD", GameApiHelper.getYijieValue("{ab-cd}"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        Intent pick = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(pick, 7);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        controller.newIntent(new Intent("game.PUSH"));
        // A copy of the current configuration turned to landscape, used to drive
        // onConfigurationChanged.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.pause().stop().restart().start().resume().pause().stop().destroy();

        String sdk = logs("ZAWSDK");
        // The SDK must see each callback in the order Android delivered it, ending with the full
        // pause, stop, restart, start, resume, pause, stop, destroy sequence.
        assertTrue(sdk, sdk.matches("(?s).*onResume\n.*onActivityResult 7 -1\n.*onNewIntent Intent \\{ act=game.PUSH.*"
                + "onPause\nonStop\nonRestart\nonResume\nonPause\nonStop\nonDestroy\n"));
    }
}
