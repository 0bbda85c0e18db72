/*
 * Displays the activity_gpage0 layout and attaches a PicMaxtriListener, built around the same
 * ImageView, as that image's touch listener so that it handles touches on the picture.
 */
package com.lanvirel.sibuhome_v3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.utils.PicMaxtriListener;

public class GPage0Activity extends Activity {
	private ImageView jtgg_0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpage0);
		
		jtgg_0=(ImageView)findViewById(R.id.jtgg_0);
		//图片=------开启关闭图片监听
		jtgg_0.setOnTouchListener(new PicMaxtriListener(jtgg_0));
	}
	

}
