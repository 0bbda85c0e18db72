/*
 * Shows a scan button and two call rows. Tapping scan starts CaptureActivity for a result. A
 * successful scan returns a string under "result", which is parsed as a URI and opened with a VIEW
 * intent. Each call row starts an ACTION_CALL intent to a fixed number.
 */
package com.lanvirel.sibuhome_v3.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.qrcode.core.CaptureActivity;

/**
 * 防伪验证主界面
 */
public class AntiFakeQueryActivity extends Activity implements View.OnClickListener {
    /** 扫一扫 */
    private TextView qrcode;
    
    /** 打电话 */
    private LinearLayout call1;
    
    /** 打电话 */
    private LinearLayout call2;
    
    private TextView tv_anti_fake;
    
    /**
     * Request code checked in onActivityResult; onClick passes the literal 1, which has the same
     * value.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_fake_query);
        
        qrcode = (TextView)findViewById(R.id.qrcode);
        qrcode.setOnClickListener(this);
        
        call1 = (LinearLayout)findViewById(R.id.call1);
        call1.setOnClickListener(this);
        
        call2 = (LinearLayout)findViewById(R.id.call2);
        call2.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrcode:
                Intent intent = new Intent();
                intent.setClass(AntiFakeQueryActivity.this, CaptureActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a CaptureActivity is already in the task, the
                // activities above it are cleared instead of stacking a second scanner.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
                break;
            case R.id.call1:
                // ACTION_CALL places the call directly without showing the dialer, which on
                // Android requires the CALL_PHONE permission.
                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000001"));
                startActivity(call);
                break;
            case R.id.call2:
                Intent call2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:02000000002"));
                startActivity(call2);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // A cancelled scan comes back with another result code, so nothing is opened.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The scanned text is used unchanged as the URI; for example, a scanned web
                    // address opens in whichever app handles that scheme.
                    Uri content_url = Uri.parse(bundle.getString("result"));
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
