/*
 * Shows a full-width password window whose titles depend on the "title" and "payTag" intent
 * extras, and fills a GridView with one image cell per slot counted by keyboardUtil. The payTag
 * values "zhifu", "shezhi1" and "shezhi2" each set the window title and hide pw_hint; "shezhi2"
 * also keeps the "password" extra in str1. Any other tag leaves the layout's own title and hint,
 * as with "payActivity" from PayPasswordSetActivity or no tag at all from
 * SibuPurseActivity.nextStep.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.purse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tools.KeyboardUtil;
import com.lanvirel.sibuhome_v3.R;

/**
 * 输入密码
 * 
 */
public class InputPasswordActivity extends Activity {
	private KeyboardUtil keyboardUtil;
	private GridView gridView;

	private String strTag;
	private Context context;
	private TextView tv_window_pw_title;

	private TextView pw_hint;

	private PwAdapter pwAdapter;

	/**
	 * Stays empty until the "shezhi2" step copies the password extra into it.
	 */
	private String str1 = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_pw_layout);
		setWindowWidth();
		context = this;
		Intent it = getIntent();
		if (it.getStringExtra("title") != "" && it.getStringExtra("title") != null) {
			((TextView) findViewById(R.id.tv_input_pw_title)).setText(it.getStringExtra("title"));
		}

		gridView = (GridView) findViewById(R.id.purse_pw_layout);
		pwAdapter = new PwAdapter();
		tv_window_pw_title = (TextView) findViewById(R.id.tv_window_pw_title);

		// Putting the constant first makes equals return false instead of throwing when no payTag
		// extra was sent.
		if ("zhifu".equals(it.getStringExtra("payTag"))) {
			tv_window_pw_title.setText("请输入当前的支付密码");
			((TextView) findViewById(R.id.pw_hint)).setVisibility(View.INVISIBLE);

		} else if ("shezhi1".equals(it.getStringExtra("payTag"))) {
			tv_window_pw_title.setText("请输入设置密码");
			((TextView) findViewById(R.id.pw_hint)).setVisibility(View.INVISIBLE);
		} else if ("shezhi2".equals(it.getStringExtra("payTag"))) {
			str1 = it.getStringExtra("password");
			tv_window_pw_title.setText("请确认密码");
			((TextView) findViewById(R.id.pw_hint)).setVisibility(View.INVISIBLE);
		}
		keyboardUtil.showKeyboard();

		gridView.setAdapter(pwAdapter);
	}

	/**
	 * Copies the window's current attributes, sets their width to the default display's width in
	 * pixels and writes them back, leaving the height unchanged.
	 */
	public void setWindowWidth() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
	}

	/**
	 * context was set to this activity in onCreate, so the cast succeeds and the password window
	 * closes.
	 */
	public void cancelPwWd(View v) {
		((Activity) context).finish();
	}

	/**
	 * Builds a fresh cell for every position and ignores convertView. Each cell is a LinearLayout
	 * filling its grid slot, holding a wrap-content ImageView with the water_off drawable, so all
	 * cells look the same. The cell count comes from keyboardUtil.getResourceNum().
	 */
	public class PwAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return keyboardUtil.getResourceNum();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setLayoutParams(layoutParams);
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(R.drawable.water_off);
			linearLayout.addView(imageView);
			return linearLayout;
		}

	}
}
