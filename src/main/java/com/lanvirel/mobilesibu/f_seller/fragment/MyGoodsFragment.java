/*
 * Hosts four goods tabs in a ViewPager under a row of four tab labels, with an underline image a
 * quarter of the screen wide. Tapping a label jumps the pager to that page without scrolling.
 * Every page change, by tap or swipe, goes through onPageSelected, which recolours the labels and
 * slides the underline from the previous page's slot to the new one. currPage keeps the slot the
 * underline sits in between changes.
 */
package com.lanvirel.mobilesibu.f_seller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.adapter.Viewpager_Adapter;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener {
    private ViewPager viewpager;
    private TextView grounding_time, sales_volume, stock, sell_out;
    private ImageView readline;
    private List<Fragment> list;
    private Display dispaly;
    private int startCoordinate = 0;
    private int endCoordinate = 0;
    private int currPage = 0;// 当前页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mygoods, container, false);
        initView(view);
        initListener();
        // initView must run first, because it builds the fragment list given to the adapter.
        viewpager.setAdapter(new Viewpager_Adapter(getChildFragmentManager(), getActivity(), list));
        return view;
    }

    public void initListener() {
        grounding_time.setOnClickListener(this);
        sales_volume.setOnClickListener(this);
        stock.setOnClickListener(this);
        sell_out.setOnClickListener(this);
        viewpager.setOnPageChangeListener(this);
    }

    public void initView(View view) {
        grounding_time = (TextView) view.findViewById(R.id.grounding_time);
        // The first tab starts highlighted, matching the pager's initial page 0.
        grounding_time.setTextColor(getResources().getColor(R.color.red_text));
        sales_volume = (TextView) view.findViewById(R.id.sales_volume);
        stock = (TextView) view.findViewById(R.id.stock);
        sell_out = (TextView) view.findViewById(R.id.sell_out);
        readline = (ImageView) view.findViewById(R.id.readline);
        viewpager = (ViewPager) view.findViewById(R.id.mygoods_viewPager);

        dispaly = this.getActivity().getWindowManager().getDefaultDisplay();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) readline
                .getLayoutParams();

        // The underline takes one quarter of the screen width, one slot per tab.
        lp.width = dispaly.getWidth() / 4;
        readline.setLayoutParams(lp);

        // The page order here must match the indices in onClick and the label order in
        // onPageSelected.
        list = new ArrayList<Fragment>();
        GroundingTimeFragment firstFragment = new GroundingTimeFragment();
        SalesVolumeFragment secondFragment = new SalesVolumeFragment();
        StockFragment thirdFragment = new StockFragment();
        SellOutFragment fouthFragment = new SellOutFragment();
        list.add(firstFragment);
        list.add(secondFragment);
        list.add(thirdFragment);
        list.add(fouthFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grounding_time:
                viewpager.setCurrentItem(0, false);
                break;
            case R.id.sales_volume:
                viewpager.setCurrentItem(1, false);
                break;
            case R.id.stock:
                viewpager.setCurrentItem(2, false);
                break;
            case R.id.sell_out:
                viewpager.setCurrentItem(3, false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selected label turns red and the other three turn dark.
        TextView[] tv = {grounding_time, sales_volume, stock, sell_out};
        for (int i = 0; i < tv.length; i++) {
            if (i == position) {
                tv[i].setTextColor(getResources().getColor(R.color.red_text));
            } else {
                tv[i].setTextColor(getResources().getColor(R.color.dark_text));
            }
        }
        // Slots are quarter widths. On a 1080-pixel screen, moving from page 0 to page 2 animates
        // the underline from 0 to 540 pixels.
        startCoordinate = dispaly.getWidth() / 4 * currPage;
        endCoordinate = dispaly.getWidth() / 4 * position;
        TranslateAnimation animation = new TranslateAnimation(startCoordinate, endCoordinate, 0f,0f);
        animation.setDuration(500);
        // Fill-after keeps the underline at the end offset, since the animation does not move its
        // layout position.
        animation.setFillAfter(true);
        readline.startAnimation(animation);

        // Recorded after the animation, so the next change starts from this slot.
        currPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
