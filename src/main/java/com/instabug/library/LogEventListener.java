package com.instabug.library;

/**
 * A listener the host app hands to the SDK's facade for its log events.
 */
public interface LogEventListener {
}
