package storage;

/**
 * Removes user attributes of one type from the user attributes store.
 */
public final class AttributesRemover {

    private AttributesRemover() {
    }

    /**
     * Drops every stored attribute whose type equals type; the others keep their order.
     */
    public static void removeByType(int type) {
        UserAttributesStore.removeByType(type);
    }
}
