/*
 * Displays the activity_gpage7 layout and attaches a PicMaxtriListener, built around the same
 * ImageView, as that image's touch listener so that it handles touches on the picture.
 */
package com.lanvirel.sibuhome_v3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.utils.PicMaxtriListener;

public class GPage7Activity extends Activity {
	private ImageView gsgg_7;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpage7);
		
		gsgg_7=(ImageView)findViewById(R.id.gsgg_7);
		//图片=------开启关闭图片监听
		gsgg_7.setOnTouchListener(new PicMaxtriListener(gsgg_7));
	}
	

}
