package core.chat.views.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 聊天里打开订单网页的WebView（每个页面新建一个）
 */
public class ChatWebViewManager {
    private static ChatWebViewManager instance;
    private WebView webView;

    private ChatWebViewManager() {
    }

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
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }
}
