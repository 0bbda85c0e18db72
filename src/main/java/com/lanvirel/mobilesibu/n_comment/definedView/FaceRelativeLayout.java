/*
 * Runs a comment input bar that pairs an EditText with a paged emoji panel and the soft keyboard.
 * On inflation it loads emoji pages from ExpressionUtils and builds one GridView per page in a
 * ViewPager, with blank pages at both ends. It also draws indicator dots for whichever of two
 * emoji groups is on screen. Tapping an emoji appends a span to the text, and the delete key
 * removes the character or bracketed token before the cursor. The emoji button and the text field
 * switch between the panel and the keyboard by changing the panel's visibility and the window's
 * soft-input mode, while send, location, emoji choice and height recalculation go to an
 * OnCorpusSelectedListener.
 */
package com.lanvirel.mobilesibu.n_comment.definedView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvirel.mobilesibu.g_trademark.ViewPagerAdapter;
import com.lanvirel.mobilesibu.j_homepage.HomeJsonUtils;
import com.lanvirel.mobilesibu.z_tool.expression.ChatEmoji;
import com.lanvirel.mobilesibu.z_tool.expression.ExpressionUtils;
import com.lanvirel.mobilesibu.z_tool.expression.FaceAdatper;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.List;

public class FaceRelativeLayout extends LinearLayout implements AdapterView.OnItemClickListener,View.OnClickListener{

	private Context context;

	private ViewPager comment_contains_vp;
	private LinearLayout comment_nativ_images;

	/**
	 * Page 0 and the last page are blank padding views, and pages 1 to emojis.size() each hold one
	 * grid, so ViewPager index i shows emoji page i-1.
	 */
	private ArrayList<View> pageViews;

	private ImageView comment_exp_ioc,comment_send,
		comment_location,comment_native_types01,comment_native_types02; // 图标
	private RelativeLayout comment_facechoose_rl;

	private EditText comment_content_et;
	
	private InputMethodManager inputMethodManager;
	
	// 分页显示的个数
	private int myCount,nativeCount;

	private ExpressionUtils instace;
	
	//数据源
	private List<List<ChatEmoji>> emojis;
	/**
	 * Kept in the same order as emojis, so onItemClick can find the tapped grid's adapter through
	 * current.
	 */
	private List<FaceAdatper> faceAdapter ;

	// 分页指示点
	private ArrayList<ImageView> pointViews;

	/**
	 * current is the emoji page index, which is the ViewPager index minus one; oldIndext is the
	 * last selected ViewPager index and is compared with the new one to tell the swipe direction.
	 */
	private int current = 0 , oldIndext = 0;

	public FaceRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@SuppressLint("NewApi")
	public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	/**
	 * When the popup vanishes, any panel that is not GONE is collapsed, ADJUST_RESIZE is restored
	 * and the keyboard is closed; the cast means context must be an Activity.
	 */
	public void setCommentPopup(CommentPopup commentPopup){
		commentPopup.setOnpopupVanishDisplayLinear(new CommentPopup.OnpopupVanishDisplayLinear() {
			public void popupvanishDisplay() {
				if(comment_facechoose_rl.getVisibility() == View.VISIBLE ||
					comment_facechoose_rl.getVisibility() == View.INVISIBLE){
					comment_facechoose_rl.setVisibility(View.GONE);
					((Activity) context).getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					if (!comment_content_et.hasFocus()) comment_content_et.requestFocus();
					inputMethodManager.hideSoftInputFromWindow(comment_content_et.getWindowToken(), 0);
				}
			}
		});
	}
	
	// 自定义接口，用于回调按钮点击事件
	public interface OnCorpusSelectedListener {
		/** 表情回调 */
		public void onCorpusSelected(ChatEmoji emojis);
		/** 设置ViewPage高度 */
		public void onSetViewPageHeight();
		/** 发送 */
		public void onSendClick(View sendBt, EditText satrt);
		/** 位置 */
		public void onLocationClick(View sendBt);
	}

	/**
	 * May stay null; every call through it is null-checked, so the matching actions simply do
	 * nothing.
	 */
	private OnCorpusSelectedListener mListener;

	public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation, so create() must run here rather than in a
		// constructor, because it looks views up by id.
		if(instace == null){instace = ExpressionUtils.getInstace();}
		instace.getFileText((Application) context.getApplicationContext());	// 表情只读一次，从首页进入评论时尚未读取
		this.emojis = instace.emojiLists;
		this.myCount = instace.getmyListsPageCount();
		this.nativeCount = instace.getNativeListPageCount();
		create();
	}

	private void create() {
		// Order matters: views are found first, then the pages are built from emojis, then dots
		// for the first group are drawn, and finally the adapter and listeners are attached.
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		init_view();
		init_viewPager();
		int_point(myCount);
		init_data();
	}

	private void init_data() {
		ViewPagerAdapter myViewPagerAdapter = new ViewPagerAdapter(pageViews);
		// Starts on page 1 because page 0 is a blank spacer; the first group's tab is highlighted
		// to match.
		comment_contains_vp.setAdapter(myViewPagerAdapter);
		// 设置当前为第一张图
		comment_contains_vp.setCurrentItem(1);
		comment_native_types01.setBackgroundColor(Color.parseColor("#dbdbdb"));
		current = 0;
		
		comment_contains_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// With myCount 3, pages 1-3 belong to group one and page 4 onward to group two.
			// Swiping back from 4 to 3 rebuilds the dots for group one, highlights tab one and
			// lights dot 3. Swiping forward from 3 to 4 rebuilds the dots with nativeCount,
			// highlights tab two and lights dot 4-3=1.
			public void onPageSelected(int indext) {
				current = indext - 1;
				// A positive difference means the user moved backward.
				if(oldIndext - indext > 0){
					if(indext == myCount){
						int_point(myCount);
						comment_native_types01.setBackgroundColor(Color.parseColor("#dbdbdb"));
						comment_native_types02.setBackgroundColor(Color.parseColor("#ffffff"));
					}
					if(indext < myCount){
						if(pointViews.size() != myCount) int_point(myCount);
						draw_Point(indext);
					}else if(indext != myCount){
						draw_Point(indext-myCount);
					}else{
						draw_Point(indext);
					}
				}else{
					if(indext == myCount + 1){
						int_point(nativeCount);
						comment_native_types02.setBackgroundColor(Color.parseColor("#dbdbdb"));
						comment_native_types01.setBackgroundColor(Color.parseColor("#ffffff"));
					}
					if(indext > myCount){
						draw_Point(indext - myCount);
					}else{
						draw_Point(indext);
					}
				}
				// Landing on a blank edge page bounces to the nearest grid page and lights the end
				// dot, which stops the user from resting on a spacer.
				if(indext == 0){
					comment_contains_vp.setCurrentItem(indext + 1);
					pointViews.get(1).setBackgroundResource(R.drawable.d2);
				}
				if(indext == (pageViews.size() - 1)){
					comment_contains_vp.setCurrentItem(indext - 1);
					pointViews.get(pointViews.size()-1).setBackgroundResource(R.drawable.d2);
				}
				// Stored so the next call can tell whether the swipe went forward or backward.
				oldIndext = indext;
			}

			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}

		});

		// 第一组表情
		comment_native_types01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to the first grid page of group one, which skips spacer page 0.
				comment_contains_vp.setCurrentItem(1);
				comment_native_types02.setBackgroundColor(Color.parseColor("#ffffff"));
				comment_native_types01.setBackgroundColor(Color.parseColor("#dbdbdb"));
			}
		});
		// 第二组表情
		comment_native_types02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Group two's first grid page follows group one's myCount pages and the spacer, so
				// it is myCount + 1.
				comment_contains_vp.setCurrentItem(myCount + 1);
				comment_native_types02.setBackgroundColor(Color.parseColor("#dbdbdb"));
				comment_native_types01.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		});
	}

	/**
	 * 绘制分页指示点
	 * 
	 * @param index 选中的点
	 */

	protected void draw_Point(int index) {
		// Starts at 1 because dot 0 is a hidden placeholder; an index outside 1..size-1 leaves
		// every dot unselected.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}

	//自定义的方法，初始化
	private void int_point(int count) {
		// Builds count+1 dots with dot 0 hidden, so dot i lines up with page i of the group. Dot 1
		// starts selected, and the old dots and list are replaced.
		pointViews = new ArrayList<ImageView>();
		ImageView imageViewchild;
		comment_nativ_images.removeAllViews();
		for (int i = 0; i <= count; i++) {
			imageViewchild = new ImageView(context);
			imageViewchild.setBackgroundResource(R.drawable.d1);
			LayoutParams layoutParams = new LayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = HomeJsonUtils.dip2px(context, 10);
			layoutParams.rightMargin = HomeJsonUtils.dip2px(context, 10);
			layoutParams.width = HomeJsonUtils.dip2px(context, 5);
			layoutParams.height = HomeJsonUtils.dip2px(context, 5);
			comment_nativ_images.addView(imageViewchild,layoutParams);
			if (i == 0) {
				imageViewchild.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageViewchild.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(imageViewchild);
		}
	}

	// 自定义的方法，设置view页
	private void init_viewPager() {
		// Blank views at both ends give the pager a spacer page on each side, which onPageSelected
		// bounces away from.
		pageViews = new ArrayList<View>();
		View nullViewLeft = new View(context);
		nullViewLeft.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullViewLeft);
		
		faceAdapter = new ArrayList<>();
		
		// One 7-column grid per emoji list, each reporting taps to this class; each adapter is
		// stored at the same index as its list.
		for (int i = 0; i < emojis.size(); i++) {
			GridView gridViewchild = new GridView(context);
			FaceAdatper adapter = new FaceAdatper(emojis.get(i), context);
			gridViewchild.setAdapter(adapter);
			faceAdapter.add(adapter);
			gridViewchild.setOnItemClickListener(this);
			gridViewchild.setBackgroundColor(Color.TRANSPARENT);
			gridViewchild.setNumColumns(7);
			gridViewchild.setPadding(HomeJsonUtils.dip2px(context, 15) , HomeJsonUtils.dip2px(context, 15),
					HomeJsonUtils.dip2px(context, 15), 0);
			gridViewchild.setHorizontalSpacing(1);
			gridViewchild.setVerticalSpacing(HomeJsonUtils.dip2px(context, 20));
			gridViewchild.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridViewchild.setCacheColorHint(0);
			gridViewchild.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridViewchild.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			gridViewchild.setGravity(Gravity.CENTER);
			pageViews.add(gridViewchild);
		}
		View nullViewRight = new View(context);
		nullViewRight.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullViewRight);
	}

	// 自定义方法，初始化组件
	private void init_view() {
		// Each id is looked up among this layout's own inflated children.
		comment_contains_vp = (ViewPager) findViewById(R.id.comment_contains_vp);
		comment_content_et = (EditText) findViewById(R.id.comment_content_et);
		comment_nativ_images = (LinearLayout) findViewById(R.id.comment_nativ_images);
		comment_exp_ioc = (ImageView) findViewById(R.id.comment_exp_ioc);
		comment_facechoose_rl = (RelativeLayout) findViewById(R.id.comment_facechoose_rl);
		comment_send = (ImageView) findViewById(R.id.comment_send);
		comment_location = (ImageView) findViewById(R.id.comment_location);
		comment_native_types01 = (ImageView) findViewById(R.id.comment_native_types01);
		comment_native_types02 = (ImageView) findViewById(R.id.comment_native_types02);
		comment_location.setOnClickListener(this);
		comment_send.setOnClickListener(this);
		comment_exp_ioc.setOnClickListener(this);
		comment_content_et.setOnClickListener(this);
	}

	// 表情点击监听器
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped grid is assumed to be the current page, so the adapter is taken from
		// faceAdapter at index current.
		ChatEmoji emoji = (ChatEmoji) faceAdapter.get(current).getItem(position);
		// For the delete key with text "ab[x]" and the cursor at 5, the last character is "]", so
		// "[" is found at 2 and "[x]" is removed, leaving "ab". Otherwise one character is
		// removed, and nothing happens when the cursor is at 0.
		if (emoji.getId() == R.drawable.select_expression_del) {
			// 删除光标前的一个字符，若光标前是表情则删除整个表情
			int selection = comment_content_et.getSelectionStart();
			String text = comment_content_et.getText().toString();
			if (selection > 0) {
				String charBeforeCursor = text.substring(selection-1, selection);
				if ("]".equals(charBeforeCursor)) {
					int start = text.lastIndexOf("[", selection-1);
					if (start >= 0) {
						comment_content_et.getText().delete(start, selection);
						return;
					}
				}
				comment_content_et.getText().delete(selection-1, selection);
			}
		}
		// Only emojis with non-empty character text are reported and appended, as a span built by
		// addFace.
		if (!TextUtils.isEmpty(emoji.getCharacter())) {
			if (mListener != null)
				mListener.onCorpusSelected(emoji);
			
			SpannableString spannableString = instace.addFace(context,
					emoji.getId(), emoji.getCharacter());
			
			comment_content_et.append(spannableString);
		}
	}
	
	public void onClick(View v) {
		// The emoji button toggles: a visible panel gives way to the keyboard, and otherwise the
		// panel is shown and the keyboard hidden.
		if(v == comment_exp_ioc){
			if(comment_facechoose_rl.getVisibility() == View.VISIBLE){
				showSoftKeyboard();
			}else{
				hideSoftKeyboard();
			}
		}else if(v == comment_send){
			if(mListener != null ){mListener.onSendClick(v,comment_content_et);}
		}else if(v == comment_location){
			if(mListener != null ){mListener.onLocationClick(v);}
		}else if(v == comment_content_et && comment_facechoose_rl.getVisibility() == View.VISIBLE){
			showSoftKeyboard();
		}
	}
	
	/**
	 * Despite its name, this shows the panel. It switches to ADJUST_PAN and asks the listener to
	 * recompute heights before the keyboard is dismissed.
	 */
	private void hideSoftKeyboard() {
		comment_facechoose_rl.setVisibility(View.VISIBLE);
		((Activity) context).getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if (!comment_content_et.hasFocus())
			comment_content_et.requestFocus();
		reCountListHeight();
		inputMethodManager.hideSoftInputFromWindow(comment_content_et.getWindowToken(), 0);
	}
	
	private void showSoftKeyboard() {
		// INVISIBLE keeps the panel's space while the keyboard covers it; this is the state that
		// the back-key handler looks for.
		comment_facechoose_rl.setVisibility(View.INVISIBLE);
		((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if (!comment_content_et.hasFocus())	comment_content_et.requestFocus();
		inputMethodManager.showSoftInput(comment_content_et, InputMethodManager.SHOW_FORCED);
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Back while the keyboard is up collapses the panel to GONE and restores ADJUST_RESIZE;
		// the event is still passed on so the input method can close.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && comment_facechoose_rl.getVisibility() == View.INVISIBLE){
			comment_facechoose_rl.setVisibility(View.GONE);
			((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		return super.dispatchKeyEventPreIme(event);
	}
	
	/** 重新计算listview高度 */
	private void reCountListHeight(){
		// Passes the height recalculation to the listener, if one is set.
		if(mListener != null ){mListener.onSetViewPageHeight();}
	}

	/** 实现外调控键弹出 */
	public void showSoftKeyBoard(View view) {
		if (comment_facechoose_rl.getVisibility() == View.GONE) {
			reCountListHeight();
		}
		comment_content_et.setFocusable(true);
		comment_content_et.setFocusableInTouchMode(true);
		comment_content_et.setCursorVisible(true);
		comment_content_et.requestFocus();
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
}
