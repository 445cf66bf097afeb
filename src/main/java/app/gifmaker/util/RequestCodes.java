/*
 * Named integer request codes shared across screens.
 */
package app.gifmaker.util;

public interface RequestCodes {
    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;

    int CODE_21 = 21;
}
