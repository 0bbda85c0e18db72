/*
 * Reads the address database bundled with the app through AddressDbUtil: level-1 provinces first,
 * then level-2 cities under a province code, then level-3 districts under a province and a city
 * code. The final construction checks that a second instance still reads the database that the
 * first one put in place.
 */
package com.lanvirel.mobilesibu.z_tool.wheel_realize.main_project.util;

import static org.junit.Assert.assertEquals;

import com.lanvirel.mobilesibu.z_tool.wheel_realize.main_project.RecodeEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressDbUtilTest {

    /**
     * Keeps only the area names, so a whole level can be compared as one list.
     */
    private static List<String> names(List<RecodeEntity> records) {
        List<String> out = new ArrayList<>();
        for (RecodeEntity r : records) out.add(r.areaname);
        return out;
    }

    @Test
    public void provincesAndTheirChildrenComeFromTheShippedDatabase() {
        AddressDbUtil db = new AddressDbUtil(RuntimeEnvironment.getApplication());
        List<RecodeEntity> provinces = db.getProvinceData(0, 1);
        assertEquals("北京市", provinces.get(0).areaname);
        assertEquals(4, provinces.size());
        // A city query takes the province code twice; its first city has id 110100.
        List<RecodeEntity> cities = db.getData(110000, 110000, 2);
        assertEquals(110100, cities.get(0).id);
        // Districts take both the province code and the chosen city's id; the result is asserted
        // name by name in database order.
        assertEquals(List.of("东城区", "西城区", "朝阳区", "海淀区"), names(db.getData(110000, 110100, 3)));
        // A parent of -1 yields an empty list rather than an error.
        assertEquals(0, db.getData(110000, -1, 3).size()); // no parent chosen yet
        // a second start keeps the copied database
        assertEquals(4, new AddressDbUtil(RuntimeEnvironment.getApplication()).getProvinceData(0, 1).size());
    }
}
