/*
 * Hosts the goods-management screen as two fragment pages in an IndexViewPager, "my goods" at
 * index 0 and "add goods" at index 1. A red indicator half the screen wide slides under the two
 * tab labels. The tabs switch pages without the pager's own animation and move the indicator with
 * a TranslateAnimation, whose start point is taken from the page shown before the switch. An
 * intent extra "continue_addGoods" equal to "add" opens the screen directly on the add page.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.adapter.Viewpager_Adapter;
import com.lanvirel.mobilesibu.f_seller.cunstomview.IndexViewPager;
import com.lanvirel.mobilesibu.f_seller.fragment.AddGoodsFragment;
import com.lanvirel.mobilesibu.f_seller.fragment.MyGoodsFragment;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理页，加viewpager与两个fragment之间的切换
 */
public class One_GoodsManageActivity extends BaseActivity implements View.OnClickListener {
    private IndexViewPager manangerViewpager;
    private RelativeLayout goodsmanager_titlebar;
    private TextView mygoods, addgoods, titleText;
    private ImageView readline, back;
    private List<Fragment> list;
    /**
     * Horizontal distance in pixels between the indicator's two positions, equal to half the
     * screen width. Example: on a 1080-pixel-wide screen the indicator is 540 wide and moves by
     * 540.
     */
    private int moveOffset = 0;//红色滑块的偏移量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsmanage);
        initWidigt();
        initOnclick();
    }

    private void initOnclick() {
        mygoods.setOnClickListener(this);
        addgoods.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    public void initWidigt() {
        readline = (ImageView) findViewById(R.id.readline);// 红色滑块
        mygoods = (TextView) findViewById(R.id.mygoods);
        addgoods = (TextView) findViewById(R.id.addgoods);
        goodsmanager_titlebar = (RelativeLayout) findViewById(R.id.goodsmanager_titlebar);
        back = (ImageView) goodsmanager_titlebar.findViewById(R.id.back_icon);
        manangerViewpager = (IndexViewPager) findViewById(R.id.goodsmanager_viewPager);
        // The title text is taken as the title bar's first child, so this depends on the layout
        // keeping the TextView in position 0.
        titleText = (TextView) goodsmanager_titlebar.getChildAt(0);
        titleText.setText("商品管理");
        Display dispaly = getWindowManager().getDefaultDisplay();// 获得屏幕信息的基类
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) readline.getLayoutParams();
        // Half the screen width, so the indicator exactly covers one of the two equal tabs.
        params.width = dispaly.getWidth() / 2;
        readline.setLayoutParams(params);
        moveOffset = dispaly.getWidth() / 2;

        // 新建两个fragment,加入数据源
        MyGoodsFragment mygoodsFragment = new MyGoodsFragment();
        AddGoodsFragment addgoodsFragment = new AddGoodsFragment();
        list = new ArrayList<Fragment>();
        list.add(mygoodsFragment);
        list.add(addgoodsFragment);
        // 初始化manangerViewpager
        manangerViewpager.setAdapter(new Viewpager_Adapter(getSupportFragmentManager(), this, list));
        String continue_addGoods = getIntent().getStringExtra("continue_addGoods");
        if (continue_addGoods != null && continue_addGoods.equals("add")) {
            // 继续添加新的商品
            manangerViewpager.setCurrentItem(1, false);// false代表不要那个平移动画效果
            // A TranslateAnimation with fillAfter moves only where the indicator is drawn, not its
            // layout position. A zero-length slide from 0 to moveOffset therefore leaves it drawn
            // under the second tab with no visible motion.
            TranslateAnimation slide = new TranslateAnimation(0, moveOffset, 0, 0);
            slide.setDuration(0);
            slide.setFillAfter(true);//控件停留在终点位置
            readline.startAnimation(slide);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mygoods:
                // Read before setCurrentItem changes the page, so it records whether the indicator
                // is currently drawn at moveOffset and the animation can start from there.
                boolean fromAdd = manangerViewpager.getCurrentItem() != 0;
                manangerViewpager.setCurrentItem(0, false);
                mygoods.setTextColor(getResources().getColor(R.color.red_text));
                addgoods.setTextColor(getResources().getColor(R.color.dark_text));
                // Example: coming from page 1 with moveOffset 540, the indicator slides from 540
                // to 0 over 500 ms. When page 0 is already shown, it animates 0 to 0 and stays
                // put.
                TranslateAnimation slideToMyGoods = new TranslateAnimation(fromAdd ? moveOffset : 0, 0, 0, 0);
                slideToMyGoods.setDuration(500);
                slideToMyGoods.setFillAfter(true);
                readline.startAnimation(slideToMyGoods);
                break;
            case R.id.addgoods:
                boolean fromMy = manangerViewpager.getCurrentItem() != 1;
                manangerViewpager.setCurrentItem(1, false);
                addgoods.setTextColor(getResources().getColor(R.color.red_text));
                mygoods.setTextColor(getResources().getColor(R.color.dark_text));
                // Mirrors the other tab. From page 0 the indicator slides from 0 to moveOffset.
                // When page 1 is already shown, it goes from moveOffset to moveOffset and does not
                // move.
                TranslateAnimation slideToAddGoods = new TranslateAnimation(fromMy ? 0 : moveOffset, moveOffset, 0, 0);
                slideToAddGoods.setDuration(500);
                slideToAddGoods.setFillAfter(true);
                readline.startAnimation(slideToAddGoods);
                break;
            case R.id.back_icon:
                finish();
                break;
        }
    }

}
