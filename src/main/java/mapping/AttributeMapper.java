/*
 * Casts the input to an AttributeRecord and copies its flow id, key and value into ContentValues
 * under the apm_flow_attribute column names; other input types fail the cast.
 */
package mapping;

import android.content.ContentValues;

import apm.flow.model.AttributeRecord;
import conversion.Converter;

/**
 * A flow's attribute as the row of apm_flow_attribute.
 */
public final class AttributeMapper implements Converter {
    @Override
    public ContentValues convert(Object from) {
        AttributeRecord record = (AttributeRecord) from;
        ContentValues values = new ContentValues();
        values.put("flow_id", record.getFlowId());
        values.put("key", record.getKey());
        values.put("value", record.getValue());
        return values;
    }
}
