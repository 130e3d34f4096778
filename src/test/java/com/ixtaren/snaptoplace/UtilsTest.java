/*
 * Checks Utils' distance text, its photo URL choice and dpToPx. distance() sets the default
 * locale's country and parses a venue from JSON with Gson before formatting it, and url() parses a
 * photo the same way. Changing the locale changes the whole JVM, so the saved locale is put back
 * after each test.
 */
package com.ixtaren.snaptoplace;

import android.content.Context;

import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.util.GsonFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    /**
     * The country alone picks the unit system: GB gets metric, while US, LR and MM get feet and
     * miles.
     */
    private static String distance(String country, int meters) {
        Locale.setDefault(new Locale("en", country));
        Context context = RuntimeEnvironment.getApplication();
        Venue venue = GsonFactory.get().fromJson(
                "{\"location\":{\"distance\":" + meters + ",\"address\":\"1 Main St\"}}", Venue.class);
        return Utils.getDistanceString(venue, context);
    }

    private static String url(int width, int height, String photoJson) {
        return Utils.getPhotoUrlForWidthAndHeight(width, height,
                GsonFactory.get().fromJson(photoJson, Photo.class));
    }

    @Test
    public void metricUsesMetersUnder100AndKilometersWithOneDecimalAbove() {
        assertEquals("99 m", distance("GB", 99));
        // 100 m is the first value in kilometres, shown as 0.1 km.
        assertEquals("0.1 km", distance("GB", 100));
        // 2360 m is 2.36 km, shown with one decimal as 2.4; a whole 2000 m shows as "2 km" with no
        // ".0".
        assertEquals("2.4 km", distance("GB", 2360));
        assertEquals("2 km", distance("GB", 2000));
        // 80466 m is the largest distance shown; 80467 m gives an empty string in the next test.
        assertEquals("80.5 km", distance("GB", 80466));
    }

    @Test
    public void usLiberiaAndMyanmarUseWholeFeetUnder528AndMilesAbove() {
        for (String country : new String[]{"US", "LR", "MM"}) {
            assertEquals(country, "524 ft", distance(country, 160)); // 524.9 ft, floored
            assertEquals(country, "0.1 mi", distance(country, 161)); // 528.2 ft
            // 5000 m is about 3.107 miles at 1609.344 m per mile, shown as 3.1 mi.
            assertEquals(country, "3.1 mi", distance(country, 5000));
        }
    }

    @Test
    public void outOfRangeOrMissingDistanceIsEmpty() {
        // Zero, negative and too-large distances give "", and so does a null location.
        assertEquals("", distance("GB", 0));
        assertEquals("", distance("US", -5));
        assertEquals("", distance("GB", 80467));
        assertEquals("", distance("US", 100000));
        assertEquals("", Utils.getDistanceString(
                GsonFactory.get().fromJson("{\"location\":null}", Venue.class), RuntimeEnvironment.getApplication()));
    }

    @Test
    public void apiSizesPickClosestWidthAndPreferNameOverSuffix() {
        // Three API sizes plus a full URL, combined with different name and suffix fields below.
        String sizes = "\"prefix\":\"https://img/p/\",\"sizes\":[100,150,300],\"url\":\"https://img/full.jpg\"";
        // 125 is as close to 100 as to 150: the earlier size wins.
        assertEquals("https://img/p/100/n.jpg",
                url(125, 10, "{" + sizes + ",\"name\":\"/n.jpg\",\"suffix\":\"/s.jpg\"}"));
        // 280 is 20 from 300 but 130 from 150, so 300 is picked; with no name, the suffix is used.
        assertEquals("https://img/p/300/s.jpg", url(280, 10, "{" + sizes + ",\"suffix\":\"/s.jpg\"}"));
    }

    @Test
    public void urlIsUsedWhenSizesGiveNothingOrSidesAreNotPositive() {
        String full = "\"url\":\"https://img/full.jpg\",\"prefix\":\"p/\",\"suffix\":\"/s.jpg\"";
        // With no sizes, a zero size, a zero width or a negative height, the full url is returned;
        // with no url at all the result is null.
        assertEquals("https://img/full.jpg", url(100, 100, "{" + full + "}"));
        assertEquals("https://img/full.jpg", url(100, 100, "{" + full + ",\"sizes\":[0]}"));
        assertEquals("https://img/full.jpg", url(0, 100, "{" + full + ",\"sizes\":[100]}"));
        assertEquals("https://img/full.jpg", url(100, -1, "{" + full + ",\"sizes\":[100]}"));
        assertNull(url(0, 100, "{\"prefix\":\"p/\",\"suffix\":\"/s.jpg\"}"));
        assertNull(Utils.getPhotoUrlForWidthAndHeight(100, 100, null));
    }

    @Test
    public void resizerPathWhenNoUrl() {
        // With no url, the result is prefix + WxH + suffix, and the name is used only when the
        // suffix is empty.
        assertEquals("p/200x100/s.jpg", url(200, 100, "{\"prefix\":\"p/\",\"suffix\":\"/s.jpg\",\"name\":\"/n.jpg\"}"));
        assertEquals("p/200x100/n.jpg", url(200, 100, "{\"prefix\":\"p/\",\"suffix\":\"\",\"name\":\"/n.jpg\"}"));
        String constrained = "\"prefix\":\"p/\",\"suffix\":\"/s\",\"constrainResizerSizes\":true";
        // DEFAULT_IMAGE_RESIZER_SIZES: 120 -> 100, 70 -> 64; USER_ICON_SIZES: 120 -> 128.
        assertEquals("p/100x64/s", url(120, 70, "{" + constrained + "}"));
        // typeHint "user" switches to a different size table, so 120 rounds to 128 instead of 100.
        assertEquals("p/128x64/s", url(120, 70, "{" + constrained + ",\"typeHint\":\"user\"}"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxTruncatesAtSystemDensity() {
        assertEquals(4, Utils.dpToPx(3)); // 3 dp * 1.5 = 4.5
    }
}
