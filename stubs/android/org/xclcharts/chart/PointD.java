// Stand-in for xclcharts' PointD: one chart point (x, y) in data units.
package org.xclcharts.chart;

public class PointD {
	public double x;
	public double y;

	public PointD(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
