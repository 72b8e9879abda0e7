/*
 * Turns a list of traces into a JSON object. The object carries the device model under "dv", the
 * OS version as a string under "os", and the serialised trace list under "tl".
 */
package app.trace2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import device.DeviceInfo;

import serialization.TraceSerializer;

public final class DeviceTracePayloadBuilder implements PayloadBuilder {
    @Override // app.trace2.PayloadBuilder
    public JSONObject buildPayload(List traces) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("dv", DeviceInfo.getDeviceModel());
        String os = String.valueOf(DeviceInfo.getOsVersion());
        obj.put("os", os);
        obj.put("tl", TraceSerializer.serialize(traces));
        return obj;
    }
}
