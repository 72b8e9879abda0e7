package validation;

import app.flow.model.FlowAttribute;
import app.functional.Mapper;

/**
 * A flow attribute with its flow's name cleaned as a flow name is, and its key and value trimmed.
 */
public final class AttributeValueMapper implements Mapper {
    private final Mapper flowNameSanitizer;

    public AttributeValueMapper(Mapper flowNameSanitizer) {
        this.flowNameSanitizer = flowNameSanitizer;
    }

    @Override
    public Object map(Object input) {
        FlowAttribute attribute = (FlowAttribute) input;
        if (attribute == null) {
            return null;
        }
        String value = attribute.getExtra();
        // getKey holds the flow's name, getValue the attribute's key and getExtra its value. A
        // null extra stays null, since no value removes the attribute.
        return new FlowAttribute((String) flowNameSanitizer.map(attribute.getKey()),
                attribute.getValue().trim(), value == null ? null : value.trim());
    }
}
