package app.fileops;

import org.json.JSONObject;

/**
 * Provides the Json form of an object.
 *
 */
public interface JsonProvider {

    /**
     * Retrieves the data in Json form.
     * @return A {@link JSONObject} of data
     */
    JSONObject onShow();
}
