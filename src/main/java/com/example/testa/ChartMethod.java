/*
 * Holds a list of float y-values that callers read or replace; starts empty.
 */
package com.example.testa;

import java.util.ArrayList;

public class ChartMethod {
	 ArrayList<Float> pointy1 = new ArrayList<Float>();

	public ArrayList<Float> getPointy1() {
		return pointy1;
	}

	public void setPointy1(ArrayList<Float> pointy1) {
		this.pointy1 = pointy1;
	}
}
