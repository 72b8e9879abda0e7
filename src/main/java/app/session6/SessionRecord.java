/*
 * Package-private holder of an int version, initially zero.
 */
package app.session6;

final class SessionRecord {
    int version = 0;

    SessionRecord(SessionData data) {
    }
}
