/*
 * Checks the login path against a local LoginServer. GameApiHelper.login makes the SDK log in, and
 * a background check then sends a signed request. The server's answer reaches the Lua handler,
 * which shows in the LuaBridge log. Each test starts the activity afresh and stops the server
 * afterwards.
 */
package com.lorvevio.chuangqi.api;

import static com.lorvevio.chuangqi.TestSupport.logs;
import static com.lorvevio.chuangqi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.lorvevio.chuangqi.utils.DeviceUtils;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import loginserver.LoginServer;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginServer server;

    @Before
    public void startGame() throws Exception {
        // The server is up before the activity starts, so the login check has something to reach.
        server = new LoginServer().start();
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stopLoginServer() {
        server.stop();
    }

    private static String md5(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, ...) reads the digest as positive and %032x pads it to 32 digits, so this
        // check does not depend on DeviceUtils.stringToMD5.
        return String.format("%032x", new BigInteger(1, hash));
    }

    /** Waits until Lua function handler got the answer to the login server's request number n. */
    private void waitForAnswer(int handler, int n) throws InterruptedException {
        // Both parts must hold: exactly n requests seen, and the handler called with the reply,
        // which repeats the sign sent in request n.
        waitFor(() -> server.requests.size() == n && logs("LuaBridge").contains("call " + handler + " <- {\"code\":0,"
                + "\"sid\":\"guest10001\",\"plat\":\"4251\",\"sign\":\""
                + LoginServer.query(server.requests.get(n - 1)).get("sign") + "\"}"));
    }

    @Test
    public void luaGetsTheServersAnswerToASignedCheck() throws Exception {
        GameApiHelper.setLoginCallbackHandler(11);
        GameApiHelper.login();
        waitForAnswer(11, 1);

        URI request = server.requests.get(0);
        assertEquals("login.game.example", request.getHost());
        Map<String, String> q = LoginServer.query(request);
        assertEquals("4251", q.get("plat"));
        assertEquals("guest10001", q.get("sid"));
        // pwd has three #-separated fields, the last numeric; rewritten as token=, sessid= and
        // time=, it must match the SDK's login log, so pwd comes from the SDK's login result.
        assertTrue(q.get("pwd"), logs("ZAWSDK").contains(
                q.get("pwd").replaceFirst("^(\\w+)#(\\w+)#(\\d+)$", "token=$1 sessid=$2 time=$3")));
        assertEquals(DeviceUtils.getDeviceId(), q.get("cd"));
        // The sign is the MD5 of every parameter as key=value in alphabetical key order, empty
        // ones kept, joined by & with a constant appended.
        String sign = md5("aid=lvzhou&cd=" + q.get("cd") + "&cps=&phone_model=" + Build.MODEL + "&plat=4251&pwd="
                + q.get("pwd") + "&sdk=&sdkapp=&sdkid=&sid=guest10001&v=1.0.0SIGN_KEY_PLACEHOLDER");
        assertEquals(sign, q.get("sign"));
    }

    @Test
    public void noAnswerFromTheHostAsksTheFallbackAddress() throws Exception {
        // The server leaves this host unanswered, so the check must make a second request to
        // another host, and that answer is the one Lua gets.
        server.downHosts.add("login.game.example");
        GameApiHelper.setLoginCallbackHandler(12);
        GameApiHelper.login();
        waitForAnswer(12, 2);
        assertEquals("203.0.113.20", server.requests.get(1).getHost());
    }

    @Test
    public void anAnswerBeforeTheHandlerIsSetIsHandedOnWhenItIs() throws Exception {
        // Handler 0 counts as unset: the answer must wait in the private mretLoginStr, read by
        // reflection, until a handler is set.
        GameApiHelper.setLoginCallbackHandler(0);
        GameApiHelper.login();
        final Field pending = GameApiHelper.class.getDeclaredField("mretLoginStr");
        pending.setAccessible(true);
        waitFor(() -> {
            try {
                return pending.get(null) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(logs("LuaBridge").contains("call"));

        GameApiHelper.setLoginCallbackHandler(13);
        waitForAnswer(13, 1);
    }

    @Test
    public void md5KeepsLeadingZeros() {
        // The expected digest starts with two zero digits, which unpadded hex would drop.
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", DeviceUtils.stringToMD5("363"));
    }
}
