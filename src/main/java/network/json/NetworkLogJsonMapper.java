/*
 * Contract for serializing a list of network logs into one JSON array.
 */
package network.json;

import androidx.annotation.NonNull;

import app.apm.NetworkLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public interface NetworkLogJsonMapper {
    @NonNull
    JSONArray toJsonArray(@NonNull List<NetworkLog> networkLogs) throws JSONException;

}
