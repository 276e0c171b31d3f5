/*
 * Wraps a Map so it can travel as one Serializable object. Serializing works only if the map and
 * every value in it are themselves serializable.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 可放入 Bundle 的 Map（序号 → 图片路径）。
 */
public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;
	private Map<Integer, Object> map;

	public Map<Integer, Object> getMap() { return map; }
	public void setMap(Map<Integer, Object> map) { this.map = map; }
}
