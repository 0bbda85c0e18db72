/*
 * Fetches a JSON document in the background, reads the url from its data object and shows that
 * page in a WebView through ToolClass.loadHtml. doInBackground performs the GET and parsing,
 * recording success in flagPage and the address in htmlUrl. onPostExecute then runs on the UI
 * thread and loads the page only when flagPage is true, so any failure leaves the WebView as the
 * layout defined it.
 */
package com.lanvirel.mobilesibu.j_setting;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UserInstructionsActivity extends Activity {
    private Context context;
    private boolean flagPage;
    private WebView user_instruction_webview;
    private String htmlUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_instructions);
        context=this;
        Log.e("TAG", "-----UserInstructionsActivity-----");
        user_instruction_webview= ((WebView) findViewById(R.id.user_instruction_webview));
        getUrlPage();
    }

    private void getUrlPage() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String urlStr = "http://api.company.example/gwapi/other/uknow";
                    URL url = new URL(urlStr);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only connecting is bounded, at 5000 ms; no read timeout is set here.
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    // Only status 200 counts as success; any other status leaves htmlUrl null and
                    // flagPage false.
                    if(conn.getResponseCode() == 200){

                        flagPage = true;
                        InputStream inputStream = conn.getInputStream();
                        byte[] readInputStream = ToolClass.inputStreamToByte(inputStream);
                        String dataStr = new String(readInputStream, "UTF-8");

                        // If data is absent, optJSONObject returns null and the next line throws,
                        // so the catch resets flagPage to false even though it was set true above.
                        JSONObject obtItem = new JSONObject(dataStr).optJSONObject("data");
                        htmlUrl = obtItem.optString("url");

                    }else{
                        flagPage = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    flagPage = false;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                if (flagPage) {
                            flagPage = true;

                            Log.e("TAG", "htmlData="+htmlUrl);
                           ToolClass.loadHtml(context, user_instruction_webview, htmlUrl);
                } else {
                    Log.e("TAG", "user instructions page could not be loaded");
                }

            }
        }.execute();
    }
}
