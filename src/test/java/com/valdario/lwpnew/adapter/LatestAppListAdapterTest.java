/*
 * Checks that the latest-apps list adapter counts rows by its market links. Each row is titled
 * from a language-keyed map: the device language if present, English otherwise, and "Loading..."
 * for a row with no map.
 */
package com.valdario.lwpnew.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdario.lwpnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LatestAppListAdapterTest {

    /**
     * Title maps are keyed by language code, which the de and fr qualifiers below select between.
     */
    private static HashMap<String, String> titles(String en, String de) {
        HashMap<String, String> map = new HashMap<>();
        map.put("en", en);
        map.put("de", de);
        return map;
    }

    private static LatestAppListAdapter adapter(ArrayList<String> marketLinks) {
        ArrayList<HashMap<String, String>> appTitles = new ArrayList<>(Arrays.asList(
                titles("Rain", "Regen"), null));
        // The icon URIs point at no file, and only the titles are checked.
        ArrayList<String> icons = new ArrayList<>(Arrays.asList("file:///none/a.png", "file:///none/b.png"));
        return new LatestAppListAdapter(RuntimeEnvironment.getApplication(), appTitles, icons, marketLinks);
    }

    private static String title(LatestAppListAdapter adapter, int position) {
        // A null convertView makes getView inflate a fresh row on each call.
        View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(R.id.latestAppTitle)).getText().toString();
    }

    @Test
    @Config(qualifiers = "de")
    public void rowShowsTheTitleInTheDeviceLanguage() {
        LatestAppListAdapter adapter = adapter(new ArrayList<>(Arrays.asList("m1", "m2")));
        assertEquals(2, adapter.getCount());
        assertEquals("Regen", title(adapter, 0));
    }

    @Test
    @Config(qualifiers = "fr")
    public void titleRules() {
        LatestAppListAdapter adapter = adapter(new ArrayList<>(Arrays.asList("m1", "m2")));
        assertEquals("Rain", title(adapter, 0));
        // In French there is no fr key, so row 0 falls back to en, and the null map gives the
        // placeholder.
        assertEquals("Loading...", title(adapter, 1));
        // The count follows the market links alone: zero or one, even though titles and icons hold
        // two entries.
        assertEquals(0, adapter(new ArrayList<>()).getCount());
        assertEquals(1, adapter(new ArrayList<>(Arrays.asList("m1"))).getCount());
    }
}
