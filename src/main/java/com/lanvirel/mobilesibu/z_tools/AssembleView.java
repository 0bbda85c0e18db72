/*
 * Shows a loading indicator of two images that pulse against each other: one scales up from
 * nothing while the other shrinks to nothing, then both reverse. Size and speed come from XML
 * attributes in the levelMenuItem styleable. The animations and image fields are set only by the
 * constructors that take an AttributeSet, and startAnimation and stopAnimation rely on them.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvirel.sibuhome_v3.R;

public class AssembleView extends RelativeLayout{
	private ImageView mImageView01;
	private ImageView mImageView02;
	private ScaleAnimation scaleAnimation02;
	private ScaleAnimation scaleAnimation01;
	public AssembleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initInflater(context, attrs);
		}
	public AssembleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInflater(context, attrs);
		
	}
	public AssembleView(Context context) {
		super(context);
		initInflater(context);
	}
	private void initInflater(Context context) {
	}
	@SuppressLint("Recycle")
	private void initInflater(Context context, AttributeSet attrs) {
		LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.loading_assemable, this);
		//TypedArray获取xml的自定义属性
		TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.levelMenuItem);
		initWidget(typedArray);
		// Recycled only after initWidget has read both attribute values, since a recycled
		// TypedArray must not be read.
		typedArray.recycle();
	}
	private void initWidget(TypedArray typedArray) {
		mImageView01=(ImageView) findViewById(R.id.loading_01);
		mImageView02=(ImageView) findViewById(R.id.loading_02);
		//取自定义布局属性，默认值为2
		float imageViewSize=typedArray.getFloat(R.styleable.levelMenuItem_imageSize, 2f);
		int imageViewSpeed=typedArray.getInteger(R.styleable.levelMenuItem_animSpeed, 1000);
		initViewAnimation(mImageView01,mImageView02,imageViewSize,imageViewSpeed);
	}
	private void initViewAnimation(ImageView imageView01,ImageView imageView02,final float imageViewSize,int imageViewSpeed) {
		// Both pivot on the image centre; with size 2, image 01 goes from 0 to 2 while image 02
		// goes from 2 to 0 over the same duration.
		scaleAnimation01=new ScaleAnimation(0, imageViewSize, 0, imageViewSize,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scaleAnimation02=new ScaleAnimation(imageViewSize,0, imageViewSize, 0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scaleAnimation01.setDuration(imageViewSpeed);
		// REVERSE mode makes each repeat run backwards, so the two images keep swapping between
		// large and small for 1000 repeats.
		scaleAnimation01.setRepeatCount(1000);
		scaleAnimation01.setRepeatMode(Animation.REVERSE);
		scaleAnimation02.setDuration(imageViewSpeed);
		scaleAnimation02.setRepeatCount(1000);
		scaleAnimation02.setRepeatMode(Animation.REVERSE);
		imageView01.setAnimation(scaleAnimation01);
		imageView02.setAnimation(scaleAnimation02);
	}
	public void startAnimation(){
		Log.e("TAG", "startAnimation");
		scaleAnimation01.startNow();
		scaleAnimation02.startNow();
	}
	public void stopAnimation(){
		scaleAnimation01.cancel();
		scaleAnimation02.cancel();
		View parent = (View)mImageView01.getParent();
		// The VISIBLE check, together with setting GONE in the same call, means a second stop does
		// not restart the 500 ms fade.
		if(parent.getVisibility() == View.VISIBLE){
			parent.clearAnimation();
			Animation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500);
			parent.setAnimation(animation);
			animation.startNow();
			parent.setVisibility(View.GONE);
		}
	}
}
