/*
 * Represents one targeting condition as a key, an operator and a value, all strings, and converts
 * it to and from a JSON object with those three keys. Static helpers turn a JSONArray into a list
 * of conditions and back, and each element passes through the string form used by fromJsonString
 * and toJsonString.
 */
package app.rules;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonConvertible;

public class RuleCondition implements JsonConvertible, Serializable {
    private String key;
    private String operator;
    private String value;

    public static ArrayList parseConditions(JSONArray array) throws JSONException {
        ArrayList conditions = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            RuleCondition ruleCondition = new RuleCondition();
            // Each element is turned into text and parsed again; an element that is not an object
            // makes getJSONObject throw JSONException.
            ruleCondition.fromJsonString(array.getJSONObject(i).toString());
            conditions.add(ruleCondition);
        }
        return conditions;
    }

    public static JSONArray toJsonArray(ArrayList conditions) throws JSONException {
        JSONArray array = new JSONArray();
        // A null list yields an empty array.
        if (conditions != null) {
            for (int i = 0; i < conditions.size(); i++) {
                array.put(new JSONObject(((RuleCondition) conditions.get(i)).toJsonString()));
            }
        }
        return array;
    }

    @Override // JsonConvertible
    public String toJsonString() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so unset fields are left out of the output.
        json.put("key", getKey()).put("value", this.value).put("operator", this.operator);
        return json.toString();
    }

    public RuleCondition setKey(String key) {
        this.key = key;
        return this;
    }

    public String getKey() {
        return this.key;
    }

    @Override // JsonConvertible
    public void fromJsonString(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        // A missing key leaves the current field as it is, so parsing onto a used instance can mix
        // old and new values.
        if (json.has("key")) {
            setKey(json.getString("key"));
        }
        if (json.has("value")) {
            setValue(json.getString("value"));
        }
        if (json.has("operator")) {
            setOperator(json.getString("operator"));
        }
    }

    public RuleCondition setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    public String getOperator() {
        return this.operator;
    }

    public RuleCondition setValue(String value) {
        this.value = value;
        return this;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // Key a, operator eq and value 1 print as (key: a) eq (value: 1).
        return "(key: " + this.key + ") " + this.operator + " (value: " + this.value + ")";
    }
}
