/*
 * Runs a three-page swipe-through intro: a ViewPager shows three pre-inflated page views, and each
 * time a page is selected its pictures are hidden and a chain of animations replays, with each
 * animation's end listener starting the next. While a finger drags on the first two pages, a
 * GestureDetector shifts each picture left at its own rate. On release, or when a page is selected
 * again, the pictures are laid back out at x positions captured on the first touch down, and that
 * restore relies on callers passing views in the same order the positions were recorded. On the
 * third page, a tap on the start button fades it out, builds a grid of cloud images that fade in
 * one after another, and flies the plane and flame upward. When the flame animation ends, the
 * screen closes and MainTabActivity opens.
 */
package com.lanvirel.sibuhome_v3;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class NavigationActivity extends Activity
{
	private ViewPager pager;
	/**
	 * Holds the three page views in a fixed order; index 0, 1 and 2 map to the page1, page2 and
	 * page3 layouts and to the cases in onPageSelected.
	 */
	private List<View> pages = null;
	private View page1,page2,page3;
	/**
	 * Checked in onCreate so the indicator matches page 0 before any page change; afterwards
	 * onPageSelected checks the RadioGroup child at position%3 instead.
	 */
	private RadioButton first_rb;
	
	/**
	 * Assigned lazily, by the page-one intro chain (scale1, translate1, translate2, alpha) or by
	 * the first touch down, not in onCreate.
	 */
	private ImageView fangdajing,heiyuan,phone,wangdian,shouquan,fangfwei,x1,x2,x3,x4,x5;   //page1的各个资源ID
	/**
	 * Looked up eagerly in onCreate because scale2 and its chain use these fields without looking
	 * them up again.
	 */
	private ImageView heiyuan2,dengguang2,shouji2,shuji2,bijiben2;   //page2的各个资源ID
	private ImageView tiyan_bg_circle3,tiyan_plane_icon3,tiyan_fire3,tiyan_lijitiyan_icon3;
	private TextView text31;
	
	private int currPage=1;	
	private int s=5;
	/**
	 * Page index before the current selection; onScroll and onPageSelected copy currPage into it,
	 * and onPageSelected tests lastPage==1 with currPage==0 to detect a swipe from index 1 back to
	 * index 0.
	 */
	private int lastPage = 1;  //上一个页面
	
	private TableLayout tableLayout; //便于使用TableLayout

	/**
	 * Left x of each page-one picture as captured on the first touch down, in the order
	 * fangdajing, heiyuan, phone, wangdian, shouquan, fangfwei, x1 to x5; moveBack reads them by
	 * cursor, so every restore sequence must follow this order.
	 */
	float[] position = new float[11] ;
	/**
	 * Same for the five page-two pictures, in the order heiyuan2, dengguang2, shouji2, shuji2,
	 * bijiben2.
	 */
	float[] position1 = new float[5];  
	/**
	 * Cursor into position; moveBack advances it once per call and wraps it to 0 after the
	 * eleventh, so a full restore of eleven views leaves it at 0 for the next one.
	 */
	private int currPosition = 0;   //默认从第一个子View
	/**
	 * Cursor into position1, wrapping after five calls.
	 */
	private int currPosition1 = 0;
	/**
	 * True until the first touch down has captured page-one positions; clearing it keeps later
	 * downs, made after pictures have been shifted, from overwriting the originals.
	 */
	private boolean page1PositionsPending = true;
	private boolean isMove = false;
	/**
	 * Page-two positions are captured only on a touch down while index 0 is showing, before any
	 * drag could have moved page two's pictures, and then this flag is cleared.
	 */
	protected boolean page2PositionsPending = true;

	protected boolean isFling;
	/**
	 * X of the last touch down and touch up on the pager; in onTouch, their distance decides
	 * whether pictures snap back.
	 */
	protected float down;
	protected float up;
	
	/**
	 * Receives every touch event from the pager's touch listener; its onScroll drives the
	 * per-picture drift.
	 */
	GestureDetector detector;  
	int width;  //屏幕宽度
	int hei ;   //屏幕高度
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		
		//获得屏幕的宽度
		DisplayMetrics metric = new DisplayMetrics();
		// width feeds the swipe threshold in onTouch; hei sets the start offset of the plane and
		// flame rise.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		hei = metric.heightPixels;  // 屏幕高度（像素）
		
		/*
		 * 手势刷过效果实现
		 */
		detector = new GestureDetector(getApplicationContext(), new OnGestureListener()
		{
			@Override
			public boolean onSingleTapUp(MotionEvent arg0)
			{
				return false;
			}
			
			@Override public void onShowPress(MotionEvent arg0)
			{
				
			}
			
			// moveX is the distance scrolled since the previous scroll callback, positive when the
			// finger moves left. Each picture on the showing page moves by that amount times its
			// own factor, so with moveX 10 on page one, phone moves 40 px and x1 moves 16 px.
			// Returning false leaves the event to the pager.
			@Override public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float moveX, float arg3)
			{
				if(pager.getCurrentItem()==0){
					lastPage = currPage;
					draw(moveX, fangdajing, 3.0f);
					draw(moveX, heiyuan, 2.0f);
					draw(moveX, phone, 4.0f);
					draw(moveX, wangdian, 2.8f);
					draw(moveX, shouquan, 2.3f);
					draw(moveX, fangfwei, 2.1f);		
					
					draw(moveX, x1, 1.6f);
					draw(moveX, x2, 1.9f);
					draw(moveX, x3, 2.1f);
					draw(moveX, x4, 2.4f);
					draw(moveX, x5, 2.7f);
									
				}
				if(pager.getCurrentItem()==1){
					lastPage = currPage;
					draw(moveX, heiyuan2, 1.0f);
					draw(moveX, dengguang2, 2.7f);
					draw(moveX, shouji2, 1.7f);
					draw(moveX, shuji2, 2.5f);
					draw(moveX, bijiben2, 2.3f);	
				}
		
				return false;
			}
			// 监听左右滑动1
			@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
			private void draw(float moveX,View view,float scale)
			{
				// Only leftward scrolls move anything; pictures go back only through moveBack. The
				// new left is the current left minus moveX*scale, truncated to int, and layout
				// keeps the width, height and top from getY, so each call adds to the previous
				// offset rather than starting over.
				if (moveX > 0) {
					
					int left = view.getLeft();
					int bottom = view.getTop();
					int right = view.getRight();
					int top = view.getRight();
					int left2 = left - (int)(moveX * scale);
					view.layout(left2,(int)view.getY(),left2 + view.getWidth(),(int)(view.getY() + view.getHeight()));									
					view.invalidate();	
				}
			}
			
			@Override public void onLongPress(MotionEvent arg0)
			{
			}
			
			// 监听上左右下滑动  
			@Override public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
			{
				// Records that a fling happened and returns false so the pager still handles it.
				isFling = true;
				return false;
			}
			
			@Override public boolean onDown(MotionEvent arg0)
			{
				return false;
			}
		});
		
		first_rb =(RadioButton)findViewById(R.id.first_rb);
		first_rb.setChecked(true);
		pages = new ArrayList<View>(); 
		pager = (ViewPager)findViewById(R.id.viewpager);		
		// Each page is inflated once and kept; the adapter adds and removes these same instances,
		// so the field references and any layout offsets on them stay valid across page changes.
		page1 = View.inflate(getBaseContext(),R.layout.page1,null);
		page2 = View.inflate(getBaseContext(),R.layout.page2,null);
		page3 = View.inflate(getBaseContext(),R.layout.page3,null);

			
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
			
		
		heiyuan2 = (ImageView)page2.findViewById(R.id.heiyuan2);  //page2的各个资源ID
		dengguang2 = (ImageView)page2.findViewById(R.id.dengguang2);
		shouji2 = (ImageView)page2.findViewById(R.id.shouji2);
		shuji2 = (ImageView)page2.findViewById(R.id.shuji2);
		bijiben2 = (ImageView)page2.findViewById(R.id.bijiben2);

		tiyan_bg_circle3=(ImageView) page3.findViewById(R.id.tiyan_bg_circle3);  //体验页面的各个资源ID
		tiyan_plane_icon3 = (ImageView) page3.findViewById(R.id.tiyan_plane_icon3);
		tiyan_fire3 = (ImageView) page3.findViewById(R.id.tiyan_fire3);
		tiyan_lijitiyan_icon3 = (ImageView) page3.findViewById(R.id.tiyan_lijitiyan_icon3);
		text31 = (TextView) page3.findViewById(R.id.text31);
		
		/*
		 * 体验页面里"立即体验"按钮动画效果
		 */
		tiyan_lijitiyan_icon3.setOnClickListener(new OnClickListener() {		
			
			
			
			@SuppressWarnings("deprecation") @Override
			public void onClick(View v) {				
				// Removing the listener first makes the sequence run once; a second tap would
				// otherwise add another ten rows of clouds and start the exit again.
				v.setOnClickListener(null);
				// The button and its caption share one fade-out, so both fade over the same 500 ms
				// and stay hidden through fillAfter.
				AlphaAnimation aa = new AlphaAnimation(1.0f,0.0f);  //设置透明渐变
				aa.setDuration(500);
				aa.setFillAfter(true);
				tiyan_lijitiyan_icon3.startAnimation(aa);
				text31.startAnimation(aa);
				
				
				tableLayout=(TableLayout)page3.findViewById(R.id.cloud);
			
				LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
				tableLayout.setStretchAllColumns(true);
				// The grid is r rows by c columns and must match the 10 by 8 bounds of an, because
				// the second loop walks an, not r and c.
				int c = 8;  //总共8列
				int r = 10;  //总共10行
				AlphaAnimation[][] an = new AlphaAnimation[10][8];
				
				// Plane and flame travel from half the screen height below their place to 500 px
				// above it over 2 s, speeding up; two objects are used so the flame can get its
				// own start offset.
				TranslateAnimation a1 = new TranslateAnimation(0, 0, hei/2, -500);
				a1.setDuration(2000);
				a1.setFillAfter(true);
				a1.setInterpolator(new AccelerateInterpolator());
				TranslateAnimation a2 = new TranslateAnimation(0, 0, hei/2, -500);	
				a2.setDuration(2000);
				a2.setFillAfter(true);
				a2.setInterpolator(new AccelerateInterpolator());
				/*
				 * 使用TableLayout生成云层并生成淡化效果
				 */
				
				for (int i = 0; i < r; i++) {
					TableRow tableRow = new TableRow(getApplicationContext());
					for (int k = 0; k < c; k++) {
						ImageView iv=new ImageView(getApplicationContext());
						iv.setImageResource(R.drawable.tiyan_cloudy_03);
						AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1); //从全透明 到 不透明
						alphaAnimation.setDuration(1000);
						// The delay grows with both row and column, so clouds appear from the
						// top-left corner outward: row 0 column 0 waits 50 ms, row 2 column 4
						// waits 3*50*5 = 750 ms, and row 9 column 7 waits 10*50*8 = 4000 ms.
						alphaAnimation.setStartOffset((i+1)*50*(k+1));
						alphaAnimation.setFillAfter(false);
						iv.setAnimation(alphaAnimation);
						an[i][k]= alphaAnimation;
						iv.setVisibility(View.INVISIBLE);
						tableRow.addView(iv);
					}
					tableLayout.addView(tableRow,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				}
	
				// Starts every cloud fade in row order. The loops do not wait, so reaching row 2
				// column 4 only marks the point in this pass where the plane and flame are
				// started; they begin right after the tap, not after that cloud's 750 ms delay.
				for(int m=0;m<an.length;m++){
					for(int n=0;n<an[m].length;n++){
						an[m][n].start();
						if(m==2&&n==4){
							tiyan_plane_icon3.startAnimation(a1);
							// The flame lags the plane by 100 ms; its listener is attached in the
							// same pass on the UI thread, before any animation frame could run it
							// to its end.
							a2.setStartOffset(100);
							tiyan_fire3.startAnimation(a2);
							a2.setAnimationListener(new AnimationListener() {							
								
								@Override public void onAnimationStart(Animation animation) {
									
								}
								
								@Override public void onAnimationRepeat(Animation animation) {
									
								}
								
								// Leaving happens when the fire animation ends, not when the
								// clouds finish. It closes this screen before opening
								// the main tab screen.
								@Override public void onAnimationEnd(Animation animation) {
									finish();
									Intent intent = new Intent(getApplicationContext(),MainTabActivity.class);
									startActivity(intent);
								}
							});
							
						}
					}
				}			
				

			}
		});

		
		scale1();  //第1个页面成像
			
	
		/*
		 * 实现轮换图片效果
		 */
		pager.setAdapter(new PagerAdapter()
		{	
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			// 得到滑动的position
			@Override
			public Object instantiateItem(ViewGroup container, int position) {				
				// Adds the stored page instance rather than building a new one and returns it as
				// the key, which is why isViewFromObject compares by identity.
				View view = pages.get(position);
				container.addView(view);
				return view;
			}
			// 移动到另一幅图片是移走上一幅
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same instance from the container; it stays in pages for reuse.
				View view = pages.get(position);
				container.removeView(view);
			}
		});
		
		
		/*
		 * 设定事件监听器，当改变轮换页面时实现不同事件，如不同图片消失或远处，也包含对于图片的回归
		 */
		pager.setOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int position) {
			}
			
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				
			}
			
			//监听页面滑动
			@Override
			public void onPageSelected(int position)
			{		
				// Set first, so the test below sees the new index in currPage and the previous one
				// in lastPage.
				currPage = position;		
								
				//从第一个页面移回时调用
				if(lastPage ==1 && currPage==0){
					// Only a move from index 1 to index 0 restores page one's pictures, with
					// eleven calls in position's order so the cursor wraps back to 0.
					if(pager.getCurrentItem()==0){
						moveBack(fangdajing,1);
						moveBack(heiyuan, 1);
						moveBack(phone, 1);
						moveBack(wangdian, 1);
						moveBack(shouquan, 1);
						moveBack(fangfwei, 1);
						moveBack(x1, 1);
						moveBack(x2, 1);
						moveBack(x3, 1);
						moveBack(x4, 1);
						moveBack(x5, 1);	
					}
				}
				

				//第二个页面回来时调用
				
				if(pager.getCurrentItem()==1){
					// Page two's five pictures are restored every time index 1 is selected,
					// whichever side the swipe came from.
					moveBack(heiyuan2, 2);
					moveBack(dengguang2, 2);
					moveBack(shouji2, 2);
					moveBack(shuji2, 2);
					moveBack(bijiben2, 2);
				}
				
				// Updated here and not earlier, so both tests above compare against the page just
				// left.
				lastPage = currPage;
				
				View RADIO = findViewById(R.id.imagegroup);
				RadioGroup group  = (RadioGroup)RADIO.findViewById(R.id.imagegroup);
				// position%3 maps the page index to its indicator button; with three pages it
				// equals position.
				RadioButton b = (RadioButton) group.getChildAt(position%3);
				b.setChecked(true);

				// Each case hides that page's pictures before restarting its intro chain, which
				// begins with the scale animation of the page's first picture.
				switch(position){							
					case 0:
						heiyuan.setVisibility(View.INVISIBLE); //当移走时设置成View.GONE是彻底移走,设置成View.INVISIBLE是消失但位置保留
						phone.setVisibility(View.INVISIBLE);
						shouquan.setVisibility(View.INVISIBLE);	
						wangdian.setVisibility(View.INVISIBLE);	
						fangfwei.setVisibility(View.INVISIBLE);	
						fangdajing.setVisibility(View.INVISIBLE);
						x1.setVisibility(View.INVISIBLE);	
						x2.setVisibility(View.INVISIBLE);	
						x3.setVisibility(View.INVISIBLE);	
						x4.setVisibility(View.INVISIBLE);	
						x5.setVisibility(View.INVISIBLE);
						scale1();
						break;
					case 1:						
						heiyuan2.setVisibility(View.INVISIBLE);
						dengguang2.setVisibility(View.INVISIBLE);
						shouji2.setVisibility(View.INVISIBLE);
						shuji2.setVisibility(View.INVISIBLE);
						bijiben2.setVisibility(View.INVISIBLE);						
						scale2();
						break;
					case 2:	
						tiyan_bg_circle3.setVisibility(View.INVISIBLE);
						tiyan_plane_icon3.setVisibility(View.INVISIBLE);
						tiyan_fire3.setVisibility(View.INVISIBLE);
						scale3();
						break;
					default:
						break;
							
				}
			}		
		});
		
		


		/*
		 * 设定OnTouchLister监听滑动事件
		 */
		pager.setOnTouchListener(new OnTouchListener()
		{	
			// Every event goes to the detector first; returning false lets the pager still page. A
			// down captures positions, and an up decides whether to snap the pictures back.
			@Override public boolean onTouch(View v, MotionEvent event)
			{
				detector.onTouchEvent(event); 
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					down = event.getX();
					// Looks the page-one views up here as well, because draw and moveBack can run
					// before the intro chain has assigned all of them.
					if(page1PositionsPending==true){
						fangdajing = (ImageView)page1.findViewById(R.id.fangdajing);
						heiyuan = (ImageView)page1.findViewById(R.id.heiyuan);
						phone = (ImageView)page1.findViewById(R.id.phone);
						wangdian = (ImageView)page1.findViewById(R.id.wangdain);
						shouquan = (ImageView)page1.findViewById(R.id.shouquan);
						fangfwei = (ImageView)page1.findViewById(R.id.fangfwei);
						x1 = (ImageView)page1.findViewById(R.id.x1);
						x2 = (ImageView)page1.findViewById(R.id.x2);
						x3 = (ImageView)page1.findViewById(R.id.x3);
						x4 = (ImageView)page1.findViewById(R.id.x4);
						x5 = (ImageView)page1.findViewById(R.id.x5);						
						position[0] = fangdajing.getX();
						position[1] = heiyuan.getX();
						position[2] = phone.getX();
						position[3] = wangdian.getX();
						position[4] = shouquan.getX();
						position[5] = fangfwei.getX();
						position[6] = x1.getX();
						position[7] = x2.getX();
						position[8] = x3.getX();
						position[9] = x4.getX();
						position[10] = x5.getX();
						page1PositionsPending = false;
					}
					if(page2PositionsPending==true&& pager.getCurrentItem()==0){
						heiyuan2 = (ImageView)page2.findViewById(R.id.heiyuan2);
						dengguang2 = (ImageView)page2.findViewById(R.id.dengguang2);
						shouji2 = (ImageView)page2.findViewById(R.id.shouji2);
						shuji2 = (ImageView)page2.findViewById(R.id.shuji2);
						bijiben2 = (ImageView)page2.findViewById(R.id.bijiben2);						
						position1[0] = heiyuan2.getX();
						position1[1] = dengguang2.getX();
						position1[2] = shouji2.getX();
						position1[3] = shuji2.getX();
						position1[4] = bijiben2.getX();
						page2PositionsPending = false;	
					}
			
					break;	
				case MotionEvent.ACTION_UP:
					up = event.getX();
					// Releases shorter than half the screen width plus 100 px put the pictures
					// back; with a width of 1080, the limit is 640 px. Longer drags leave the
					// pictures where draw moved them.
					if(Math.abs(up-down)<width/2+100) {
						if(pager.getCurrentItem()==0){
							moveBack(fangdajing,1);
							moveBack(heiyuan, 1);
							moveBack(phone, 1);
							moveBack(wangdian, 1);
							moveBack(shouquan, 1);
							moveBack(fangfwei, 1);
							moveBack(x1, 1);
							moveBack(x2, 1);
							moveBack(x3, 1);
							moveBack(x4, 1);
							moveBack(x5, 1);
							
						}
						if(pager.getCurrentItem()==1){
							moveBack(heiyuan2, 2);
							moveBack(dengguang2, 2);
							moveBack(shouji2, 2);
							moveBack(shuji2, 2);
							moveBack(bijiben2, 2);
						}
					}	
					break;
				case MotionEvent.ACTION_MOVE: 
					float move = event.getX();
					break;
				}
				return false;
			}
		});
			
	}
	
	// 启动时调用
	@Override
	protected void onStart() {
		super.onStart();
	}
	// 恢复时调用
	@Override
	protected void onResume() {
		super.onResume();
	}
	/*
	 * page1成像动画的流程
	 */
	public void scale1(){
		// Page one's intro: heiyuan grows from nothing about its center over 400 ms, and its end
		// starts translate1. The listener is set after startAnimation, which works because the
		// animation only runs on later frames.
		heiyuan = (ImageView)page1.findViewById(R.id.heiyuan);	
		ScaleAnimation scaleanimation = new ScaleAnimation( 0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleanimation.setDuration(400);
		scaleanimation.setFillAfter(true);
		heiyuan.startAnimation(scaleanimation);
		scaleanimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				translate1();			
			}
		});
		
		
	}
	// page1动画的另一个流程
	public void translate1(){
		phone = (ImageView)page1.findViewById(R.id.phone);
		// Slides phone in from 1000 px right of its place to its place over 500 ms, then chains to
		// translate2, which does the same for fangdajing.
		TranslateAnimation translateanimation = new TranslateAnimation(Animation.ABSOLUTE, 1000, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		translateanimation.setDuration(500);
		translateanimation.setFillAfter(true);
		phone.startAnimation(translateanimation);
		translateanimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				translate2();			
			}
		});
	}
	// page1动画的另一个流程
	public void translate2(){
		fangdajing = (ImageView)page1.findViewById(R.id.fangdajing);
		TranslateAnimation translateanimation = new TranslateAnimation(Animation.ABSOLUTE, 1000, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		translateanimation.setDuration(500);
		translateanimation.setFillAfter(true);
		fangdajing.startAnimation(translateanimation);
		translateanimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {	
					// After the magnifier arrives, the three remaining pictures are made visible
					// and the five small marks start blinking.
					wangdian = (ImageView)page1.findViewById(R.id.wangdain);
					shouquan = (ImageView)page1.findViewById(R.id.shouquan);
					fangfwei = (ImageView)page1.findViewById(R.id.fangfwei);
				
					wangdian.setVisibility(View.VISIBLE);
					shouquan.setVisibility(View.VISIBLE);
					fangfwei.setVisibility(View.VISIBLE);

					alpha();
			}
			
		});	
	}
	// page1动画的另一个流程
	public void alpha(){
		x1 = (ImageView)page1.findViewById(R.id.x1);	
		x2 = (ImageView)page1.findViewById(R.id.x2);	
		x3 = (ImageView)page1.findViewById(R.id.x3);	
		x4 = (ImageView)page1.findViewById(R.id.x4);	
		x5 = (ImageView)page1.findViewById(R.id.x5);	
		// Offsets of 0, 30, 60, 90 and 120 ms stagger the blinks so the marks pulse one after
		// another.
		show(x1,0);
		show(x2,30);
		show(x3,60);
		show(x4,90);
		show(x5,120);
		
	}
	// page1动画的另一个流程
	public void show(ImageView view,long time){
		// Fades from opaque to clear over 300 ms and back again, repeating without end; fillAfter
		// keeps the last state whenever the animation stops.
		AlphaAnimation alphaanimation = new AlphaAnimation(1.0f,0.0f);
		alphaanimation.setDuration(300);
		alphaanimation.setFillAfter(true);
		alphaanimation.setRepeatCount(Animation.INFINITE);
		alphaanimation.setRepeatMode(Animation.REVERSE);
		alphaanimation.setStartOffset(time);
		view.startAnimation(alphaanimation);
		
	}
	// page2动画的流程
	public void scale2(){
	
		
		// Page two's intro: heiyuan2 scales in over 300 ms, then dengguang2 slides in from 1000 px
		// right, then shouji2 and shuji2 together, then bijiben2.
		ScaleAnimation scaleanimation = new ScaleAnimation( 0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleanimation.setDuration(300);
		scaleanimation.setFillAfter(true);
		heiyuan2.startAnimation(scaleanimation);
		scaleanimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {		
				translate21();				
			}
		});
		
		
	}
	// page2动画流程
	public void translate21(){
		TranslateAnimation translateanimation = new TranslateAnimation(Animation.ABSOLUTE, 1000, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		translateanimation.setDuration(500);
		translateanimation.setFillAfter(true);
		dengguang2.startAnimation(translateanimation);
		translateanimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				translate22();				
			}
		});
	}
	// page2动画流程
	public void translate22(){
		TranslateAnimation translateanimation = new TranslateAnimation(Animation.ABSOLUTE, 1000, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		translateanimation.setDuration(500);
		translateanimation.setFillAfter(true);
		shouji2.startAnimation(translateanimation);
		// One animation object drives both views, so they move in step.
		shuji2.startAnimation(translateanimation);
		translateanimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				translate23();			
			}
		});
		
	}
	// page2动画流程
	public void translate23(){
		TranslateAnimation translateanimation = new TranslateAnimation(Animation.ABSOLUTE, 1000, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		translateanimation.setDuration(500);
		translateanimation.setFillAfter(true);
		// Last step of page two's chain; with no listener, nothing follows.
		bijiben2.startAnimation(translateanimation);	
		
	}
	// page3动画流程
	public void scale3(){
		
		// Page three's intro: the circle scales in, then the plane slides in, then alpha3 starts
		// the flame blinking.
		ScaleAnimation scaleanimation = new ScaleAnimation( 0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleanimation.setDuration(300);
		scaleanimation.setFillAfter(true);
		tiyan_bg_circle3.startAnimation(scaleanimation);
		scaleanimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				translate31();			
			}
		});
		
		
	}
	// page3动画流程
	public void translate31(){

		TranslateAnimation translateanimation = new TranslateAnimation(Animation.ABSOLUTE, 1000, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		translateanimation.setDuration(500);
		translateanimation.setFillAfter(true);
		tiyan_plane_icon3.startAnimation(translateanimation);
		translateanimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				alpha3();			
			}
		});
		
	}
	// page3动画流程
	public void alpha3(){
	
		// Uses show, which fades fully, not the partial fade of show3.
		show(tiyan_fire3,0);
	}
	// page3动画流程
	public void show3(ImageView view,long time){
		// Like show, but dims only to 70 percent opacity and back.
		AlphaAnimation alphaanimation = new AlphaAnimation(1.0f,0.7f);
		alphaanimation.setDuration(300);
		alphaanimation.setFillAfter(true);
		alphaanimation.setRepeatCount(Animation.INFINITE);
		alphaanimation.setRepeatMode(Animation.REVERSE);
		alphaanimation.setStartOffset(time);
		view.startAnimation(alphaanimation);
		
	}
	
	public void goMainPage(View v)
	{
		// Only shows a short toast; the move to the main tab screen happens when the start
		// button's fire animation ends.
		Toast.makeText(getBaseContext(),"进入主页",Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 返回原始位置
	 */
	/*
	 * 回归的流程
	 */
	private void moveBack(View view,int page)
	{
		
		// Puts a view back at the left x stored in the next cursor slot, keeping its current top
		// and size. It does not know which view it was given, so the caller's order must match the
		// capture order, and a call count that does not match shifts every later restore by one
		// slot. Page values other than 1 and 2 do nothing.
		if(page==1){ 				
			int left = (int) position[currPosition++];
			view.layout(left,(int)view.getY(),left + view.getWidth(),(int)(view.getY() + view.getHeight()));									
			view.invalidate();
			if(currPosition == 11)  //如果回到11个位置最后一个位置
				currPosition = 0;	//重置为默认那个位置
			
		}
		if(page ==2){
			// Same scheme for page two, using position1 and a five-slot wrap.
			int left = (int) position1[currPosition1++];
			view.layout(left,(int)view.getY(),left + view.getWidth(),(int)(view.getY() + view.getHeight()));									
			view.invalidate();
			if(currPosition1 == 5)  //如果回到5个位置最后一个位置
				currPosition1 = 0;	//重置为默认那个位置
		}
	}
	

	

	
}
