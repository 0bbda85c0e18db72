/*
 * Shows an invitation code as text and as a QR image, with a button to copy it. The code first
 * comes from a JSON list cached in preferences, taking the first entry with status "0". If none is
 * found and CommonUtil.checkAccess allows it, a new code is requested from the server.
 * showInviteCode is the one place that stores the code, fills the text and draws the QR bitmap.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.ResponseCodeFilterHandle;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.bean.AddInvitecode;
import com.raldezo.bean.InvitecodeItem;

/**
 * 邀请注册界面：展示一个未使用的邀请码及其二维码，新用户扫码或在注册时填写该邀请码。
 * 本地缓存的邀请码列表里没有未使用的码时，向服务器申请一个新的（需要有权限）。
 */
public class ServiceRegisterActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.iv_serviceregister_back)
	private ImageView iv_serviceregister_back;
	@ViewInject(R.id.tv_serviceregister_code)
	private TextView tv_serviceregister_code;
	@ViewInject(R.id.iv_serviceregister_qrcode)
	private ImageView iv_serviceregister_qrcode;
	@ViewInject(R.id.tv_serviceregister_copy)
	private TextView tv_serviceregister_copy;
	private String inviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceregister);
		ExampleApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		iv_serviceregister_back.setOnClickListener(this);
		tv_serviceregister_copy.setOnClickListener(this);
		String uid = SharedPreferencesUitls.getString(this, "uid", "");
		// The cache key includes the uid, so each account reads its own list.
		InvitecodeItem cached = GsonUtils.json2Bean(SharedPreferencesUitls.getString(this, "invitecodelist" + uid, ""), InvitecodeItem.class);
		if (cached != null && cached.data != null) {
			for (InvitecodeItem.InviteItem item : cached.data) {
				// List order decides: the first status "0" entry is shown, and onCreate returns
				// before the access check and the network call.
				if ("0".equals(item.status)) {
					showInviteCode(item.code);
					return;
				}
			}
		}
		if (CommonUtil.checkAccess(this)) {
			obtainInviteCode(uid);
		} else {
			// Without access only this toast appears, and the code area stays empty.
			Toast.makeText(this, "您的权限受限！", Toast.LENGTH_SHORT).show();
		}
	}

	private void obtainInviteCode(String uid) {
		String token = SharedPreferencesUitls.getString(this, "token", "");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.shop.example/agency/invitecode?token=" + token + "&uid=" + uid + "&at=add",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ServiceRegisterActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AddInvitecode result = GsonUtils.json2Bean(responseInfo.result, AddInvitecode.class);
						// The reply is parsed before the code check; when ResponseCodeHandle
						// accepts it, its inviteCode goes to showInviteCode, which ignores an
						// empty value.
						if (ResponseCodeFilterHandle.ResponseCodeHandle(ServiceRegisterActivity.this, responseInfo.result)) {
							showInviteCode(result.inviteCode);
						} else if (result != null && !TextUtils.isEmpty(result.msg)) {
							Toast.makeText(ServiceRegisterActivity.this, result.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void showInviteCode(String code) {
		// An empty code leaves the previous code, text and QR image untouched, so copy keeps using
		// the old value.
		if (TextUtils.isEmpty(code)) {
			return;
		}
		inviteCode = code;
		tv_serviceregister_code.setText(code);
		try {
			// The QR side is 200 dp in pixels, for example 600 at density 3, and the matrix is
			// requested at that size so each bit maps to one pixel.
			int size = (int) (200 * getResources().getDisplayMetrics().density);
			BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// Row-major fill: point (x, y) goes to index y*size+x, black where the matrix
					// bit is set and white elsewhere.
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			// RGB_565 is enough for a two-colour image and uses half the memory of ARGB_8888.
			iv_serviceregister_qrcode.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565));
		} catch (Exception e) {
			// If encoding fails the QR view is cleared, but the text code still shows.
			iv_serviceregister_qrcode.setImageBitmap(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_serviceregister_back:
			finish();
			break;
		case R.id.tv_serviceregister_copy:
			// Nothing is copied until a code has been shown.
			if (!TextUtils.isEmpty(inviteCode)) {
				((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(inviteCode);
				Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
