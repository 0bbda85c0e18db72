/*
 * Shows the discovery screen: a banner pager loaded over HTTP, a grid of fixed shortcut tiles, a
 * login label and pull-to-refresh. A background thread fetches and parses the banner JSON into
 * loadedEntityList, then posts NET_WORK_OK or NET_WORK_ERR to handler, which updates the views on
 * the main thread. loadingOKData copies the loaded list into sibuEntityList, and the pager
 * adapter, the page listener and skipContent all read that list. The handler's LOGIN case and the
 * restart path keep the name label in step with login state.
 */
package com.lanvirel.mobilesibu.h_discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.f_seller.activity.SellerActivity;
import com.lanvirel.mobilesibu.i_my.SiBuEntity;
import com.lanvirel.mobilesibu.i_sibu.life.LifeDetailsActivity;
import com.lanvirel.mobilesibu.j_homepage.HomeActivity;
import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;
import com.lanvirel.mobilesibu.j_homepage.HomeJsonUtils;
import com.lanvirel.mobilesibu.j_homepage.MTextView;
import com.lanvirel.mobilesibu.z_tools.AssembleView;
import com.lanvirel.mobilesibu.z_tools.AutoScrollViewPager;
import com.lanvirel.mobilesibu.z_tools.MyScrollView;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.pritera.healthscale.ui.AddNewUsers;
import com.raldezo.activity.SplashActivity;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ---发现界面----
 */
public class DiscoveryActivity extends Activity implements AdapterView.OnItemClickListener, MyScrollView.OnRefreshListener {
    /**
     * Private message codes that the fetch thread sends to handler. handleMessage switches on
     * these codes and on the public LOGIN code.
     */
    private final int NET_WORK_OK = 45057;
    private final int NET_WORK_ERR = 45058;
    public static final int LOGIN = 2212121;
    private TextView sibu_banner_staues;
    private MTextView sibu_banner_titleStr;
    private int[] item_icons;
    private String[] item_texts;
    private View currentView;
    private AutoScrollViewPager sibu_bannder_iv;
    private ArrayList<SiBuEntity> sibuEntityList;
    /**
     * Written by the fetch thread and read on the main thread. The volatile field publishes each
     * fully built list in a single assignment.
     */
    private volatile ArrayList<SiBuEntity> loadedEntityList;
    private MyScrollView myScrollView;
    private AssembleView progressBase;
    private LinearLayout sibu_skip_ll;
    private TextView set_name_textView;
    private GridView gridview_layout;
    private boolean hadIntercept;
    /**
     * Becomes true on the first fetch result, success or failure. The loading animation is stopped
     * only that one time.
     */
    private boolean refaceFrist;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
//		在super.onCreate（）函数之后调用
        context = this;
        // init must run first, because initLoginData writes to set_name_textView and the fetch
        // results use views that init looks up.
        init();
        initLoginData();
        initNetWorkData();
    }

    private void initLoginData() {
        // handler is passed in here. The LOGIN case in handler reads msg.obj as a Boolean and sets
        // the label to the user name, or back to "登录".
        if (CommonUtil.takeIs(this, handler)) {
            String comm = CommonUtil.username(this);
            if (!TextUtils.isEmpty(comm)) {
                set_name_textView.setText(comm);
            }
        } else {
            set_name_textView.setText("登录");
        }
    }

    public void rightClick(View v) {
        Intent intent = new Intent(context, SplashActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs the login check again when the screen comes back into view. Unlike initLoginData,
        // an empty user name here also resets the label to "登录".
        if (CommonUtil.takeIs(this, handler)) {
            String comm = CommonUtil.username(this);
            if (!TextUtils.isEmpty(comm)) {
                set_name_textView.setText(comm);
            } else {
                set_name_textView.setText("登录");
            }
        } else {
            set_name_textView.setText("登录");
        }
    }

    private void init() {
        item_icons = new int[]{R.drawable.orderfor_default,
                R.drawable.health_icon_sec, R.drawable.maijia_off,
                R.drawable.danbao_off, R.drawable.more};
        item_texts = new String[]{"订货", "健康", "开店", "担保", "添加"};
        sibu_bannder_iv = (AutoScrollViewPager) findViewById(R.id.sibu_bannder_iv);
        gridview_layout = (GridView) findViewById(R.id.gridview_layout);
        // The grid adapter is a field initializer and reads item_icons lazily. The arrays above
        // must be filled before the grid asks for its count.
        gridview_layout.setAdapter(adapter_gridview);
        gridview_layout.setOnItemClickListener(this);
        sibu_banner_staues = (TextView) findViewById(R.id.sibu_banner_staues);
        sibu_banner_titleStr = (MTextView) findViewById(R.id.sibu_banner_titlestr);
        progressBase = (AssembleView) findViewById(R.id.about_progressBar);
        progressBase.startAnimation();
        myScrollView = (MyScrollView) findViewById(R.id.sibu_skip_scrollview);
        // 添加图片头的布局，获取滚软层里的子控件
        sibu_skip_ll = (LinearLayout) findViewById(R.id.sibu_skip_ll);// 得到头布局
        // Registers the banner header with the custom scroll view so the header takes part in
        // pull-to-refresh. This activity receives the refresh callback in onRefresh.
        myScrollView.addHeaderChild(sibu_skip_ll);
        //下拉监听
        myScrollView.setonRefreshListener(this);
        set_name_textView = (TextView) findViewById(R.id.set_name_textView);
    }

    /**
     * Starts a new thread on each call, both at creation and on each pull-to-refresh. Results come
     * back only as handler messages, so no view is touched off the main thread.
     */
    private void initNetWorkData() {
        // 得到网络数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String urlConnectionStr = "http://api.vendor.example/gwapi/other/discover";
                    URL urlConection = new URL(urlConnectionStr);
                    HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConection.openConnection();
                    httpUrlConnection.setRequestMethod("GET");
                    // Only the connect timeout is set. A slow response after the connection opens
                    // is still waited for by getResponseCode and the stream read.
                    httpUrlConnection.setConnectTimeout(5000);
                    int responseCode = httpUrlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = httpUrlConnection.getInputStream();
                        String jsonStr = HomeFileUtils.inputStreamOrStr(inputStream);
                        // ctxJson returns quietly when status is not "ok", so NET_WORK_OK is still
                        // sent. loadingOKData then finds the previous list or null and leaves the
                        // banner as it was.
                        ctxJson(jsonStr);
                        handler.sendEmptyMessage(NET_WORK_OK);
                    } else {
                        handler.sendEmptyMessage(NET_WORK_ERR);
                    }
                } catch (Exception e) {
                    // Any exception lands here, including parse errors from ctxJson. The 3 s sleep
                    // delays the error message and the end of the refresh spinner, so repeated
                    // failures are spaced out.
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    handler.sendEmptyMessage(NET_WORK_ERR);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Expects {"status":"ok","data":{"banner":[...]}}. optString turns a missing field into "", so
     * skipContent can trim values without null checks. A missing data or banner element throws
     * inside this method, which the caller reports as NET_WORK_ERR.
     */
    protected void ctxJson(String jsonStr) throws Exception {
        JSONObject jsonRootObject = new JSONObject(jsonStr);
        String statu = jsonRootObject.optString("status").trim();
        if (!"ok".equalsIgnoreCase(statu)) {
            return;
        }
        JSONObject jsonDataObject = jsonRootObject.optJSONObject("data");
        JSONArray objectArrayList = jsonDataObject.optJSONArray("banner");
        ArrayList<SiBuEntity> sibuEntityList = new ArrayList<SiBuEntity>();
        for (int i = 0; i < objectArrayList.length(); i++) {
            JSONObject jsonObject = objectArrayList.optJSONObject(i);
            SiBuEntity sibuEntity = new SiBuEntity();
            sibuEntity.title = jsonObject.optString("title");
            sibuEntity.sign = jsonObject.optString("sign");
            sibuEntity.url = jsonObject.optString("url");
            sibuEntity.cover = jsonObject.optString("cover");
            sibuEntity.type = jsonObject.optString("type");
            sibuEntity.top = jsonObject.optString("top");
            sibuEntityList.add(sibuEntity);
        }
        // Assigned only after the list is complete, so the main thread never sees a partly filled
        // list.
        loadedEntityList = sibuEntityList;
    }

    /**
     * indext must be a real list index. The pager adapter reduces virtual positions modulo the
     * list size before it passes them here. Type "url" with a non-empty url opens the detail page
     * with url and top. Type "kd" opens the seller screen the same way as grid tile 2. Any other
     * type does nothing.
     */
    protected void skipContent(int indext) {
        SiBuEntity sibuentity = sibuEntityList.get(indext);
        String type = sibuentity.type.trim();
        if ("url".equals(type)) {
            String top = sibuentity.top.trim();
            String urlStr = sibuentity.url.trim();
            if (!"".equals(urlStr)) {
                Intent intent = new Intent(this, LifeDetailsActivity.class);
                intent.putExtra("url", urlStr);
                intent.putExtra("top", top);
                startActivity(intent);
            }
        } else if ("kd".equals(type)) {
            Intent intent = new Intent(this, SellerActivity.class);
            intent.putExtra("addTag", "maijia");
            startActivity(intent);
        }
    }

    protected void loadingOKData() {
        // 下拉刷新的关闭
        myScrollView.onRefreshComplete();
        ArrayList<SiBuEntity> loaded = loadedEntityList;
        // An empty or null result keeps the current banner, so a reply with no items does not
        // blank the pager.
        if (loaded != null && !loaded.isEmpty()) {
            sibuEntityList = loaded;
            sibu_banner_staues.setText(sibuEntityList.get(0).sign);// 得到标记
            sibu_banner_titleStr.setText(sibuEntityList.get(0).title);
            // A new adapter is built on each successful refresh, so the page views are recreated
            // from the new list.
            sibu_bannder_iv.setAdapter(new M_PagerAdapter());
            sibu_bannder_iv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int postion) {
                    // Beyond three items the adapter reports Integer.MAX_VALUE pages, so the page
                    // number is wrapped. With 5 items, page 12 maps to 12 % 5 = 2. With three or
                    // fewer, page numbers are already list indexes.
                    if (sibuEntityList.size() > 3) {
                        postion %= sibuEntityList.size();
                    }
                    sibu_banner_staues.setText(sibuEntityList.get(postion).sign);
                    sibu_banner_titleStr.setText(sibuEntityList.get(postion).title);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            sibu_bannder_iv.setDirection(1000);
            sibu_bannder_iv.startAutoScroll();
        }
        // Shared with loadingERRData, so whichever result arrives first ends the initial loading
        // animation.
        if (!refaceFrist) {
            refaceFrist = true;
            progressBase.stopAnimation();
        }
    }

    @Override
    protected void onPause() {
        // Auto-scroll is paused while the screen is hidden and resumed in onResume. The null
        // checks cover calls made before init has found the pager.
        if (sibu_bannder_iv != null) {
            sibu_bannder_iv.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (sibu_bannder_iv != null) {
            sibu_bannder_iv.startAutoScroll();
        }
        super.onResume();
    }

    /**
     * On failure the existing banner and list are kept as they are. Only the refresh state and the
     * first-load animation are closed.
     */
    protected void loadingERRData() {
        // 下拉刷新的关闭
        myScrollView.onRefreshComplete();
        if (!refaceFrist) {
            refaceFrist = true;
            progressBase.stopAnimation();
        }
    }

    @Override
    public void onRefresh() {
        initNetWorkData();
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // When the static HomeActivity.interfaces is set, back calls getnewInstance(0) instead of
        // finishing this activity.
        if (HomeActivity.interfaces != null) {
            HomeActivity.interfaces.getnewInstance(0);
        } else {
            super.onBackPressed();
        }
    }

    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NET_WORK_OK:
                    loadingOKData();
                    break;
                case NET_WORK_ERR:
                    loadingERRData();
                    Toast.makeText(context, "网络链接失败", Toast.LENGTH_SHORT).show();
                    break;
                case LOGIN:// 登陆处理
                    // The message object is unboxed as a Boolean, so it must be non-null. When
                    // false, the label resets and the stored "photousername" preference is set to
                    // "".
                    Boolean obj = (Boolean) msg.obj;
                    if (obj) {
                        String comm = CommonUtil.username(context);
                        if (!TextUtils.isEmpty(comm)) {
                            set_name_textView.setText(comm);
                        }
                    } else {
                        set_name_textView.setText("登录");
                        SharedPreferencesUitls.saveString(context, "photousername", "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates one ImageView per banner entry in the constructor and reuses it. Each list index has
     * exactly one view, which is added to and removed from the container as pages come and go.
     */
    private class M_PagerAdapter extends PagerAdapter {
        private ArrayList<View> pagerView;

        private M_PagerAdapter() {
            pagerView = new ArrayList<View>();
            for (int i = 0; i < sibuEntityList.size(); i++) {
                AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                ImageView discoveryImageView = new ImageView(DiscoveryActivity.this);
                discoveryImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                discoveryImageView.setLayoutParams(listParams);
                ToolClass.loadingImage(context, discoveryImageView, sibuEntityList.get(i).cover, R.drawable.fail_loading_big);
                pagerView.add(discoveryImageView);
            }
        }

        @Override
        public int getCount() {
            // 超过3张时无限循环
            if (sibuEntityList.size() > 3) {
                // With more than three entries the pager reports a practically endless page count
                // so scrolling loops. Each position is mapped back with modulo.
                return Integer.MAX_VALUE;
            }
            return sibuEntityList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (sibuEntityList.size() > 3) {
                position = position % sibuEntityList.size();
            }
            View view = pagerView.get(position);
            // The click listener captures the wrapped list index, not the virtual page number, so
            // skipContent always gets a valid index.
            final int indext = position;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipContent(indext);//发现页面banner的点击事件
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int index = position;
            // Uses the size of the view list, which equals the entity count when the adapter was
            // built, with the same more-than-three rule as instantiateItem.
            if (pagerView.size() > 3) {
                index = position % pagerView.size();
            }
            View view = pagerView.get(index);
            container.removeView(view);
        }
    }

    BaseAdapter adapter_gridview = new BaseAdapter() {
        @Override
        public int getCount() {
            // There are five icons, so the grid shows 8 cells, which is two rows of four. Cells
            // past the last icon render as plain white blanks. Four or fewer icons would give
            // exactly 4 cells.
            return item_icons.length > 4 ? 8 : 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            // Cells are sized to a quarter of the window width, with 3 px taken off for the
            // dividers. For a 1080 px wide window this gives (1080 - 3) / 4 = 269 px.
            params.height = (ToolClass.getWindowWidth(context) - 3) / 4;
            LinearLayout linear = new LinearLayout(context);
            linear.setGravity(Gravity.CENTER);
            linear.setLayoutParams(params);
            int length = item_icons.length;
            if (position < length) {
                LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout childLinear = new LinearLayout(context);
                childLinear.setLayoutParams(childParams);
                childLinear.setBackgroundResource(R.drawable.mianpage_bg);
                childLinear.setGravity(Gravity.CENTER);
                childLinear.setOrientation(LinearLayout.VERTICAL);
                //分隔的边框
                if (position == length - 1) {
                    childParams.setMargins(0, 0, 1, 1);
                } else {
                    childParams.setMargins(0, 1, 1, 1);
                }
                ImageView imageViewParams = new ImageView(context);
                imageViewParams.setImageResource(item_icons[position]);
                childLinear.addView(imageViewParams);
                //文字描述
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                ImageView imageViewBete = new ImageView(context);
                LinearLayout.LayoutParams child_image_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                child_image_params.setMargins(HomeJsonUtils.dip2px(context, 10.0F), 0, 0, 0);
                imageViewBete.setLayoutParams(child_image_params);
                // The badge image is set only from position 2 on, and the last tile hides it. With
                // five icons, only tiles 2 and 3 show the badge. Tiles 0 and 1 keep an empty view
                // that still takes its margin.
                if (position > 1) {
                    imageViewBete.setImageResource(R.drawable.beta);
                }
                childLinear.addView(imageViewBete);
                if (position != length - 1) {
                    imageViewBete.setVisibility(View.VISIBLE);
                } else {
                    imageViewBete.setVisibility(View.INVISIBLE);
                }
                TextView textViewChild = new TextView(context);
                textViewChild.setLayoutParams(linearLayoutParams);
                textViewChild.setText(item_texts[position]);
                childLinear.addView(textViewChild);
                linear.addView(childLinear);
                linear.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else {
                linear.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return linear;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only positions 0 to 3 start a screen. Position 4 ("添加") and the blank cells fall through
        // to default and do nothing.
        Intent intent = null;
        switch (position) {
            case 0://订货
                intent = new Intent(this, MainDingHuoActivity.class);
                startActivity(intent);
                break;
            case 1://健康
                // Reads the API level as a string. The health screen is blocked below API 18. A
                // non-numeric value skips the check and opens it anyway.
                String sdk = Build.VERSION.SDK;
                if (android.text.TextUtils.isDigitsOnly(sdk)) {
                    int integer = Integer.parseInt(sdk);
                    if (integer < 18) {
                        Toast.makeText(this, "健康功能需要Android系统4.3以上！！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                intent = new Intent(this, AddNewUsers.class);
                startActivity(intent);
                break;
            case 2:
                //开店
                intent = new Intent(this, SellerActivity.class);
                intent.putExtra("addTag", "maijia");
                startActivity(intent);
                break;
            case 3:
                //担保
                intent = new Intent(this, LifeDetailsActivity.class);
                intent.putExtra("url", "http://m.vendor.example/htmls/danbao_kf.html");
                intent.putExtra("top", "担保");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
