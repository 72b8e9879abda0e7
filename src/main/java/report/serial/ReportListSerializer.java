/*
 * Turns a list of reports into a JSON array, one element per report.
 */
package report.serial;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public interface ReportListSerializer {
   JSONArray serializeAll(List reports) throws JSONException;
}
