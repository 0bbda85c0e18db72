/*
 * Shows the result of an authorization lookup passed in through the launching Intent. The "result"
 * extra is loaded into a WebView, and the layout is chosen from the "type", "flag" and "cl"
 * extras. Types "stop" and "black" share a list layout that differs only in its label text.
 * Otherwise flag 0, 1 or 2 picks a layout family and cl picks its variant, and flags 0 and 2 also
 * show a VIP icon set from "is_wsh". Each path writes a timestamp, tiles the "watermark" extra
 * over a 10 by 8 table and rotates that table; onClick handles the share and VIP icons from the
 * same Intent's extras.
 */
package com.lanvirel.mobilesibu.d_authorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanvirel.mobilesibu.i_sibu.life.LifeDetailsActivity;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**查授权返回成功界面 */ 
public class AuthCheck_SuccessActivity extends Activity implements View.OnClickListener{
	/**
	 * Maps each name in the "params" extra to the Intent string extra of that name; filled by
	 * init.
	 */
	private HashMap<String, String> data;
	private String[] params;	
	private Intent intent;
	private TextView t0,t1,t2,t3,t4,t5,t6,t7,t8,t9,t10;		
	private TextView wxname,wxnumber,realname,waterMark_time;
	private ImageView title_icon,content_icon;
	private WebView webView;
	private String resultStr;
	private Context context;
	private TextView tv_black_list;
	/**
	 * -2 and -1 are the values of ViewGroup.LayoutParams.WRAP_CONTENT and MATCH_PARENT.
	 */
	private final int WC = -2;
	private final int FP = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		//获取从查授权主页传来的数据
		intent=getIntent();
		resultStr=intent.getStringExtra("result");
		
		L.e("cl--------->"+intent.getStringExtra("cl"));
		
		// The stop and black types are checked before flag, so either of them takes precedence
		// over whatever flag holds.
		if(!"".equals(intent.getStringExtra("type")) && intent.getStringExtra("type").equals("stop"))
		{
			
			setContentView(R.layout.activity_black_list);
			webView=(WebView) findViewById(R.id.webView);			
			ToolClass.loadHtml(this, webView, resultStr);
			tv_black_list=(TextView) findViewById(R.id.tv_black_list);
			tv_black_list.setText(R.string.stop_list_text);
			LinearLayout share_icon=(LinearLayout) findViewById(R.id.share_icon);
			share_icon.setOnClickListener(this);
			blackList();
			blackInitWaterMark();
		}
		else if(!"".equals(intent.getStringExtra("type")) && intent.getStringExtra("type").equals("black"))
		{
			
			setContentView(R.layout.activity_black_list);
			webView=(WebView) findViewById(R.id.webView);
			ToolClass.loadHtml(this, webView, resultStr);
			tv_black_list=(TextView) findViewById(R.id.tv_black_list);
			tv_black_list.setText(R.string.black_list_text);
			LinearLayout share_icon=(LinearLayout) findViewById(R.id.share_icon);
			share_icon.setOnClickListener(this);
			blackList();
			blackInitWaterMark();
		}
		else if(intent.getIntExtra("flag",0)==0){//微信平台	
			// cl 1 and 3 load the same layout, while cl 2 loads the variant layout.
			if("1".equals(intent.getStringExtra("cl"))){
				setContentView(R.layout.auth_success_weixin);
				webView=(WebView) findViewById(R.id.webView);
				ToolClass.loadHtml(this, webView, resultStr);
			}else if("2".equals(intent.getStringExtra("cl"))){
				setContentView(R.layout.auth_success_weixin_zmc);
				webView=(WebView) findViewById(R.id.webView);	
				ToolClass.loadHtml(this, webView, resultStr);
			}
			else if("3".equals(intent.getStringExtra("cl"))){
				setContentView(R.layout.auth_success_weixin);
				webView=(WebView) findViewById(R.id.webView);
				ToolClass.loadHtml(this, webView, resultStr);
			}
			ImageView vip_icon=(ImageView) findViewById(R.id.vip_icon);
			vip_icon.setOnClickListener(this);
			LinearLayout share_icon=(LinearLayout) findViewById(R.id.share_icon);
			share_icon.setOnClickListener(this);
			//处理是否是vip用户
			if(Integer.parseInt(intent.getStringExtra("is_wsh"))==1){
				vip_icon.setBackgroundResource(R.drawable.vip_yes);
			}else if(Integer.parseInt(intent.getStringExtra("is_wsh"))==0){
				vip_icon.setBackgroundResource(R.drawable.vip_no);
			}
			init(0);
			initWaterMark();
		}else if(intent.getIntExtra("flag",0)==1){//旺旺平台
			if("1".equals(intent.getStringExtra("cl"))){
				setContentView(R.layout.auth_success_wangwang);
				webView=(WebView) findViewById(R.id.webView);
				ToolClass.loadHtml(this, webView, resultStr);
			}else if("2".equals(intent.getStringExtra("cl"))){
				setContentView(R.layout.auth_success_wangwang_zmc);
				webView=(WebView) findViewById(R.id.webView);
				ToolClass.loadHtml(this, webView, resultStr);
			}
			else if("3".equals(intent.getStringExtra("cl"))){
				setContentView(R.layout.auth_success_wangwang);
				webView=(WebView) findViewById(R.id.webView);
				ToolClass.loadHtml(this, webView, resultStr);
			}
			LinearLayout share_icon=(LinearLayout) findViewById(R.id.share_icon);
			share_icon.setOnClickListener(this);
			init(1);
			initWaterMark();
		}else if(intent.getIntExtra("flag",0)==2){
			if("1".equals(intent.getStringExtra("cl"))){
				setContentView(R.layout.auth_success_weixin);
				webView=(WebView) findViewById(R.id.webView);
				ToolClass.loadHtml(this, webView, resultStr);
			}else if("2".equals(intent.getStringExtra("cl"))){
				setContentView(R.layout.auth_success_weixin_zmc);
				webView=(WebView) findViewById(R.id.webView);
				ToolClass.loadHtml(this, webView, resultStr);
			}
			else if("3".equals(intent.getStringExtra("cl"))){
				setContentView(R.layout.auth_success_weixin);
				webView=(WebView) findViewById(R.id.webView);
				ToolClass.loadHtml(this, webView, resultStr);
			}
			ImageView vip_icon=(ImageView) findViewById(R.id.vip_icon);
			vip_icon.setOnClickListener(this);
			LinearLayout share_icon=(LinearLayout) findViewById(R.id.share_icon);
			share_icon.setOnClickListener(this);
			if(Integer.parseInt(intent.getStringExtra("is_wsh"))==1){
				vip_icon.setBackgroundResource(R.drawable.vip_yes);
			}else if(Integer.parseInt(intent.getStringExtra("is_wsh"))==0){
				vip_icon.setBackgroundResource(R.drawable.vip_no);
			}
			init(2);
			initWaterMark();
		}
		// The rotation is applied after filling, to whichever watermark table the branch built and
		// stored in tableLayout.
		rotateWaterMark(tableLayout);
	}
	/*
	 * 加载黑名单返回的黑名单水印时间信息
	 */
	public void blackList(){
		// The list layouts use their own timestamp view, black_waterMark_time, in place of the
		// waterMark_time view that init fills.
		waterMark_time=(TextView) findViewById(R.id.black_waterMark_time);
		waterMark_time.setText(getSystemTime());
	}
	/***添加水印*/
	private TableLayout tableLayout;
	/**
	 * Fills watermark_laytout with 10 rows of 8 inflated cells, 80 in all, each showing the same
	 * "watermark" extra; stretched columns give the cells of a row equal width.
	 */
	private void initWaterMark(){
		LayoutInflater mInflater = LayoutInflater.from(this);
		
		tableLayout = (TableLayout) findViewById(R.id.watermark_laytout);
		tableLayout.setStretchAllColumns(true);// 设置tableLayout里面所有的子组件在宽度上都是一样的
		for (int i = 0; i < 10; i++) {// 表的行数
			TableRow tableRow = new TableRow(this);
			for (int j = 0; j < 8; j++) {// 表的列数
				View view = mInflater.inflate(R.layout.item_watermark, null);
				TextView watermark = (TextView) view
						.findViewById(R.id.id_watermark_num);
				watermark.setText(intent.getStringExtra("watermark"));
				tableRow.addView(view);
			}
			tableLayout.addView(tableRow, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	//黑名单水印
	private void blackInitWaterMark() {
		// Builds the same 10 by 8 grid as initWaterMark, but in black_watermark_laytout of the
		// list layout.
		LayoutInflater mInflater = LayoutInflater.from(this);
		tableLayout = (TableLayout) findViewById(R.id.black_watermark_laytout);
		tableLayout.setStretchAllColumns(true);// 设置tableLayout里面所有的子组件在宽度上都是一样的
		for (int i = 0; i < 10; i++) {// 表的行数
			TableRow tableRow = new TableRow(this);
			for (int j = 0; j < 8; j++) {// 表的列数
				View view = mInflater.inflate(R.layout.item_watermark, null);
				TextView watermark = (TextView) view
						.findViewById(R.id.id_watermark_num);
				watermark.setText(intent.getStringExtra("watermark"));
				tableRow.addView(view);
			}
			tableLayout.addView(tableRow, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	private void rotateWaterMark(TableLayout tableLayout) {
		Display display = getWindowManager().getDefaultDisplay();
		int widht = display.getWidth();
		int height = display.getHeight();
		
		// The pivot is given in absolute pixels, at the display width and a third of its height; a
		// 1080 by 1920 display rotates about (1080, 640).
		RotateAnimation rotateAnimation = new RotateAnimation(0, -45, widht, height/3);
		// A 1 ms duration with fillAfter makes the -45 degree turn near instant and keeps the
		// table drawn rotated after it ends.
		rotateAnimation.setDuration(1); // 动画时间
		rotateAnimation.setFillAfter(true); // 保持动画结果
		
		tableLayout.startAnimation(rotateAnimation); // 启动动画
	}
	
	//给各控件赋值
	private void init(int flag){
		waterMark_time=(TextView) findViewById(R.id.waterMark_time);
		
		// Each name in params becomes a key of data, holding that extra's value or null when the
		// extra is absent.
		params=intent.getStringArrayExtra("params");
		data=new HashMap<String, String>();
		int len=params.length;
    	for(int i=0;i<len;i++){
    		data.put(params[i], intent.getStringExtra(params[i]));
    	}
    	waterMark_time.setText(getSystemTime());
	}
	
	//获取当前系统时间
	@SuppressLint("SimpleDateFormat")
	private String getSystemTime(){
		// Formats the current time in the default time zone as year-month-day hour:minute:second
		// on a 24-hour clock.
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date());//当前系统时间
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_icon:
				// The title, content, image and link to share all come from the launching Intent's
				// extras.
				ToolClass.realizeShare(context, 
										intent.getStringExtra("shareTitle"), 
										intent.getStringExtra("shareContent"), 
										intent.getStringExtra("shareImage"), 
										intent.getStringExtra("clickSkipUrl"));
			break;
		case R.id.vip_icon://处理是否是微商联盟用户
			String wsh_url=intent.getStringExtra("wsh_url");
			String top=intent.getStringExtra("top");
			// LifeDetailsActivity opens only when wsh_url is non-empty and is given the top extra
			// as well; otherwise the tap does nothing.
			if(wsh_url!=null && !"".equals(wsh_url)){
				Log.e("HomeActivity", "查授权里面的微商联盟的url:"+wsh_url);
				Intent it = new Intent(AuthCheck_SuccessActivity.this,LifeDetailsActivity.class);
				it.putExtra("url", wsh_url);
				it.putExtra("top", top);
				startActivity(it);
			}
			break;
		}
	}
}
