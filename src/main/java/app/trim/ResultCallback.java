/*
 * Generic one-method callback that delivers a single result of type T.
 */
package app.trim;

public interface ResultCallback<T> {
    void onResult(T result);
}
