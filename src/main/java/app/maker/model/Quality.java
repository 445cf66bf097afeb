/*
 * Quality levels as ints, rising from low at 1 to high at 3.
 */
package app.maker.model;

public interface Quality {
    int QUALITY_LOW = 1;
    int QUALITY_MEDIUM = 2;
    int QUALITY_HIGH= 3;
}
