package com.instabug.library.ui.custom;

/**
 * Base class for UI helper classes.
 */
public abstract class BaseUiHelper {

}
