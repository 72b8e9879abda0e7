/*
 * Marker type that adds nothing to CacheWriter; stores take it on through Store.
 */
package app.hub.logs;

import app.fileops.CacheWriter;

public interface LifecycleComponent extends CacheWriter {
}
