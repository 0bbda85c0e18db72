/*
 * Shows the bank card verification code step. The input box gets a one-pixel red border on a white
 * fill, and the title bar shows "完成". The confirm button changes colour while pressed. A click on
 * it forwards the bank, card and imageId extras this screen received to ItemBankcardActivity. The
 * back icon finishes the activity.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

//银行卡验证码
public class BankIdentifyingcodeActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout bankidentifyingcode_title;
	private EditText input_code;
	private TextView textTitle;
	private ImageView back;
	private TextView wancheng;// 完成按钮
	private Button setbank_success;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankidentifyingcode);
		input_code=(EditText) findViewById(R.id.input_code);
		setbank_success=(Button) findViewById(R.id.setbank_success);
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setShape(GradientDrawable.RECTANGLE);
		// setStroke takes its width in pixels, so the border is one pixel on every screen density.
		myGrad.setStroke(1,getResources().getColor(R.color.red) );// 设置边框粗细和颜色
		myGrad.setColor(Color.WHITE);// 内部颜色 
		input_code.setBackgroundDrawable(myGrad);
		bankidentifyingcode_title=(RelativeLayout) findViewById(R.id.bankidentifyingcode_title);
		textTitle = (TextView) bankidentifyingcode_title.getChildAt(0);// 标题栏
		wancheng = (TextView) bankidentifyingcode_title.findViewById(R.id.wancheng);
		back = (ImageView) bankidentifyingcode_title.findViewById(R.id.back_icon);// 返回键
		wancheng.setVisibility(View.VISIBLE);
		wancheng.setText("完成");
		wancheng.setGravity(Gravity.CENTER);
		textTitle.setText("我的银行卡");
		back.setOnClickListener(this);
		setbank_success.setOnClickListener(this);
		// The touch listener swaps the colours for press feedback. It returns false so the event
		// still reaches the click listener set just above.
		setbank_success.setOnTouchListener(new View.OnTouchListener() 
		{
			@SuppressLint({ "ResourceAsColor", "ClickableViewAccessibility" })
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction()==MotionEvent.ACTION_DOWN) 
				{
					// On press the button turns white with red text, and on release it goes back
					// to the red drawable with white text.
					setbank_success.setBackgroundColor(Color.WHITE);
					setbank_success.setTextColor( Color.RED); 
				}
				if (event.getAction()==MotionEvent.ACTION_UP) 
				{
					setbank_success.setBackgroundResource(R.drawable.login_redbtn);
					setbank_success.setTextColor( Color.WHITE); 
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.setbank_success://完成,跳转到银行卡详情
			//获取由银行卡那边发送过来的三个参数
			Intent intent =getIntent();
			String bank=intent.getStringExtra("bank");
			String card=intent.getStringExtra("card");
			// -1 is passed on when the caller gave no image id.
			int imageId=intent.getIntExtra("imageId",-1);
			Intent intent2=new Intent(this,ItemBankcardActivity.class);
			//跳转传值
			intent2.putExtra("bank", bank);
			intent2.putExtra("card", card);
			intent2.putExtra("imageId", imageId);
			// This screen is not finished, so back from the card details returns to the code
			// entry.
			startActivity(intent2);
			break;
         case R.id.back_icon:
        	 finish();
        	 break;
		default:
			break;
		}
		
	}
	
	

}
