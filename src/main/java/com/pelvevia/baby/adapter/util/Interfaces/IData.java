package com.pelvevia.baby.adapter.util.Interfaces;

import java.util.List;

/**
 * Mutation contract for adapter data. Use single-item methods for small changes and replaceAll for
 * bulk ones.
 */
public interface IData<T> {

	/**
	 * Replaces oldValue with newValue. The index-based overload replaces by position instead.
	 */
	void set(T oldValue, T newValue);

	void set(int index, T value);

	/**
	 * If you have an updated items, use this method, for heavy changes use
	 * replaceAll instead
	 * 
	 * @param item
	 */
	void remove(T item);

	void remove(int index);

	void add(T item);

	/**
	 * If you have news items, use this method, for heavy includes use
	 * replaceAll instead
	 * 
	 * @param items
	 */
	void addAll(List<T> items);

	void clear();

	boolean contains(T item);

	/**
	 * If you have heavy workload on updating your data, it can be used for it.
	 * 
	 * @param items
	 */
	void replaceAll(List<T> items);
}
