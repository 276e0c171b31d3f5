/*
 * Per-item callbacks: choose a layout resource, then bind the item into it.
 */
package com.pelvevia.baby.adapter.util.Interfaces;

import com.pelvevia.baby.adapter.util.BaseAdapterHelper;

public interface IAdapter<T> {

	void onUpdate(BaseAdapterHelper helper, T item, int position);

	int getLayoutResId(T item, int position);
}
