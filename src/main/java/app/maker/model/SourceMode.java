/*
 * Source kinds as ints: 0 for a list of uris, 1 for a single uri.
 */
package app.maker.model;

public interface SourceMode {
    int SOURCE_SINGLE = 1;
    int SOURCE_LIST = 0;
}
