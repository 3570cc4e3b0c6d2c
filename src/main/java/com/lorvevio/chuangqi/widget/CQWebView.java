/*
 * Shows a web page under a close button and a thin divider, and lets the user or the page remove
 * the whole widget from its parent. The constructor builds three children: an image button pinned
 * top right, a 1-pixel black line below it, and a WebView below that line. Clicking the button, or
 * page script calling the bridge method with "close", detaches this layout from whatever parent
 * holds it.
 */
package com.lorvevio.chuangqi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellatix.fmz.mi.R;

public class CQWebView extends RelativeLayout {
    /**
     * Created in the constructor, so loadUrl works once construction has finished.
     */
    private WebView webView;
    
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
    
    public CQWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("JavascriptInterface")
    public CQWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(Color.WHITE);
        
        ImageView imgbtn = new ImageView(getContext());
        // Ids 1 and 2 are anchors for the BELOW rules further down; changing either breaks the
        // vertical stacking.
        imgbtn.setId(1);
        imgbtn.setImageResource(R.drawable.float_window_right);
        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup vg = (ViewGroup) getParent();
                // Does nothing when the widget is not attached.
                if (vg != null) {
                    vg.removeView(CQWebView.this);
                }
            }
        });
        
        LayoutParams lp0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp0.setMargins(5, 5, 5, 5);
        addView(imgbtn, lp0);
        
        View splitView = new View(context);
        splitView.setId(2);
        splitView.setBackgroundColor(Color.BLACK);
        // Full width and exactly one pixel high, giving a thin black line under the button.
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp1.addRule(RelativeLayout.BELOW, 1);
        addView(splitView, lp1);
        
        webView = new WebView(context);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new CQWebChromeClient());
        
        // The "tdgame" bridge is added only on API 17 and above; on API 11 to 16 the three
        // built-in interfaces are removed instead and the page gets no bridge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new CQWebViewInterface(context), "tdgame");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp2.addRule(RelativeLayout.BELOW, 2);
        addView(webView, lp2);
    }
    
    class CQWebViewInterface {
        Context mContext;

        CQWebViewInterface(Context c) {
            mContext = c;
        }
        
        @JavascriptInterface
        public void actionWithParam(String param) {
            // Only the exact string "close" acts; any other value, including null, is ignored.
            if ("close".equals(param)) {
                ViewGroup vg = (ViewGroup) getParent();
                if (vg != null) {
                    vg.removeView(CQWebView.this);
                }
            }
        }
    }
    
    class CQWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Falls through to the default alert handling unchanged.
            return super.onJsAlert(view, url, message, result);
        }
    }
}
