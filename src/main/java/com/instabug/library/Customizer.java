package com.instabug.library;

/**
 * A customizer the host app hands to the SDK's facade.
 */
public interface Customizer {
}
