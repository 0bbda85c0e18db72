/*
 * Opens the image-cache demo activity and checks that the grid's first image is fetched and shown:
 * it waits until ImageCache holds a bitmap for the grid's first URL, then builds that cell's view
 * and expects a drawable not created from the a1 resource.
 */
package com.milanor.cache;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;
import com.milanor.cache.cache.ImageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theGridLoadsItsImagesFromTheImageHosts() throws Exception {
        StandIn.seed("{}");
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = demo.findViewById(R.id.background_tab_pressed);
        String url = (String) grid.getAdapter().getItem(0);
        // Loading runs off the test thread, so the test polls the shared cache instance rather
        // than the view.
        StandIn.await(() -> ImageCache.getInstance(demo).get(url) != null);
        // The view is built fresh after the cache is filled, so it is expected to show the cached
        // image.
        ImageView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.indicator_color);
        assertNotEquals(R.drawable.a1, shadowOf(first.getDrawable()).getCreatedFromResId());
    }
}
