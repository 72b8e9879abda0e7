/*
 * Serializes cached reports into compact JSON objects with short keys, one per report, in list
 * order. Optional fields are left out when they hold their missing marker: null for objects, and
 * -1 for the drop durations and battery level. The span and web views go through injected
 * converters.
 */
package report.serial;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.report.json.JsonConverter;
import model.CacheModel;
import app.tracing.Span;
import app.webviewjson.WebViewSerializer;

public class ReportSerializer implements ReportListSerializer {
   private final JsonConverter sessionSerializer;
   private final WebViewSerializer webViewSerializer;

   public ReportSerializer(JsonConverter sessionSerializer, WebViewSerializer webViewSerializer) {
      this.sessionSerializer = sessionSerializer;
      this.webViewSerializer = webViewSerializer;
   }

   private void putWebViews(JSONObject json, List webViews) throws JSONException {
      // A null array from the web-view serializer leaves wv out.
      JSONArray array = this.webViewSerializer.toJsonArray(webViews);
      if(array != null) {
         json.put("wv", array);
      }

   }

   public JSONObject serializeReport(CacheModel model) throws JSONException {
      JSONObject json = new JSONObject();
      json.put("n", model.getName());
      json.put("dmus", model.getDuration());
      long largeDropsDuration = model.getLargeDropsDuration();
      long smallDropsDuration = model.getSmallDropsDuration();
      // The two drop durations are written as a pair: if either is -1 neither key appears, so
      // large drops 5 with small drops -1 yields no ldd and no sdd.
      if(largeDropsDuration != -1L && smallDropsDuration != -1L) {
         json.put("ldd", largeDropsDuration);
         json.put("sdd", smallDropsDuration);
      }

      json.put("ud", model.getUserDefined());
      json.put("st", model.getStartTime());
      json.put("rr", model.getRefreshRate());
      if(model.getBatteryLevel() != -1) {
         json.put("bl", model.getBatteryLevel());
      }

      if(model.getContainerName() != null) {
         json.put("cn", model.getContainerName());
      }

      if(model.getScreenTitle() != null) {
         json.put("snt", model.getScreenTitle());
      }

      if(model.getOrientation() != null) {
         json.put("o", model.getOrientation());
      }

      if(model.getModuleName() != null) {
         json.put("mn", model.getModuleName());
      }

      if(model.getPowerSaveMode() != null) {
         json.put("pws", model.getPowerSaveMode());
      }

      Span span = model.getSpan();
      // A null span serializer omits sl instead of failing, as does a null result from it.
      if(span != null && this.sessionSerializer != null) {
         JSONObject spanJson = this.sessionSerializer.toJson(span);
         if(spanJson != null) {
            json.put("sl", spanJson);
         }
      }

      this.putWebViews(json, model.getWebViews());
      return json;
   }

   public JSONArray serializeAll(List reports) throws JSONException {
      JSONArray array = new JSONArray();
      Iterator iterator = reports.iterator();

      while(iterator.hasNext()) {
         // Each element must be a CacheModel or the cast throws. A JSONException from any report
         // aborts the whole batch, and an empty list gives an empty array.
         array.put(this.serializeReport((CacheModel)iterator.next()));
      }

      return array;
   }
}
