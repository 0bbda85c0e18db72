/*
 * Compound row that inflates a layout with two text views, a contact phone and a call label, whose
 * starting texts come from custom XML attributes looked up by namespace and name.
 */
package com.raldezo.activity.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

public class ContactWayItem extends RelativeLayout  implements View.OnClickListener {
	private String contactphone;
	private String hitcall;
	private TextView tv_contactphone;
	private TextView tv_hitcall;
	private String namespace = "http://schemas.android.com/apk/res/com.lanvirel.sibuhome_v3";

	public ContactWayItem(Context context) {
		super(context);
		initView();
	}

	/**
	 * initData must run before initView, because initView copies the read values into the text
	 * views; with the one-argument constructor both values stay null.
	 */
	public ContactWayItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context, attrs);
		initView();
	}
	
	public void initView() {
		View view = View.inflate(getContext(), R.layout.contactway_item, this);
		tv_contactphone = (TextView) view.findViewById(R.id.tv_contactphone);
		tv_hitcall = (TextView) view.findViewById(R.id.tv_hitcall);

		tv_contactphone.setText(contactphone);
		tv_hitcall.setText(hitcall);
	}
	
	public void initData(Context context, AttributeSet attrs) {

		contactphone = attrs.getAttributeValue(namespace, "contactphone");

		hitcall = attrs.getAttributeValue(namespace, "hitcall");
	}

	@Override
	public void onClick(View v) {

	}
	public void setContactphone(String contactphoneString){
		tv_contactphone.setText(contactphoneString);
	}
	public void setHitcall(String hitcallString){
		tv_hitcall.setText(hitcallString);
	}

	/**
	 * Returns the value read from XML, not text set later through setContactphone.
	 */
	public String getText(){
		return contactphone;
	}
}
