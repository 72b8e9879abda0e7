/*
 * Describes a targeting rule with three RuleCondition lists (primitive types, custom attributes
 * and user events), a list of events parsed by RuleEvent, a trigger, a frequency and a combining
 * operator, and converts it to and from JSON. fromJsonString overwrites only the fields whose keys
 * are present, so parsing onto a fresh instance keeps the constructor defaults for missing keys.
 * toJsonString always writes all seven keys. Conditions go through RuleCondition's array helpers,
 * while events, trigger and frequency go through their own classes.
 */
package app.rules;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.filters.PrimitiveTypeFilter;
import app.json.JsonConvertible;
import app.query.ListQuery;

public class TargetingRule implements JsonConvertible, Serializable {
    private ArrayList events;
    private RuleFrequency frequency;
    private String operator;
    private ArrayList primitiveTypes;
    private ArrayList customAttributes;
    private ArrayList userEvents;
    private RuleTrigger trigger;

    /**
     * With these defaults, a rule parsed from {} serializes with the three condition arrays empty
     * and operator set to and.
     */
    public TargetingRule() {
        this.primitiveTypes = new ArrayList();
        this.customAttributes = new ArrayList();
        this.events = new ArrayList();
        this.userEvents = new ArrayList();
        this.trigger = new RuleTrigger();
        this.frequency = new RuleFrequency();
        this.operator = "and";
    }

    /**
     * Builds on the constructor defaults, so any key missing from jsonString keeps its default
     * value.
     */
    public static TargetingRule fromJson(String jsonString) throws JSONException {
        TargetingRule targetingRule = new TargetingRule();
        targetingRule.fromJsonString(jsonString);
        return targetingRule;
    }

    public static JSONObject toJsonObject(TargetingRule targetingRule) throws JSONException {
        // Round-trips through the string form, so the returned object is detached from later
        // changes to the rule.
        return new JSONObject(targetingRule.toJsonString());
    }

    @Override // JsonConvertible
    public String toJsonString() throws JSONException {
        JSONObject json = new JSONObject();
        // A condition list set to null still appears, written as an empty array by
        // RuleCondition.toJsonArray.
        json.put("primitive_types", RuleCondition.toJsonArray(this.primitiveTypes)).put("custom_attributes", RuleCondition.toJsonArray(this.customAttributes)).put("user_events", RuleCondition.toJsonArray(this.userEvents)).put("events", RuleEvent.toJsonArray(this.events)).put("trigger", this.trigger.toJson()).put("frequency", this.frequency.toJson()).put("operator", getOperator());
        return json.toString();
    }

    public ArrayList getEvents() {
        return this.events;
    }

    @Override // JsonConvertible
    public void fromJsonString(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        if (json.has("primitive_types")) {
            // Each present key replaces the whole field rather than adding to the current list.
            setPrimitiveTypes(RuleCondition.parseConditions(json.getJSONArray("primitive_types")));
        }
        if (json.has("custom_attributes")) {
            setCustomAttributes(RuleCondition.parseConditions(json.getJSONArray("custom_attributes")));
        }
        if (json.has("user_events")) {
            setUserEvents(RuleCondition.parseConditions(json.getJSONArray("user_events")));
        }
        if (json.has("events")) {
            setEvents(RuleEvent.parseEvents(json.getJSONArray("events")));
        }
        if (json.has("operator")) {
            setOperator(json.getString("operator"));
        }
        if (json.has("trigger")) {
            setTrigger(RuleTrigger.fromJson(json.getJSONObject("trigger").toString()));
        }
        if (json.has("frequency")) {
            setFrequency(RuleFrequency.fromJson(json.getJSONObject("frequency").toString()));
        }
    }

    public void setFrequency(RuleFrequency frequency) {
        this.frequency = frequency;
    }

    public void setTrigger(RuleTrigger trigger) {
        this.trigger = trigger;
    }

    /**
     * Setters keep the given reference, so later changes to the caller's list show up in this
     * rule.
     */
    public void setEvents(ArrayList events) {
        this.events = events;
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setCustomAttributes(ArrayList customAttributes) {
        this.customAttributes = customAttributes;
    }

    public ArrayList getCustomAttributes() {
        return this.customAttributes;
    }

    public void setPrimitiveTypes(ArrayList primitiveTypes) {
        this.primitiveTypes = primitiveTypes;
    }

    public RuleFrequency getFrequency() {
        return this.frequency;
    }

    public void setUserEvents(ArrayList userEvents) {
        this.userEvents = userEvents;
    }

    public ArrayList queryPrimitiveTypes() {
        // Filters primitiveTypes through PrimitiveTypeFilter.create() via ListQuery and casts the
        // result of toList to ArrayList.
        return (ArrayList) ListQuery.from(this.primitiveTypes).filter(PrimitiveTypeFilter.create()).toList();
    }

    public RuleTrigger getTrigger() {
        return this.trigger;
    }

    public ArrayList getUserEvents() {
        return this.userEvents;
    }
}
