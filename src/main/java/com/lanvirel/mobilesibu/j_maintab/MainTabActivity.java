/*
 * Hosts four tabs, each showing its own Activity, and wires callbacks so HomeActivity can switch
 * tabs and update badges on the tab indicators. onCreate builds the tabs and selects the first. It
 * then measures the indicator height and registers the tab-switch and badge callbacks through
 * HomeActivity's static setters. The TabHost and the running instance sit in static fields so
 * those callbacks and finishTabHost can reach them. Selecting tab "2" clears its badge and
 * notifies an ObserveData registered through setObserveData.
 */
package com.lanvirel.mobilesibu.j_maintab;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lanvirel.mobilesibu.g_trademark.NewBrandActivity;
import com.lanvirel.mobilesibu.h_discovery.DiscoveryActivity;
import com.lanvirel.mobilesibu.i_my.MyActivity;
import com.lanvirel.mobilesibu.j_homepage.HomeActivity;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

@SuppressLint("NewApi")
public class MainTabActivity extends TabActivity implements TabHost.OnTabChangeListener {
    /**
     * Static so callbacks registered with HomeActivity can switch tabs; it holds a value only
     * after onCreate has run.
     */
    private static TabHost mTabHost;
    /**
     * Height of the first tab indicator, public and static so other classes can read it.
     */
    public static int TabSpecHeight;
    private TabWidget tabWidget;
    /**
     * Set in onCreate; finishTabHost dereferences it, so calling that before any MainTabActivity
     * is created fails.
     */
    public static MainTabActivity instance;

    private View viewChild01;
    private View viewChild;
    private View viewChild02;
    private TextView tv02;
    private TabWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        instance = this;

        mTabHost = getTabHost();
        // 该tab标签被选中获取失去焦点时候调用
        mTabHost.setOnTabChangedListener(this);

        // Tags "0" to "3" are the ids onTabChanged compares against, and this add order makes them
        // indexes 0 to 3 for setCurrentTab.
        createTabSpec("0", "首页", R.drawable.miantab_selector01_homepage, HomeActivity.class);
        createTabSpec("1", "品牌", R.drawable.miantab_selector02_brand, NewBrandActivity.class);
        createTabSpec("2", "发现", R.drawable.miantab_selector03_annuncement, DiscoveryActivity.class);
        createTabSpec("3", "我", R.drawable.miantab_selector04_about, MyActivity.class);

        tabWidget = (TabWidget) findViewById(android.R.id.tabs);

        mTabHost.setCurrentTab(0);

        // Measured only after the tabs exist, since child 0 of the widget is the first indicator
        // view.
        TabSpecHeight = ToolClass.getWidgetHeight(tabWidget.getChildAt(0));
        setTabItem(); /*设置界面的跳转，，*/
        sign(); /*动态的标记*/

    }

    /**
     * count and aboutcount only show or hide a badge on tabs 0 and 3, while noticeCount is also
     * written as the badge text on tab 2; a value of 0 hides each badge. Indicator views are
     * looked up once and cached in fields.
     */
    private void sign() {
        HomeActivity.setSignSuperscriptConut(new SignSuperscriptConut() {
            @Override
            public void signSuperscript(int count, int noticeCount, int aboutcount) {
                widget = mTabHost.getTabWidget();
                if (viewChild == null) {
                    viewChild = widget.getChildAt(0);
                }
                TextView tv = (TextView) viewChild.findViewById(R.id.table_tv_count01);

                if (count != 0) {
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.INVISIBLE);
                }

                if (viewChild01 == null) {
                    viewChild01 = widget.getChildAt(2);
                }
                TextView tv01 = (TextView) viewChild01.findViewById(R.id.table_tv_count02);
                if (noticeCount != 0) {
                    tv01.setVisibility(View.VISIBLE);
                    tv01.setText(noticeCount+"");
                } else {
                    tv01.setVisibility(View.INVISIBLE);
                }

                if (viewChild02 == null) {
                    viewChild02 = widget.getChildAt(3);
                }
                tv02 = (TextView) viewChild02.findViewById(R.id.table_tv_count01);
                if (aboutcount != 0) {
                    tv02.setVisibility(View.VISIBLE);
                    Log.e("HomeActivity","显示关于的气泡");
                } else {
                    Log.e("HomeActivity","隐藏关于的气泡");
                    tv02.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 添加tabSpec
     */
    public void createTabSpec(String tag, String tabText, int drawableId,
                              Class<?> clazz) {

        TabHost.TabSpec ts = mTabHost.newTabSpec(tag);
        // 一个新的布局
        View view = View.inflate(this, R.layout.tab_item_login, null);
        TextView textContext = (TextView) view.findViewById(R.id.tab_title_tv);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_title_iv);
        imageView.setBackgroundResource(drawableId);
        textContext.setText(tabText);


        Intent intent = new Intent(this, clazz);// 设置改内容对应的Activity

        ts.setContent(intent);

        ts.setIndicator(view);// 标示
        mTabHost.addTab(ts);// 添加该tab
    }

    /**
     * 设置跳转界面的方法
     */
    public void setTabItem() {
        // Lets HomeActivity move to another tab by index, e.g. 2 selects the tab tagged "2".
        HomeActivity.setMainTabInterface(new HomeActivity.MainTabInterface() {
            @Override
            public void getnewInstance(int indext) {
                mTabHost.setCurrentTab(indext);
            }
        });
    }

    public static ObserveData data;

    @Override
    public void onTabChanged(String tabId) {
        Log.e("HomeActivity", "tabId:" + tabId);
        // The observer is notified only when the tab "2" badge was visible at selection, so later
        // visits after it is cleared send nothing.
        if ("2".equals(tabId)) {
            TabWidget tabWidget = mTabHost.getTabWidget();
            View viewChild = tabWidget.getChildAt(2);
            TextView tv01 = (TextView) viewChild.findViewById(R.id.table_tv_count02);
            boolean v = tv01.getVisibility() == tv01.VISIBLE ? true : false;
            if (v) {
                tv01.setVisibility(View.INVISIBLE);
                if (data != null) {
                    data.observeData(7);
                }
            }
        }
    }

    /**
     * Replaces any earlier observer; passing null stops notifications.
     */
    public static void setObserveData(ObserveData datas) {
        data = datas;
    }

    public static void finishTabHost() {
        instance.finish();
    }

    public interface ObserveData {
        void observeData(int state);
    }

    public interface SignSuperscriptConut {
        void signSuperscript(int count, int noticeCount, int aboutcount);
    }

}
