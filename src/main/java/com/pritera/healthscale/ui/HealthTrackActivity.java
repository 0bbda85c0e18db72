/*
 * Draws a line chart of one body measure over one period, showing a cached reply first and then
 * refreshing it from the server. Choosing a measure in onCheckedChanged or a period in onClick
 * sets bodytype and timetype. obtainData then draws whatever reply is cached under those two codes
 * and asks QHCHttpRequest for new data. Replies return through EventBus to the two
 * onEventMainThread handlers: one caches each record reply and redraws only if it still matches
 * the current choice, the other stores per-measure axis maxima. updaterUI fills the shared
 * createtime and target string lists, setData turns them into labels and entries, and initValue
 * wraps them in a coloured data set.
 */
package com.pritera.healthscale.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.nostra13.universalimageloader.utils.L;
import com.pritera.healthscale.event.GetAllOrdinateEvent;
import com.pritera.healthscale.event.QueryUserGetInfoEvent;
import com.pritera.healthscale.http.QHCHttpRequest;
import com.pritera.healthscale.view.MyMarkerView;
import com.raldezo.activity.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart of one body metric over week, month or year. The metric is picked by the radio group and
 * the period by three buttons. The goal comes from a static field set by jump(); the user id is
 * also carried in the intent.
 */
public class HealthTrackActivity extends Activity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /*** 体重添加目标线 ***/
    private static float goal_weight = 0;

    /**
     * Static, so it outlives this instance; jump() writes it and onCreate uses it as the fallback
     * when the intent has no "health_id" extra.
     */
    private static int health_id;
    /*** 线条颜色 ***/
    private String color = "#FECF4B";
    /**
     * Axis, limit line and data-set fields hold the chart parts that later calls change in place,
     * so initView must run before any handler touches them.
     */
    private LineChart mChart;
    private RadioGroup rg_HealthTrack;
    private LinearLayout layout_right, layout_left;
    private View view1, view2;
    private TextView tv1, tv2;
    private YAxis leftAxis;
    /**
     * Rebuilt by setData on every redraw; its entries use the list position as the x index.
     */
    private ArrayList<Entry> yVals1;
    private LimitLine ll1;
    /***
     * 显示类型1为体重 2为脂 3为水 4为肌肉 5为骨 6为卡路里
     */
    private int bodytype = 1;
    /*** 时间类型1位周 2为月 3为年 ***/
    private int timetype = 1;
    /*** 导图背景区域颜色 ***/
    private String fill_color = "#fecf48";
    /**
     * Axis labels, rebuilt by setData from createtime; entry j sits under label j.
     */
    private ArrayList<String> xVals;
    private LineDataSet set1;
    private Button btn_week, btn_moonth, btn_year;
    /**
     * Pixels per density-independent unit, read in onCreate before initView uses it for the left
     * viewport offset.
     */
    private float scale;
    /**
     * Labels and values kept as strings, filled by updaterUI and cleared before each new selection
     * or reply; setData reads both.
     */
    private List<String> createtime=new ArrayList<String>();
    private List<String> target=new ArrayList<String>();

    /*** 骨值 ***/
    private float bone;
    /*** 水分值 ***/
    private float hydration;
    /*** 脂肪值 ***/
    private float fat;
    /*** 肌肉值 ***/
    private float muscle;
    /*** 卡路里值 ***/
    private float kcal;
    /*** 体重 ***/
    private float weightkg;
    /**
     * Set once per instance and cleared by the first week click only, so a later week click with
     * weight selected still fetches data.
     */
    private boolean skipFirstWeekRequest=true;

    /**
     * Order matters here: the intent is read and the bus registered before the axis-maxima
     * request, and initView runs before initValue because initValue writes to mChart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("TAG", "onCreate");
        scale = getResources().getDisplayMetrics().density;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_health_track);
        // With no extra, the current static value is kept, so a launch through jump() and a launch
        // by plain intent can both end with an id.
        health_id = getIntent().getIntExtra("health_id", health_id);
        // Registered here and unregistered in onDestroy; both event handlers depend on this
        // registration.
        EventBus.getDefault().register(this);

        // Its reply reaches the GetAllOrdinateEvent handler and fills the six axis maxima, which
        // stay 0 until then.
        QHCHttpRequest.getInstance().getAllOrdinate(HealthTrackActivity.this);
        initView();
        // The lists are still empty here, so the first draw has no points.
        initValue();

    }

    /**
     * Runs on every return to the foreground, so each time the chart goes back to the first radio
     * child and to week.
     */
    @Override
    protected void onStart() {

        super.onStart();
        L.e("TAG", "onStart");
        // A click that changes the checked child triggers onCheckedChanged, which sets bodytype
        // and requests data.
        rg_HealthTrack.getChildAt(0).performClick();
        // Sets timetype to 1; on the first start with bodytype 1, the skipFirstWeekRequest flag in
        // onClick stops a second request for the same codes.
        btn_week.performClick();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e("TAG", "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.e("TAG", "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.e("TAG", "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.e("TAG", "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.e("TAG", "onPause");
    }

    /**
     * Configures the chart and wires the click listeners; must run before any listener or event
     * handler, since they all use the fields found here.
     */
    public void initView() {
        mChart = (LineChart) findViewById(R.id.chart1);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("");

        mChart.setHighlightEnabled(false);

        mChart.setTouchEnabled(true);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setPinchZoom(false);
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mChart.setMarkerView(mv);



        mChart.setHighlightPerDragEnabled(false);
        // The later call wins, so pinch zoom ends up enabled even though it was turned off above.
        mChart.setPinchZoom(true);
        mChart.setBorderColor(Color.RED);
        mChart.setBackgroundColor(Color.parseColor("#00F7F7F7"));
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.animateX(2500);
        mChart.getAxisRight().setEnabled(false);
        // The left offset scales with density, e.g. at density 2 it is 44 * 2 + 0.5 = 88.5 px,
        // leaving room for the axis labels.
        mChart.setViewPortOffsets(44 * scale + 0.5f, 100f, 20f, 100f);

        mChart.setDescription("kg");
        mChart.setDescriptionPosition(80, 70);
        mChart.setDescriptionTextSize(24);
        mChart.setDescriptionColor(Color.parseColor("#7f7d7a"));

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = mChart.getXAxis();// X轴属性
        xAxis.setTextSize(12f);
        // 设置X轴在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ColorTemplate.getHoloBlue());
        xAxis.setDrawGridLines(true);// 设置X轴坐标之间的连线
        xAxis.setDrawAxisLine(true);// 是否绘制轴线
        xAxis.setTextColor(Color.parseColor("#737772"));
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setDrawAxisLine(true);

        leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(5);
        // With the minimum pinned at zero, only the maximum changes with the chosen measure.
        leftAxis.setStartAtZero(true);
        leftAxis.setTextColor(Color.parseColor("#737772"));
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);

        /*** 自定义颜色和文字显示 ***/
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        tv1 = (TextView) findViewById(R.id.tv_line1);
        tv2 = (TextView) findViewById(R.id.tv_line2);

        rg_HealthTrack = (RadioGroup) findViewById(R.id.rg_HealthTrack);
        layout_right = (LinearLayout) findViewById(R.id.layout_right);
        layout_left = (LinearLayout) findViewById(R.id.layout_left);

        /*** 截图 **/
        layout_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The screenshot is taken at click time, and the dialog is closed and the share
                // started 3000 ms later on the main thread.
                UIHelper.showDialogForLoading(HealthTrackActivity.this, "正在生成截图", false);
                final Bitmap bitmap = ToolClass.getScreenShot(HealthTrackActivity.this);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        UIHelper.hideDialogForLoading();
                        ToolClass.realizeShareIV(HealthTrackActivity.this, "", "", bitmap);
                    }
                }, 3000);

            }
        });

        /*** 返回 ***/
        layout_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Change events from here drive the measure choice; onCheckedChanged fires only when the
        // checked child actually changes.
        rg_HealthTrack.setOnCheckedChangeListener(this);

        btn_week = (Button) findViewById(R.id.btn_week);
        btn_moonth = (Button) findViewById(R.id.btn_moonth);
        btn_year = (Button) findViewById(R.id.btn_year);

        // All three period buttons share onClick, which tells them apart by view id.
        btn_week.setOnClickListener(this);
        btn_moonth.setOnClickListener(this);
        btn_year.setOnClickListener(this);

    }

    // 重新绘制
    public void initValue() {
        // Rebuilds labels and entries from createtime and target, then builds a new data set, so
        // colour and fill changes made in onCheckedChanged show on the next call.
        setData();

        // create a dataset and give it a type
        set1 = new LineDataSet(yVals1, "");
        // color and fill_color are hex strings set per measure; Color.parseColor throws on a
        // malformed value.
        set1.setColor(Color.parseColor(color));
        set1.setCircleColor(Color.parseColor(color));
        set1.setLineWidth(2.5f);
        set1.setCircleSize(4f);

        /*** 圆角线条设置 ***/
        set1.setDrawCubic(true);
        set1.setDrawValues(false);
        // 是否绘制线条下方区域
        set1.setDrawFilled(true);
        // 设置填充色
        set1.setFillColor(Color.parseColor(fill_color));
        // Alpha 170 of 255 lets the grid and limit line show through the filled area.
        set1.setFillAlpha(170);
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);

        // Replaces the whole data object; callers invalidate the chart afterwards so it is
        // redrawn.
        mChart.setData(data);
    }

    // 设置数据
    public void setData() {
        // Copies every createtime label in order, so the label count equals createtime.size().
        xVals = new ArrayList<String>();
        for (int i = 0; i < createtime.size(); i++) {
            xVals.add(createtime.get(i)); // X轴坐标
        }
        // Each non-empty field in a record adds one value, so when each record has exactly one
        // such field, target and createtime have the same length.
        yVals1 = new ArrayList<Entry>();
        for (int j = 0; j < target.size(); j++) {
            // Every target string must parse as a float; Float.valueOf throws
            // NumberFormatException otherwise.
            float val = (Float.valueOf(target.get(j)));
            yVals1.add(new Entry(val, j));
        }
    }

    /*** 数据请求返回 ***/
    public void onEventMainThread(QueryUserGetInfoEvent event) {
        Log.e("TAG", event.toString());
        // The lists are cleared even for a reply that is then skipped below.
        target.clear();
        createtime.clear();
        // The whole event is serialised so obtainData can rebuild it later with JSON.parseObject.
        String eventJson = JSON.toJSONString(event);
        // This is the same "user" preferences file that obtainData reads.
        SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // The cache key joins the two codes of the request that this reply answers, e.g. body
        // type 2 (fat) and time type 3 (year) give "23".
        editor.putString(event.bodyType + "" + event.timeType, eventJson);
        editor.commit();
        // A reply to an earlier choice is kept for that choice but not shown.
        if (event.bodyType != bodytype || event.timeType != timetype) {
            return;
        }

        // The lists are refilled, turned into a new data set and drawn, replacing whatever the
        // cached copy showed.
        updaterUI(event);
        initValue();
        mChart.invalidate();
    }

    /*** 返回最大纵坐标 ***/
    public void onEventMainThread(GetAllOrdinateEvent event) {
        Log.e("TAG", "纵坐标" + event.toString());
        // Only a code of "0" is used; any other reply leaves the stored maxima unchanged.
        if ("0".equals(event.code)) {

            // An empty field keeps the earlier value, which is 0 until a reply sets it.
            if (!TextUtils.isEmpty(event.bone.bone)) {
                bone = Float.valueOf(event.bone.bone);
            }
            if (!TextUtils.isEmpty(event.hydration.hydration)) {
                hydration = Float.valueOf(event.hydration.hydration);
            }
            if (!TextUtils.isEmpty(event.fat.fat)) {
                fat = Float.valueOf(event.fat.fat);
            }
            if (!TextUtils.isEmpty(event.muscle.muscle)) {
                muscle = Float.valueOf(event.muscle.muscle);
            }
            if (!TextUtils.isEmpty(event.kcal.kcal)) {
                kcal = Float.valueOf(event.kcal.kcal);
            }
            if (!TextUtils.isEmpty(event.weightkg.weightkg)) {
                weightkg = Float.valueOf(event.weightkg.weightkg);
            }
            Log.e("TAG", "体重：" + weightkg);
            // The maximum of the metric shown is applied right away. Other metrics pick theirs
            // up when selected.
            float[] max = {0, weightkg, fat, hydration, muscle, bone, kcal};
            leftAxis.setAxisMaxValue(max[bodytype]);

        }

    }


    /**
     * 更新UI
     */
    private void updaterUI(QueryUserGetInfoEvent event) {


        // Replies with a code other than "0" add nothing, so the lists stay empty and the chart
        // shows no points.
        if ("0".equals(event.code)) {
            // Records are read in the order the reply lists them, which becomes the x order on the
            // chart.
            List<QueryUserGetInfoEvent.BodyInfoList> list = event.bodyInfoList;
            for (int i = 0; i < list.size(); i++) {
                QueryUserGetInfoEvent.BodyInfoList bodyInfo = list.get(i);

                // Only records with all-digit labels are kept, so a record with a non-numeric
                // label adds neither its label nor its values.
                if (!TextUtils.isDigitsOnly(bodyInfo.dayWeekYear)) {
                    continue;
                }
                // A label is added only after the digit check, so the labels and the records they
                // index stay in step.
                createtime.add(bodyInfo.dayWeekYear);

                // Each of the six fields is checked separately; a record that carries two
                // non-empty fields adds two values for one label.
                if (!TextUtils.isEmpty(bodyInfo.weight_kg)) {
                    target.add(bodyInfo.weight_kg);
                }
                if (!TextUtils.isEmpty(bodyInfo.fat)) {
                    target.add(bodyInfo.fat);
                }
                if (!TextUtils.isEmpty(bodyInfo.hydration)) {
                    target.add(bodyInfo.hydration);
                }
                if (!TextUtils.isEmpty(bodyInfo.muscle)) {
                    target.add(bodyInfo.muscle);
                }
                if (!TextUtils.isEmpty(bodyInfo.bone)) {
                    target.add(bodyInfo.bone);
                }
                if (!TextUtils.isEmpty(bodyInfo.kcal)) {
                    target.add(bodyInfo.kcal);
                }
            }
        }
    }

    /**
     * Inflates the menu into the action bar if it is present; nothing else is added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed but does nothing; other items fall through to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches the measure: clears the old data, sets the axis maximum, colours and legend for the
     * new one, then fetches data through obtainData.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        target.clear();
        createtime.clear();
        // Drops the previous measure's maximum before the switch sets the new one.
        leftAxis.resetAxisMaxValue();
        if (checkedId == R.id.rbtn_weight) {
            mChart.setDescription("kg");
            view1.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.VISIBLE);

            // goal_weight is 0 unless jump() set it. The line is removed again as soon as another
            // metric is chosen, so at most one is on the axis.
            ll1 = new LimitLine(goal_weight, "");
            ll1.setLineWidth(2f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
            ll1.setTextSize(12f);
            ll1.setLineColor(Color.parseColor("#4EE85A"));
            // A new LimitLine object is created on each switch to weight, while ll1 keeps only the
            // latest.
            leftAxis.addLimitLine(ll1);
        } else {
            mChart.setDescription("");

            view1.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);

            // ll1 stays null until weight has been chosen once, so before that no lines are
            // removed.
            if (ll1 != null) {
                leftAxis.removeAllLimitLines();
            }
        }
        // bodytype 1 to 6 match the indexes of the max array in the GetAllOrdinateEvent handler,
        // e.g. fat is 2 there and here.
        switch (checkedId) {
            case R.id.rbtn_weight:
                bodytype = 1;
                fill_color = "#fecf48";
                view2.setBackgroundColor(Color.parseColor("#45e752"));
                tv2.setText("目标线");
                Log.e("TAG", "体重：" + weightkg);
                // Uses the stored maximum, which is 0 if the maxima reply has not arrived yet.
                leftAxis.setAxisMaxValue(weightkg);
                color = "#FECF4B";
                break;
            case R.id.rbtn_fat:
                bodytype = 2;
                fill_color = "#fab337";
                view2.setBackgroundColor(Color.parseColor("#fab337"));
                tv2.setText("脂肪值");
                leftAxis.setAxisMaxValue(fat);
                color = "#FAB337";
                break;
            case R.id.rbtn_moisture:
                bodytype = 3;
                fill_color = "#39c9dc";
                view2.setBackgroundColor(Color.parseColor("#39c9dc"));
                tv2.setText("水分值");
                leftAxis.setAxisMaxValue(hydration);
                color = "#39C9DC";
                break;
            case R.id.rbtn_muscle:
                bodytype = 4;
                fill_color = "#e45d6a";
                view2.setBackgroundColor(Color.parseColor("#e45d6a"));
                tv2.setText("肌肉值");
                leftAxis.setAxisMaxValue(muscle);
                color = "#E45D6A";
                break;
            case R.id.rbtn_skeleton:
                bodytype = 5;
                fill_color = "#7f7d7a";
                view2.setBackgroundColor(Color.parseColor("#7f7d7a"));
                tv2.setText("骨骼值");
                leftAxis.setAxisMaxValue(bone);
                color = "#7F7D7A";
                break;
            case R.id.rbtn_calories:
                bodytype = 6;
                fill_color = "#fa5959";
                view2.setBackgroundColor(Color.parseColor("#fa5959"));
                tv2.setText("卡路里");
                leftAxis.setAxisMaxValue(kcal);
                color = "#FA5959";
                break;

        }

        // Runs after bodytype and the colours are set, so both the cache key and the redraw use
        // the new measure.
        obtainData();

    }

    /**
     * Draws the cached reply for the current pair of codes at once, if one exists, and then always
     * requests fresh data, whose reply is handled by the QueryUserGetInfoEvent handler.
     */
    public void obtainData() {
        Log.e("TAG", "obtainData");
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        // Key is bodytype then timetype, e.g. muscle (4) by month (2) reads "42"; an absent key
        // gives "" and skips the cached draw.
        String cachedJson = preferences.getString(bodytype + "" + timetype, "");
        if (!TextUtils.isEmpty(cachedJson)) {
            target.clear();
            createtime.clear();
            // The stored event's code and records drive updaterUI exactly as a live reply would.
            QueryUserGetInfoEvent queryUserGetInfoEvent = JSON.parseObject(cachedJson, QueryUserGetInfoEvent.class);
            updaterUI(queryUserGetInfoEvent);
            initValue();
            mChart.invalidate();
        }
        // Sent even when a cached copy was drawn; the handler ignores the reply if the choice has
        // changed before it arrives.
        QHCHttpRequest.getInstance().queryUserGetInfo(health_id, timetype, bodytype, this);
    }

    /**
     * Sets timetype from the button: week 1, month 2, year 3 (year is 3 even though it is listed
     * second here).
     */
    @Override
    public void onClick(View v) {
        // All three buttons go back to the unselected drawable before the clicked one is
        // highlighted.
        clearSelection();
        switch (v.getId()) {
            case R.id.btn_week:
                btn_week.setBackgroundResource(R.drawable.yuan_ic_select);
                timetype = 1;
                break;
            case R.id.btn_year:
                btn_year.setBackgroundResource(R.drawable.yuan_ic_select);
                timetype = 3;
                break;
            case R.id.btn_moonth:
                btn_moonth.setBackgroundResource(R.drawable.yuan_ic_select);
                timetype = 2;
                break;

        }
       // 首次进入时体重/周的数据已由单选按钮的选中事件请求，跳过重复请求
       if(skipFirstWeekRequest&&bodytype==1&&timetype==1){
           // Only this first match is skipped, because onCheckedChanged has already fetched weight
           // by week on the first start.
           skipFirstWeekRequest=false;
       }else{
           // Every other period click refetches for the current bodytype and the new timetype.
           obtainData();
       }
    }

    /**
     * Resets the highlight on all three period buttons; onClick calls it before it highlights the
     * clicked one.
     */
    public void clearSelection() {
        btn_week.setBackgroundResource(R.drawable.yuan_ic_not);
        btn_moonth.setBackgroundResource(R.drawable.yuan_ic_not);
        btn_year.setBackgroundResource(R.drawable.yuan_ic_not);
    }

    /*** 目标线值 ***/
    public static void jump(Context context, float goal_weights, int health_ids) {
        // Written before startActivity, so the new instance sees the goal when weight is selected
        // in onStart.
        goal_weight = goal_weights;
        health_id = health_ids;
        Intent intent = new Intent(context, HealthTrackActivity.class);
        // The id is also put in the intent, which onCreate reads first.
        intent.putExtra("health_id", health_ids);
        context.startActivity(intent);
    }
}
