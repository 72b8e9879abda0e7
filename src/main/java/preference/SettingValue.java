package preference;

/**
 * A value written to a setting.
 */
public class SettingValue {
    /**
     * May be null; kept as given, not copied.
     */
    private final Object value;

    public SettingValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
