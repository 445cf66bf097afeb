/*
 * Callback that receives a value's previous and new state on each change.
 */
package app.gif.dialogs;

public interface ValueChangedListener<T> {
    void onChanged(T oldValue, T newValue);
}
