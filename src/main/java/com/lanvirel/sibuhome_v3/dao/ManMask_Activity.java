/*
 * Shows nine fixed images on one screen. onCreate inflates the layout, finds nine image views by
 * id, and then gives each a drawable as its background. The layout must be set before the
 * findViewById calls, because they search only the inflated view tree and would find nothing
 * earlier.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;

public class ManMask_Activity extends Activity {
	private ImageView im111;
	private ImageView im222;
	private ImageView im333;
	private ImageView im444;
	private ImageView im555;
	private ImageView im666;
	private ImageView im777;
	private ImageView im888;
	private ImageView im999;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manmask);
		im111 = (ImageView)findViewById(R.id.im111);
		im222 = (ImageView)findViewById(R.id.im222);
		im333 = (ImageView)findViewById(R.id.im333);
		im444 = (ImageView)findViewById(R.id.im444);
		im555 = (ImageView)findViewById(R.id.im555);
		im666 = (ImageView)findViewById(R.id.im666);
		im777 = (ImageView)findViewById(R.id.im777);
		im888 = (ImageView)findViewById(R.id.im888);
		im999 = (ImageView)findViewById(R.id.im999);
		
		// Each view takes the drawable with the same digit, so im111 gets man_mask_1 and so on up
		// to im999 with man_mask_9. As backgrounds, the images are stretched to each view's size.
		im111.setBackgroundResource(R.drawable.man_mask_1);
		im222.setBackgroundResource(R.drawable.man_mask_2);
		im333.setBackgroundResource(R.drawable.man_mask_3);
		im444.setBackgroundResource(R.drawable.man_mask_4);
		im555.setBackgroundResource(R.drawable.man_mask_5);
		im666.setBackgroundResource(R.drawable.man_mask_6);
		im777.setBackgroundResource(R.drawable.man_mask_7);
		im888.setBackgroundResource(R.drawable.man_mask_8);
		im999.setBackgroundResource(R.drawable.man_mask_9);
	}
}
