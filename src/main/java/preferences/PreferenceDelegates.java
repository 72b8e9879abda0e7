package preferences;

/** Makes the delegates of the crash and ANR settings. */
public final class PreferenceDelegates {
    private PreferenceDelegates() {
    }

    /**
     * Each call makes a new delegate. Its key comes from the property it serves.
     */
    public static PreferenceDelegate create(Object defaultValue) {
        return new PreferenceDelegate(defaultValue);
    }
}
