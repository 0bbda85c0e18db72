/*
 * Shows the seller's orders in four swipeable pages, one per order state, under a row of four tab
 * labels and a sliding red underline. onCreate first runs initView, which finds the views, sizes
 * the underline to a quarter of the display width and builds the four fragments in tab order. It
 * then runs initListener and only then gives the list to the ViewPager adapter. Tapping a label
 * jumps the pager to the same index, and onPageSelected, fired for taps and swipes alike, recolors
 * the labels and animates the underline from the remembered currPage.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.adapter.Viewpager_Adapter;
import com.lanvirel.mobilesibu.f_seller.fragment.Four_Finished_fragment;
import com.lanvirel.mobilesibu.f_seller.fragment.One_NoPayment_Fragment;
import com.lanvirel.mobilesibu.f_seller.fragment.Three_AlreadySendGoods_Fragment;
import com.lanvirel.mobilesibu.f_seller.fragment.Two_NoSendoutGoods_Fragment;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.List;

public class Three_OrderManagerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**大标题*/
    private TextView titleText;
    /** 后退箭头 */
    private ImageView back;
    /** 四个标题 */
    private TextView weifahuo, daifahuo, yifahuo, yiwancheng;
    /** 移动的红线 */
    private ImageView readline;
    /** ViewPager */
    private ViewPager viewpager;
    /** 开始位置 */
    private int startCoordinate = 0;
    /** 结束位置 */
    private int endCoordinate = 0;
    /** 当前页 */
    private int currPage = 0;
    /** list page */
    private List<Fragment> list;
    /**
     * Default display, read in initView; its width divided by four is one tab's width, used both
     * for the underline's size and for its animation offsets.
     */
    private Display dispaly;
    /** 标题栏 */
    private RelativeLayout ordermanager_titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_ordermanager);

        initView();
        initListener();
        // The adapter is set after initView because list is only created there; setting it before
        // that call would hand the adapter a null list.
        viewpager.setAdapter(new Viewpager_Adapter(getSupportFragmentManager(), this, list));
    }

    /**
     * OnPageChangeListener
     */
    @Override
    public void onPageScrollStateChanged(int position) {

    }

    /**
     * Drag progress is ignored, so the underline only moves once a page is selected, not while the
     * finger is still dragging.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * OnPageChangeListener
     */
    @Override
    public void onPageSelected(int position) {
        // Array order must match the page order in list and the indices used in onClick, so index
        // i colors tab i red and all others dark.
        TextView[] tvs = {weifahuo, daifahuo, yifahuo, yiwancheng};
        for (int i = 0; i < tvs.length; i++) {
            if (i == position) {
                tvs[i].setTextColor(getResources().getColor(R.color.red_text));
            } else {
                tvs[i].setTextColor(getResources().getColor(R.color.dark_text));
            }
        }

        // Offsets are whole multiples of a quarter width. With a 1080-pixel display each step is
        // 270, so moving from page 1 to page 3 animates from 270 to 810; integer division drops
        // remainders, so 1081 also gives 270.
        startCoordinate = (dispaly.getWidth() / 4) * currPage;
        endCoordinate = (dispaly.getWidth() / 4) * position;
        TranslateAnimation animation = new TranslateAnimation(startCoordinate, endCoordinate, 0, 0);
        animation.setDuration(500);
        // setFillAfter keeps the line drawn at endCoordinate after the 500 ms run while its layout
        // position stays put, which is why the start point comes from the stored currPage and not
        // from the view.
        animation.setFillAfter(true);
        readline.startAnimation(animation);
        // Saved last so that the next selection animates from this tab.
        currPage = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weifahuo:
                // smoothScroll is false, so the pager jumps straight to the page; onPageSelected
                // still runs when the index differs from the current one.
                viewpager.setCurrentItem(0, false);
                break;
            case R.id.daifahuo:
                viewpager.setCurrentItem(1, false);
                break;
            case R.id.yifahuo:
                viewpager.setCurrentItem(2, false);
                break;
            case R.id.yiwancheng:
                viewpager.setCurrentItem(3, false);
                break;

            case R.id.back_icon:
                finish();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    public void initListener() {
        weifahuo.setOnClickListener(this);
        daifahuo.setOnClickListener(this);
        yifahuo.setOnClickListener(this);
        yiwancheng.setOnClickListener(this);
        // setOnPageChangeListener is the deprecated single-listener setter, hence the suppression
        // on this method.
        viewpager.setOnPageChangeListener(this);
        back.setOnClickListener(this);
    }

    public void initView() {

        weifahuo = (TextView) findViewById(R.id.weifahuo);
        // Only the first label starts red, matching page 0 that the pager shows first; the others
        // keep their layout color until a page is selected.
        weifahuo.setTextColor(getResources().getColor(R.color.red_text));
        daifahuo = (TextView) findViewById(R.id.daifahuo);
        yifahuo = (TextView) findViewById(R.id.yifahuo);
        yiwancheng = (TextView) findViewById(R.id.yiwancheng);
        readline = (ImageView) findViewById(R.id.readline);
        viewpager = (ViewPager) findViewById(R.id.ordermanager_viewPager);
        ordermanager_titlebar = (RelativeLayout) findViewById(R.id.ordermanager_titlebar);

        // The title is taken as the title bar's first child, so the layout must keep that TextView
        // at index 0.
        titleText=(TextView) ordermanager_titlebar.getChildAt(0);
        back = (ImageView) ordermanager_titlebar.findViewById(R.id.back_icon);
        titleText.setText("订单管理");
        dispaly = getWindowManager().getDefaultDisplay();
        // The cast requires the underline's parent to be a LinearLayout; setting its width to one
        // tab's width makes it cover exactly one label.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) readline.getLayoutParams();
        linearParams.width = ((dispaly.getWidth()) / 4);
        readline.setLayoutParams(linearParams);
        list = new ArrayList<>();
        // Fragments are added in tab order, so indices 0 to 3 line up with the four labels and the
        // onClick cases.
        Fragment fragment = new One_NoPayment_Fragment();
        Fragment fragment2 = new Two_NoSendoutGoods_Fragment();
        Fragment fragment3 = new Three_AlreadySendGoods_Fragment();
        Fragment fragment4 = new Four_Finished_fragment();
        list.add(fragment);
        list.add(fragment2);
        list.add(fragment3);
        list.add(fragment4);
    }
}
