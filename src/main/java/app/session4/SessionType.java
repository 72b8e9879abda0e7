/*
 * Kinds of session: a session lead, a stitched session, or a background session.
 */
package app.session4;

public enum SessionType {
    SESSION_LEAD,
    STITCHED,
    BACKGROUND_SESSION
}
