/*
 * Settings-style row with a left icon, a label and one of two top divider lines, configured from
 * custom XML attributes and adjustable later through setters. initData reads the attributes with
 * fallback resources, then initView inflates the layout and applies them; isLongline picks which
 * divider is shown and sets the other to GONE.
 */
package com.raldezo.activity.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

public class MineItemdefineview extends RelativeLayout implements
		View.OnClickListener {
	private ImageView iv_mine_left;
	private int imageview_left;
	public String namespace = "http://schemas.android.com/apk/res/com.lanvirel.sibuhome_v3";
	private TextView tv_mineitem;
	private String mineitem;
	private View iv_line_up_720;
	private View iv_line_up_640;
	private int image_line_up_720;
	private int image_line_up_640;
	private boolean isLongline;

	/**
	 * Without attributes the fields keep their defaults: a null label, icon resource 0 and
	 * isLongline false, so the 640 divider is the one shown.
	 */
	public MineItemdefineview(Context context) {
		super(context);
		initView();
	}

	/**
	 * Attributes are read before inflation so initView can apply the values.
	 */
	public MineItemdefineview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context, attrs);
		initView();

	}

	@Override
	public void onClick(View v) {

	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.mine_item, this);
		iv_mine_left = (ImageView) view.findViewById(R.id.iv_mine_left);
		tv_mineitem = (TextView) view.findViewById(R.id.tv_mineitem);
		iv_line_up_720 = (View) view.findViewById(R.id.iv_line_up_720);
		iv_line_up_640 = (View) view.findViewById(R.id.iv_line_up_640);
		tv_mineitem.setText(mineitem);
		iv_mine_left.setImageResource(imageview_left);
		if (isLongline) {
			iv_line_up_720.setVisibility(View.VISIBLE);
			iv_line_up_640.setVisibility(View.GONE);
			iv_line_up_720.setBackgroundResource(image_line_up_720);
		} else {
			iv_line_up_640.setVisibility(View.VISIBLE);
			iv_line_up_720.setVisibility(View.GONE);
			iv_line_up_640.setBackgroundResource(image_line_up_640);
		}
	}

	private void initData(Context context, AttributeSet attrs) {
		mineitem = attrs.getAttributeValue(namespace, "mineitem");
		imageview_left = attrs.getAttributeResourceValue(namespace,
				"imageview_left", R.drawable.my_icon1);
		image_line_up_720 = attrs.getAttributeResourceValue(namespace,
				"image_line_up_720", R.color.image_line_up_720);
		image_line_up_640 = attrs.getAttributeResourceValue(namespace,
				"image_line_up_640", R.color.image_line_up_640);
		// Defaults to true, so XML use without this attribute shows the 720 divider, unlike the
		// one-argument constructor.
		isLongline = attrs.getAttributeBooleanValue(namespace, "isLongline", true);
	}

	public void setLeftImage(int imageresource) {
		iv_mine_left.setImageResource(imageresource);
	}

	/**
	 * Changes the background even while this line is hidden; it does not switch which divider is
	 * visible.
	 */
	public void setUpLine_720(int imageresource) {
		iv_line_up_720.setBackgroundResource(imageresource);
	}

	public void setUpLine_640(int imageresource) {
		iv_line_up_640.setBackgroundResource(imageresource);
	}

	public void setMineItem(String mineitemString) {
		tv_mineitem.setText(mineitemString);
	}

}
