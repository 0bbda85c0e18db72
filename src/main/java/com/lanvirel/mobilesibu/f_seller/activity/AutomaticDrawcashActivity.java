/*
 * Shows the automatic withdrawal settings passed in by the caller. The bank name, account number,
 * withdrawal time and account holder's name all come from intent extras and are only displayed.
 * The back icon is the only click target and finishes the activity.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

public class AutomaticDrawcashActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout automatic_rawcash_title;
	private ImageView back;
	private TextView titleText;
	private TextView draw_bank_account;
	private TextView drawing_time;
	private TextView draw_person_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_automatic_rawcash);
		automatic_rawcash_title=(RelativeLayout) findViewById(R.id.automatic_rawcash_title);
		titleText = (TextView) automatic_rawcash_title.getChildAt(0);
		draw_bank_account=(TextView) findViewById(R.id.draw_bank_account);
		drawing_time=(TextView) findViewById(R.id.drawing_time);
		draw_person_name=(TextView) findViewById(R.id.draw_person_name);
		back = (ImageView) automatic_rawcash_title.findViewById(R.id.back_icon);
		titleText.setText("自动提现");
		//拿到intent跳转过来的值
		Intent intent =getIntent();
		String bank=intent.getStringExtra("bank_name");
		String draw_time=intent.getStringExtra("draw_time");
		String name=intent.getStringExtra("name");
		String bank_account=intent.getStringExtra("bank_account");
		drawing_time.setText(draw_time);
		draw_person_name.setText(name);
		// Bank and account are joined as "bank(account)", for example "X" and "1234" give
		// "X(1234)". A missing extra appears as "null" through string concatenation.
		draw_bank_account.setText(bank+"("+bank_account+")");
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:// 返回键
			finish();
			break;
		}
	}
}
