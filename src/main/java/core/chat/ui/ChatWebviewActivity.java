/*
 * Shows the WebView held by ChatWebViewManager, loads the URL given in the "url" extra if one
 * exists, and exposes a JavaScript object named "fastshopping". Page scripts can use that object
 * to open a chat or a phone dial screen. onCreate reads the intent first, attaches the interface
 * before loading, and places the WebView in a new LinearLayout. onDestroy removes the WebView from
 * that layout again.
 */
package core.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import core.chat.api.SL;
import core.chat.api.SixinChatConfig;
import core.chat.views.webview.ChatWebViewManager;

public class ChatWebviewActivity extends ChatBaseActivity{
    LinearLayout mLL;

    public static String INTENT_DefaultUrl="url";
    private String defaultUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        ChatWebViewManager.getInstance().initWebview(this);
        // Registered before loadUrl, because an added JavaScript interface becomes visible to page
        // scripts only from the next page load.
        ChatWebViewManager.getInstance().getWebView().addJavascriptInterface(new JsToJavaKuaiGou(), "fastshopping");
        if (defaultUrl!=null)
        {
            ChatWebViewManager.getInstance().loadUrl(defaultUrl);
        }
        mLL=new LinearLayout(this);
        mLL.addView(ChatWebViewManager.getInstance().getWebView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mLL);
    }

    @Override
    protected void onDestroy() {
        // A view can have only one parent, so detaching the WebView lets the same instance be
        // added to a later layout.
        mLL.removeAllViews();
        super.onDestroy();
    }

    private void initIntent() {
        defaultUrl=getIntent().getStringExtra(INTENT_DefaultUrl);
    }

    public static void jumpChatWebviewActivity(Context context, String defaultUrl) {
        Intent intent = new Intent(context, ChatWebviewActivity.class);
        // With a null url the extra is left out, defaultUrl stays null and no page is loaded.
        if (defaultUrl!=null){
            intent.putExtra(INTENT_DefaultUrl, defaultUrl);
        }
        context.startActivity(intent);
    }

    private class JsToJavaKuaiGou{
        @JavascriptInterface
        public void chat(String userId) {
            // The id is prefixed with SixinChatConfig.appName_KuaiGou; a page passing "42" opens a
            // chat with that prefix followed by "42". This screen then finishes.
            String toChatId= SixinChatConfig.appName_KuaiGou+userId;
            SL.i(getClass().getName(), "快购网页回调的页面-聊天toChatId" + toChatId);
            ChatActivity3.jumpChatActivity(ChatWebviewActivity.this, toChatId);
            finish();
        }
        @JavascriptInterface
        public void call(String mobile) {
            SL.i(getClass().getName(), mobile);
            Intent callIntent= new Intent();
            callIntent.setAction("android.intent.action.VIEW");
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it does not
            // place the call.
            callIntent.setData(Uri.parse("tel:" + mobile));
            startActivity(callIntent);
        }
    }


}
