/*
 * Carries what the app's crash metadata callback is given for a sent crash: its id, name, type,
 * message and user attributes, each set once in the constructor and only read afterwards.
 */
package app.metadata;

import java.util.Map;

/** What the app's crash metadata callback is told of a sent crash. */
public final class CrashMetadata {
    private final String id;
    private final String name;
    private final String type;
    private final String message;
    private final Map userAttributes;

    public CrashMetadata(String id, String name, String type, String message, Map userAttributes) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.message = message;
        this.userAttributes = userAttributes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same map the constructor received, so later changes to that map show through
     * here.
     */
    public Map getUserAttributes() {
        return userAttributes;
    }
}
