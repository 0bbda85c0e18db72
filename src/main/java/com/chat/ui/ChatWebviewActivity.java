/*
 * Shows a web page in the shared WebView held by the ChatWebViewManager singleton, under a small
 * title bar built in code. The URL comes from the intent extra set by jumpChatWebviewActivity.
 * Before the page loads, a JsToJavaKuaiGou object is exposed to page scripts as fastshopping: its
 * chat method opens a chat with a buyer, and its call method opens the phone dialer.
 */
package com.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.SixinChatConfig;
import core.chat.api.message.SixinContact;
import core.chat.views.webview.ChatWebViewManager;

public class ChatWebviewActivity extends Activity {
    public static String INTENT_DefaultUrl = "url";
    private String defaultUrl;
    private String testUrl = "http://203.0.113.5:5678/html5/order/index.html?orderId=14996";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntent();

        ChatWebViewManager.getInstance().initWebview(this);

        //添加与js交互
        ChatWebViewManager.getInstance().getWebView().addJavascriptInterface(new JsToJavaKuaiGou(), "fastshopping");
        // Loaded only after initIntent has filled defaultUrl and the fastshopping interface has
        // been added, so the page can call window.fastshopping from its first load.
        ChatWebViewManager.getInstance().loadUrl(defaultUrl);

        LinearLayout mLL = new LinearLayout(this);
        mLL.setOrientation(LinearLayout.VERTICAL);

        //添加自定义标题
        View view = LayoutInflater.from(this).inflate(R.layout.chat2_titlebar_lite, null);
        view.findViewById(R.id.chat2_tv_letf).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = ((TextView) view.findViewById(R.id.chat2_tv_title));
        tvTitle.setText("已付款订单详情");
        // The title bar is 24 * 4 = 96 pixels tall, since LayoutParams sizes are in pixels; the
        // WebView added below takes the rest of the height.
        mLL.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24 * 4));

        mLL.addView(ChatWebViewManager.getInstance().getWebView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(mLL);
    }

    private void initIntent() {
        defaultUrl = getIntent().getStringExtra(INTENT_DefaultUrl);
    }

    public static void jumpChatWebviewActivity(Context context, String url) {
        Intent intent = new Intent(context, ChatWebviewActivity.class);
        // Without a URL no extra is set, so initIntent reads null into defaultUrl.
        if (url != null)
            intent.putExtra(INTENT_DefaultUrl, url);
        context.startActivity(intent);
    }

    private class JsToJavaKuaiGou {
        @JavascriptInterface
        public void chat(String buyerId, String buyName) {
            //点击聊天
            if (!TextUtils.isEmpty(buyerId)) {
                // The chat id is the appName_ShouQuan prefix followed by the buyer id; an empty or
                // null buyerId only logs and opens nothing.
                String toChatId = SixinChatConfig.appName_ShouQuan + buyerId;
                SL.i(getClass().getName(), "聊天toChatId" + toChatId);
                // The contact's name is replaced with the name sent by the page before the chat
                // screen opens.
                SixinContact chatContact = SixinChatAPI.getInstance().getSixinContact(toChatId);
                //重设名称
                chatContact.setUsername(buyName);
                ChatActivity2.jumpChatActivity(ChatWebviewActivity.this, toChatId);
            } else {
                SL.i(getClass().getName(), "聊天toChatId不能是空的");
            }
        }

        @JavascriptInterface
        public void call(String phone) {
            //点击拨打电话
            SL.i(getClass().getName(), phone);
            Intent callIntent = new Intent();
            // ACTION_VIEW with a tel: URI shows the number in the dialer rather than placing the
            // call.
            callIntent.setAction(Intent.ACTION_VIEW);
            callIntent.setData(Uri.parse("tel:" + phone));
            startActivity(callIntent);
        }
    }
}
