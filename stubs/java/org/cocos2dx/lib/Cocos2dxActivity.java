// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (outside code, not rebuilt here): a plain
// Activity. There is no GL thread here, so runOnGLThread runs the task on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x itself queues the task on its GL view's render thread instead.
        runOnUiThread(runnable);
    }
}
