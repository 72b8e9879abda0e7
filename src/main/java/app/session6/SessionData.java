package app.session6;

/**
 * The data a SessionRecord is made from; the record keeps none of it, so it has no members.
 */
final class SessionData {
}
