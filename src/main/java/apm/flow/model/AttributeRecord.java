/*
 * An immutable key/value pair tied to a stored flow by its numeric id; the constructor accepts
 * null keys or values unchecked.
 */
package apm.flow.model;

/**
 * One attribute of a stored flow.
 */
public final class AttributeRecord {
    private final long flowId;
    private final String key;
    private final String value;

    public AttributeRecord(long flowId, String key, String value) {
        this.flowId = flowId;
        this.key = key;
        this.value = value;
    }

    public long getFlowId() {
        return flowId;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
