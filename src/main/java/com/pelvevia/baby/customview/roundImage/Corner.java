/*
 * Four corner indices numbered clockwise from top-left: 0, 1, 2, 3.
 */
package com.pelvevia.baby.customview.roundImage;

public @interface Corner {
    int TOP_LEFT = 0;
    int TOP_RIGHT = TOP_LEFT + 1;
    int BOTTOM_RIGHT = TOP_RIGHT + 1;
    int BOTTOM_LEFT = BOTTOM_RIGHT + 1;
}
