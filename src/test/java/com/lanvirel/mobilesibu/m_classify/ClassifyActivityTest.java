/*
 * Builds ClassifyActivity directly and checks its type list: fourteen names in pinyin order,
 * filtering by pinyin or by characters, and the side bar scrolling to a letter. It also checks
 * that a tap stores the choice, starts MainTabActivity and finishes the activity. The fixed
 * w320dp-h480dp screen gives the side bar a known height for the touch position. tearDown uses
 * controller, so every test must assign it.
 */
package com.lanvirel.mobilesibu.m_classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class ClassifyActivityTest {

    private ActivityController<ClassifyActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Skips header rows, so index 0 of the result is the first sorted type.
     */
    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter rows = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < rows.getCount(); i++) names.add(((SortModel) rows.getItem(i)).getName());
        return names;
    }

    @Test
    public void typesAreSortedByPinyinSearchableReachableFromTheSideBarAndTheChoiceIsStored() {
        controller = Robolectric.buildActivity(ClassifyActivity.class).setup();
        ClassifyActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.classify_lv);
        assertEquals(Arrays.asList("餐饮", "电器", "服装", "房产", "化妆品", "家居", "教育", "金融", "旅游", "母婴", "汽车",
                "食品", "物流", "医药"), shown(list));

        EditText search = activity.findViewById(R.id.classify_input_tv);
        // A pinyin fragment narrows the list to one type.
        search.setText("jiao");
        assertEquals(Arrays.asList("教育"), shown(list));
        search.setText("物");
        assertEquals(Arrays.asList("物流"), shown(list));
        // Clearing the search restores all fourteen types.
        search.setText("");
        assertEquals(14, shown(list).size());

        SideBar bar = activity.findViewById(R.id.classify_sideBar);
        long t = SystemClock.uptimeMillis();
        // Index 9 plus half a slot hits the middle of that letter's band; with height h and n
        // letters, y = h * 9.5 / n.
        float j = bar.getHeight() * (9.5f / SideBar.LETTERS.length); // the letter J
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, j, 0));
        // Lets the queued scroll run before the first visible position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("家居", ((SortModel) list.getAdapter().getItem(list.getFirstVisiblePosition())).getName());

        // Adapter positions count header rows; in shown's list, 教育 sits at index 6.
        list.performItemClick(null, 7, 7); // 教育
        SharedPreferences stored = activity.getSharedPreferences("Mobilesibu", Context.MODE_PRIVATE);
        assertEquals("教育", stored.getString("classify", null));
        // Read with default false, so tag must have been written as true.
        assertTrue(stored.getBoolean("tag", false));
        assertEquals(MainTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
