/*
 * Shows the add-card layout and, once findView has bound the commit button, sends the user to
 * IdentityVerificationActivity, the first step of the card-binding chain.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvirel.sibuhome_v3.R;

/**
 * 添加存蓄卡
 * 
 */
public class AddBankCardActivity extends Activity {

	Button addbankcard_commit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankcard);
		findView();
	}
	
	/**
	 * 绑定控件并设置提交按钮的点击事件
	 */
	private void findView(){
		
		addbankcard_commit = (Button)findViewById(R.id.addbankcard_commit);
		addbankcard_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// No card data is read or passed on: the next screen starts from an empty intent
				// and this one stays on the back stack.
				startActivity(new Intent(AddBankCardActivity.this,IdentityVerificationActivity.class));
			}
		});
	}
}
