/*
 * Helpers the Robolectric tests share.
 */
package com.lorvevio.chuangqi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/** What the tests share: the log of one tag, and waiting for work that other threads hand back. */
public class TestSupport {
    /**
     * Joins the messages logged under the tag, each ending in a newline; the result is empty when
     * the tag logged nothing.
     */
    public static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * Polls up to 500 times, 20 ms apart, so about 10 s at most; each pass first runs what other
     * threads posted to the main looper, which is how their results arrive.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
