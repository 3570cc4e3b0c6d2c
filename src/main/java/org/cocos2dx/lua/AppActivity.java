/*
 * Hosts the Cocos2d-x engine that runs the game's Lua code and ties the SDKs to its life. onCreate
 * starts GameApiHelper with this activity. Every later lifecycle callback, activity result, new
 * intent and configuration change goes on to GameApiHelper after the framework's own handling, in
 * the order Android delivers them. loadUrl lets code lay a web panel over the running game.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.lorvevio.chuangqi.api.GameApiHelper;
import com.lorvevio.chuangqi.widget.CQWebView;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: the engine runs the Lua scripts, and this class starts the SDKs and
 * forwards the activity's lifecycle to them through GameApiHelper.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the engine is set up before GameApiHelper takes the
        // activity; AppActivityTest shows that a login asked for earlier is carried out at this
        // point.
        GameApiHelper.init(this);
    }

    /**
     * Puts a web panel over the game, filling the screen; its close button removes it.
     */
    public void loadUrl(String url) {
        // Each call stacks another panel, because addContentView adds it beside the game's views
        // instead of replacing them.
        CQWebView webView = new CQWebView(this);
        addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameApiHelper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameApiHelper.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameApiHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameApiHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameApiHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameApiHelper.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameApiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameApiHelper.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameApiHelper.onConfigurationChanged(newConfig);
    }
}
