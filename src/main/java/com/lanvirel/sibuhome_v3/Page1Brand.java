/*
 * Brand page with four banner images. onCreate gives each banner a background drawable and
 * registers the activity itself as their click listener, and onClick picks the product activity
 * from the tapped view's id.
 */
package com.lanvirel.sibuhome_v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.dao.BeautyWater_Activity;
import com.lanvirel.sibuhome_v3.dao.BlueberryMask_activity;
import com.lanvirel.sibuhome_v3.dao.Icemask_Activity;
import com.lanvirel.sibuhome_v3.dao.ManMask_Activity;

public class Page1Brand extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page1_brand);

		//冰肌花楹轮播图
		ImageView iceFace = (ImageView) findViewById(R.id.pp_baner1);
		// The picture is set as the view's background, not as its image source.
		iceFace.setBackgroundResource((R.drawable.cp_banner1));
		// All four banners share this one listener, so a new banner needs both a
		// setOnClickListener(this) here and a case in onClick.
		iceFace.setOnClickListener(this);
		
		//男士黑炭
		ImageView ManFace = (ImageView) findViewById(R.id.pp_baner2);
		ManFace.setBackgroundResource(R.drawable.cp_banner);
		ManFace.setOnClickListener(this);
		
		//冰肌美水 白痘修复
		ImageView beautyWater=( ImageView) findViewById(R.id.pp_baner3);
		beautyWater.setBackgroundResource(R.drawable.cp_banner2_03);
		beautyWater.setOnClickListener(this);
		
		//面膜盒
		ImageView BlueberryFace = (ImageView) findViewById(R.id.pp_baner4);
		BlueberryFace.setBackgroundResource(R.drawable.cp_banner2);
		BlueberryFace.setOnClickListener(this);	
	}
	
	/**
	 * 品牌里面单击事件
	 * */
	@Override
	public void onClick(View v) {
		// Each banner opens its own product: pp_baner1 Icemask_Activity, pp_baner2 ManMask_Activity,
		// pp_baner3 BeautyWater_Activity and pp_baner4 BlueberryMask_activity. Any other id does nothing.
		switch (v.getId()) {
		case R.id.pp_baner1:
			Intent inten1=new Intent(this,Icemask_Activity.class);
			// Each tap starts a new product activity on top; this page is not finished, so it
			// stays on the back stack.
			startActivity(inten1);
			break;
		case R.id.pp_baner2:
			Intent inten2=new Intent(this,ManMask_Activity.class);
			startActivity(inten2);
			break;
		case R.id.pp_baner3:
			Intent inten3=new Intent(this,BeautyWater_Activity.class);
			startActivity(inten3);
			break;
		case R.id.pp_baner4:
			Intent inten4=new Intent(this,BlueberryMask_activity.class);
			startActivity(inten4);
			break;
		default:
			break;
		}
	}

}
