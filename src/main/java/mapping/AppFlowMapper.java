/*
 * Casts the input to a SessionRecord and copies its name, both start times, launch id, APM and
 * first core session ids and background flag into ContentValues keyed by the apm_flow column
 * names; any other input type fails the cast.
 */
package mapping;

import android.content.ContentValues;

import apm.flow.model.SessionRecord;
import conversion.Converter;

/**
 * A new flow as the row of apm_flow.
 */
public final class AppFlowMapper implements Converter {
    @Override
    public ContentValues convert(Object from) {
        SessionRecord record = (SessionRecord) from;
        ContentValues values = new ContentValues();
        values.put("name", record.getName());
        values.put("start_time_mu", record.getStartTimeMicros());
        values.put("start_mono_mu", record.getStartMonoMicros());
        values.put("app_launch_id", record.getAppLaunchId());
        values.put("apm_session_id", record.getApmSessionId());
        values.put("first_core_session_id", record.getCoreSessionId());
        values.put("is_background", record.isBackground());
        return values;
    }
}
