/*
 * Logging helpers whose log overloads only return early, because DEBUG is false. truncateTag
 * limits tag length.
 */
package app.image.pool;

public final class Logging {
  public static final int MAX_TAG_LENGTH = 127;
  public static final boolean DEBUG = false;

  public static void log() {
    if (!DEBUG) {
      return;
    }
  }

  public static void log(String log) {
    if (!DEBUG) {
      return;
    }
  }

  public static void log(String log, Object o) {
    if (!DEBUG) {
      return;
    }
  }

  public static void log(String log, Object o1, Object o2) {
    if (!DEBUG) {
      return;
    }
  }

  public static void log(String log, Object o1, Object o2, Object o3) {
    if (!DEBUG) {
      return;
    }
  }

  /**
   * Tags longer than 127 characters are cut to their first 126; a 130-character tag, for example,
   * comes back with 126.
   */
  public static String truncateTag(String tag) {
    if (tag.length() > MAX_TAG_LENGTH) {
      return tag.substring(0, MAX_TAG_LENGTH - 1);
    }
    return tag;
  }
}
