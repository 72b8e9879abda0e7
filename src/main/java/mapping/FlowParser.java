/*
 * Folds a cursor over flow rows, one row per attribute, into flows: the first row with a given id
 * builds the flow, and every row adds its key and value to that flow's attributes. The
 * LinkedHashMap keeps the flows in the order their ids first appear. A null cursor gives an empty
 * list.
 */
package mapping;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.functional.Mapper;
import flow.AppFlow;

/**
 * Reads the rows of apm_flow joined with their attributes (one row per attribute) into flows.
 */
public final class FlowParser implements Mapper {
    @Override
    public List<AppFlow> map(Object input) {
        Cursor cursor = (Cursor) input;
        Map<Long, AppFlow> flows = new LinkedHashMap<>();
        while (cursor != null && cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            AppFlow flow = flows.get(id);
            if (flow == null) {
                // A null end_reason becomes -1, which FlowMapper treats as no reason.
                int endReason = cursor.getColumnIndexOrThrow("end_reason");
                flow = new AppFlow(cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("start_time_mu")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("start_mono_mu")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("end_time_mu")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_background")) != 0,
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_ended")) != 0,
                        cursor.isNull(endReason) ? -1 : cursor.getInt(endReason));
                flows.put(id, flow);
            }
            int key = cursor.getColumnIndexOrThrow("key");
            // A null key means the row carries no attribute, so a flow without attributes still
            // appears, with an empty map.
            if (!cursor.isNull(key)) {
                flow.getAttributes().put(cursor.getString(key), cursor.getString(cursor.getColumnIndexOrThrow("value")));
            }
        }
        return new ArrayList<>(flows.values());
    }
}
