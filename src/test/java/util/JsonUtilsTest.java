package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void mergeKeepsTheOrderAndLeavesTheInputs() throws Exception {
        JSONArray first = new JSONArray("[1,2]");
        JSONArray second = new JSONArray("[3]");

        assertEquals("[1,2,3]", JsonUtilsKt.merge(first, second).toString());
        assertEquals("[3]", JsonUtilsKt.merge(null, second).toString());
        assertNull(JsonUtilsKt.merge(null, null));
        assertEquals("[1,2]", first.toString());
    }

    @Test
    public void objectsAndArraysBecomeMapsAndSets() throws Exception {
        JSONObject json = new JSONObject("{\"b\":1,\"a\":{\"c\":true}}");

        ArrayList<String> keys = new ArrayList<>();
        json.keys().forEachRemaining(keys::add);
        assertEquals(keys, new ArrayList<>(JsonUtilsKt.toMap(json).keySet()));
        assertEquals(json.getJSONObject("a"), JsonUtilsKt.toMap(json).get("a"));
        assertEquals(new HashSet<>(Arrays.asList("x", "y")), JsonUtilsKt.toStringSet(new JSONArray("[\"x\",\"y\",\"x\"]")));
    }
}
