/*
 * Serves a random 20000-byte file from a local HTTP server. It checks that GameApiHelper.updateApp
 * saves the file and opens the installer on it, and that a page URL opens in a browser instead.
 */
package com.lorvevio.chuangqi.utils;

import static com.lorvevio.chuangqi.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.lorvevio.chuangqi.api.GameApiHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Test
    public void anApkIsDownloadedAndOpenedInTheInstallerOtherUrlsInTheBrowser() throws Exception {
        final byte[] apk = new byte[20000];
        // A fixed seed makes the bytes the same on every run.
        new Random(7).nextBytes(apk);
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game-2.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            GameApiHelper.updateApp("http://127.0.0.1:" + server.getAddress().getPort() + "/game-2.apk");
            // The download runs on its own thread and the installer intent is posted to the UI
            // thread, so this waits, idling the looper, until it appears.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

            Intent installer = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            File file = new File(installer.getData().getPath());
            // The saved file is named after the URL's last path segment.
            assertEquals("game-2.apk", file.getName());
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

            GameApiHelper.updateApp("http://game.example/download.html");
            // Read without waiting, because for this URL the browser intent is started during the
            // call itself.
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Uri.parse("http://game.example/download.html"), browser.getData());
        } finally {
            // Delay 0 stops the server at once, and the finally block does this even after a
            // failed assertion.
            server.stop(0);
        }
    }
}
