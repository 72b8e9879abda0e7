package json.serialize;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JsonListSerializer :
 * An interface that provides a method for converting a List to a JSONArray.
 */
public interface JsonListSerializer {

    /**
     * The list is raw, so element types are up to the implementation.
     */
    JSONArray toJsonArray(List t) throws JSONException;
}
