/*
 * Looks up a distributor's authorization by a WeChat or Wangwang account. The radio group picks
 * the platform, which selects both the type string sent to the server and the local history table
 * used for input suggestions. On each query the trimmed input is first added to that table if new.
 * It is then posted with a seconds timestamp and the device id. An "ok" reply carrying a data
 * object opens AuthCheck_SuccessActivity with every data field as a string extra.
 */
package com.lanvirel.mobilesibu.d_authorization;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 查授权: 输入微信号/旺旺号查询经销商授权，成功后把返回的 data 各字段作为 extra 交给 AuthCheck_SuccessActivity。
 * 每个平台的查询记录存在 RecordDB 的 table0(微信)/table1(旺旺) 中，作为输入提示。
 */
public class AuthorizationQueryActivity extends Activity implements View.OnClickListener {
	/**
	 * The index is the platform flag from getFlag: 0 maps to table0 and "weixin", 1 to table1 and
	 * "wangwang". RecordDB is created with one table per entry.
	 */
	private static final String[] TYPES = { "weixin", "wangwang" };
	private AutoCompleteTextView et_view;
	private RadioGroup radioGroup;
	private RecordDB recordDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorization_query_main);
		et_view = (AutoCompleteTextView) findViewById(R.id.auth_query_input);
		radioGroup = (RadioGroup) findViewById(R.id.auth_query_platform);
		recordDB = new RecordDB(this, TYPES.length);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showRecords();
			}
		});
		findViewById(R.id.auth_query_go).setOnClickListener(this);
		showRecords();
	}

	/** 0 微信, 1 旺旺 */
	private int getFlag() {
		// Any checked id other than the Wangwang button counts as WeChat, including -1 when
		// nothing is checked.
		return radioGroup.getCheckedRadioButtonId() == R.id.auth_query_wangwang ? 1 : 0;
	}

	private ArrayList<String> getRecords(int flag) {
		ArrayList<String> records = new ArrayList<String>();
		Cursor cursor = recordDB.select("table" + flag);
		while (cursor.moveToNext()) {
			records.add(cursor.getString(cursor.getColumnIndex(RecordDB.RECORD_CONTENT)));
		}
		cursor.close();
		return records;
	}

	private void showRecords() {
		// A fresh adapter is built on each call, so the suggestions follow platform switches and
		// newly saved entries.
		et_view.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, getRecords(getFlag())));
	}

	@Override
	public void onClick(View v) {
		String search = et_view.getText().toString().trim();
		if ("".equals(search)) {
			Toast.makeText(this, "请输入您要查询的信息！", Toast.LENGTH_SHORT).show();
			return;
		}
		final int flag = getFlag();
		// Duplicates are found by reading the whole table, so each text is stored once per
		// platform. The suggestions are rebuilt only when something was added.
		if (!getRecords(flag).contains(search)) {
			recordDB.insert(search, "table" + flag);
			showRecords();
		}
		// Whole seconds as a string, e.g. 12345678 ms gives "12345".
		String dt = String.valueOf(System.currentTimeMillis() / 1000);
		HttpRestClient.postHttp(this, search, TYPES[flag], dt, ToolClass.getDeviceId(this), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				if (!"ok".equals(response.optString("status")) || data == null) {
					Toast.makeText(AuthorizationQueryActivity.this, "该账号没有授权", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(AuthorizationQueryActivity.this, AuthCheck_SuccessActivity.class);
				ArrayList<String> params = new ArrayList<String>();
				for (Iterator<String> keys = data.keys(); keys.hasNext();) {
					String key = keys.next();
					params.add(key);
					intent.putExtra(key, data.optString(key));
				}
				// The key names go as the "params" array beside the field extras, and "flag"
				// carries the platform index.
				intent.putExtra("params", params.toArray(new String[params.size()]));
				intent.putExtra("flag", flag);
				startActivity(intent);
			}

			// Both failure overloads show the same offline toast, one for a JSON error body and
			// one for a plain-text body.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(AuthorizationQueryActivity.this, "断网啦，亲", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(AuthorizationQueryActivity.this, "断网啦，亲", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
