/*
 * Abstract type with no fields or methods, so it cannot be instantiated directly.
 */
package com.melrerex.openhouse.data.model;

public abstract class ModelBase {
}
