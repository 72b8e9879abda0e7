package app.flow.model;

/**
 * An attribute set on a flow: the flow's name, the attribute's key and its value (null removes
 * the attribute).
 */
public final class FlowAttribute {
    private final String flowName;
    private final String key;
    private final String value;

    /**
     * The getters return the flow name, attribute key and value in this order as getKey, getValue
     * and getExtra.
     */
    public FlowAttribute(String flowName, String key, String value) {
        this.flowName = flowName;
        this.key = key;
        this.value = value;
    }

    /** The flow's name. */
    public String getKey() {
        return flowName;
    }

    /** The attribute's key. */
    public String getValue() {
        return key;
    }

    /** The attribute's value. */
    public String getExtra() {
        return value;
    }
}
