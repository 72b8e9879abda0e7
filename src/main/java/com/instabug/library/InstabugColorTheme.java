package com.instabug.library;

/**
 * The colour theme of the SDK's screens.
 */
public enum InstabugColorTheme {
    /**
     * The constants' names are public API; renaming one breaks the host app's code.
     */
    InstabugColorThemeLight,
    InstabugColorThemeDark
}
