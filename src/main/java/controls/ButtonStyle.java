package controls;

/** The survey screen's continue button: the main action, a secondary one, or a partial page's. */
public enum ButtonStyle {
    PRIMARY, SECONDARY, PARTIAL
}
