/*
 * Declares an empty public class with no fields or methods.
 */
package app.imageload;

public class ImageLoaderToken {
}
