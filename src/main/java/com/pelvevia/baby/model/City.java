/*
 * Holds a city with its rank, coordinates and pinyin forms, and compareTo orders cities by their
 * full pinyin.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 城市（含拼音，按全拼排序）。
 */
public class City implements Serializable, Comparable<City> {

	private static final long serialVersionUID = 1L;
	private String rank;
	private String city;
	/**
	 * lon and lat default to 0.0 when never set.
	 */
	private double lon;
	private double lat;
	private String firstPY;
	private String allPY;
	private String allFristPY;

	public String getRank() { return rank; }
	public void setRank(String rank) { this.rank = rank; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public double getLon() { return lon; }
	public void setLon(double lon) { this.lon = lon; }
	public double getLat() { return lat; }
	public void setLat(double lat) { this.lat = lat; }
	public String getFirstPY() { return firstPY; }
	public void setFirstPY(String firstPY) { this.firstPY = firstPY; }
	public String getAllPY() { return allPY; }
	public void setAllPY(String allPY) { this.allPY = allPY; }
	public String getAllFristPY() { return allFristPY; }
	public void setAllFristPY(String allFristPY) { this.allFristPY = allFristPY; }

	@Override
	public int compareTo(City another) {
		// String.valueOf turns a null allPY into "null", so such a city sorts as that word, after
		// nanjing and before shanghai, instead of throwing. Cities with equal allPY compare as 0,
		// so a sorted set keeps only one of them.
		return String.valueOf(allPY).compareTo(String.valueOf(another.allPY));
	}
}
