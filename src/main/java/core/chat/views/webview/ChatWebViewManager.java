/*
 * A process-wide singleton that holds the most recently created WebView. initWebview builds that
 * view for an Activity with JavaScript, DOM storage and wide-viewport settings, and keeps link
 * navigation inside the view. It also registers lifecycle callbacks that destroy that particular
 * view when its Activity is destroyed. getWebView and loadUrl act on whichever view was created
 * last, and see null once it has been released.
 */
package core.chat.views.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 聊天里打开订单网页的WebView（每个页面新建一个）
 */
public class ChatWebViewManager {
    private static ChatWebViewManager instance;
    /**
     * Replaced on each initWebview call. An earlier view is then reachable only through its own
     * lifecycle callback.
     */
    private WebView webView;

    private ChatWebViewManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ChatWebViewManager getInstance() {
        if (instance == null) {
            instance = new ChatWebViewManager();
        }
        return instance;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebview(Activity activity) {
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 页面内的链接在本WebView里打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Captured in final locals so the callback releases the view it was made for, even if a
        // later initWebview has already replaced webView.
        final Activity owner = activity;
        final WebView created = webView;
        owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == owner) {
                    // Unregistering first means each callback acts at most once and keeps no
                    // reference to the Activity afterwards.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    releaseWebView(created);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    private void releaseWebView(WebView view) {
        // The view is detached from its parent before destroy is called.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
        // The field is cleared only when it still points at this view, so a newer view from a
        // later initWebview stays usable.
        if (webView == view) {
            webView = null;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        // Does nothing when no view exists or the url is null.
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }
}
