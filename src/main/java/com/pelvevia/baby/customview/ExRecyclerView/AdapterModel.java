/*
 * Lets adapter items report their view type and the number of types.
 */
package com.pelvevia.baby.customview.ExRecyclerView;

public interface AdapterModel {
    int getDataType();
    int getDataTypeCount();
}
