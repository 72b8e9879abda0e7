package app.session4;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A session's feature list is stored as one string and read back unchanged. */
public class FeatureListConverterTest {

    @Test
    public void featuresWithCommasAndBackslashesComeBackUnchanged() {
        // Covers embedded commas, trailing and doubled backslashes, and an empty entry that must
        // still come back as its own item.
        List<String> features = Arrays.asList("a,b", "c\\", "d\\,", "\\\\", "", "e");
        String stored = (String) FeatureListConverter.INSTANCE.serialize(features);
        assertEquals(features, FeatureListConverter.INSTANCE.deserialize(stored));
    }
}
