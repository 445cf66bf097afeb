/*
 * Shared string keys for intent extras: a prefix, a URI, a path and a type.
 */
package app.gifmaker.util;

public interface IntentKeys {

    String PREFIX = "gifmaker";
    String KEY_URI = "uri";
    String KEY_PATH = "path";
    String KEY_TYPE = "type";
}
