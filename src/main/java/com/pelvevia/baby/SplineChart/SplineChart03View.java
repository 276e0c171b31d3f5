/*
 * A custom View that draws a line chart from PointD lists using Canvas alone. onMeasure picks the
 * preferred size or a default. Each onDraw lays out the title and the wrapped subtitle, then a
 * plot area. The plot's Y range is widened to fit every point, and its X axis runs from 0 to the
 * largest x. The shared helpers px and py map data values to pixels, and spline joins the mapped
 * points with cubic curves, for the measured series and for both optional reference series.
 */
package com.pelvevia.baby.SplineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.chart.PointD;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重等数据的曲线图：上方写标题和副标题，下方是 Y 轴 ymin..ymax（数据超出时放宽）、
 * X 轴为点的序号的坐标区；实测数据画成粉色平滑曲线加圆点，
 * 给了最小、最大参考数据时各画一条灰色虚线曲线。全部用 Canvas 自己画。
 */
public class SplineChart03View extends View {

	/**
	 * Starts as an empty list so onDraw can loop over it even when no data was given.
	 */
	private List<PointD> data = new ArrayList<PointD>();
	/**
	 * Null means no lower reference curve is drawn; the same holds for dataMax.
	 */
	private List<PointD> dataMin;
	private List<PointD> dataMax;
	private double ymin, ymax;
	private String title = "", subtitle = "";
	/**
	 * Zero or negative means onMeasure uses its default size instead.
	 */
	private int prefWidth, prefHeight;

	private final float density;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint refPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public SplineChart03View(Context context) {
		// The cast selects the two-argument constructor rather than the eleven-argument one.
		this(context, (AttributeSet) null);
	}

	public SplineChart03View(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		linePaint.setColor(Color.rgb(255, 115, 115));
		linePaint.setStrokeWidth(2 * density);
		refPaint.setColor(Color.rgb(170, 170, 170));
		refPaint.setStrokeWidth(density);
		refPaint.setStyle(Paint.Style.STROKE);
		// Dashes 6dp long with 4dp gaps, scaled by screen density.
		refPaint.setPathEffect(new DashPathEffect(new float[] { 6 * density, 4 * density }, 0));
		gridPaint.setColor(Color.rgb(225, 225, 225));
		gridPaint.setStrokeWidth(1);
		titlePaint.setColor(Color.rgb(51, 51, 51));
		titlePaint.setTextSize(15 * density);
		titlePaint.setFakeBoldText(true);
		textPaint.setColor(Color.rgb(120, 120, 120));
		textPaint.setTextSize(11 * density);
	}

	/**
	 * @param data 实测数据（x 为序号）
	 * @param dataMin 最小参考数据，可为 null
	 * @param dataMax 最大参考数据，可为 null
	 * @param width 、height 首选尺寸（父布局不限制时使用）
	 */
	public SplineChart03View(Context context, AttributeSet attrs, List<PointD> data, List<PointD> dataMin,
			List<PointD> dataMax, double ymin, double ymax, String title, String subtitle, int width, int height) {
		this(context, attrs);
		// Null data keeps the empty default list.
		if (data != null) {
			this.data = data;
		}
		this.dataMin = dataMin;
		this.dataMax = dataMax;
		this.ymin = ymin;
		this.ymax = ymax;
		this.title = title == null ? "" : title;
		this.subtitle = subtitle == null ? "" : subtitle;
		this.prefWidth = width;
		this.prefHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = prefWidth > 0 ? prefWidth : (int) (320 * density);
		// A positive preferred height counts only by half, so 800 gives 400 px; the default is
		// 260dp. resolveSize then lets an exact or at-most parent spec override these values.
		int h = prefHeight > 0 ? prefHeight / 2 : (int) (260 * density);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float pad = 12 * density;
		int w = getWidth();
		float top = pad;
		// ascent is negative, so subtracting it places the top of the title text at pad.
		canvas.drawText(title, pad, top - titlePaint.ascent(), titlePaint);
		// Moves down by one title line height plus a 4dp gap.
		top += titlePaint.descent() - titlePaint.ascent() + 4 * density;
		if (subtitle.length() > 0) {
			// Wraps the subtitle to the content width; max(1, ...) keeps that width positive on a
			// very narrow view.
			StaticLayout sub = new StaticLayout(subtitle, textPaint, (int) Math.max(1, w - 2 * pad),
					Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
			canvas.save();
			canvas.translate(pad, top);
			sub.draw(canvas);
			canvas.restore();
			top += sub.getHeight() + 8 * density;
		}

		// 坐标范围：Y 从 ymin..ymax 起，放宽到包含所有点
		double lo = ymin, hi = ymax, maxX = 1;
		// Measured and reference points are gathered together so that all curves share one scale.
		List<List<PointD>> all = new ArrayList<List<PointD>>();
		all.add(data);
		if (dataMin != null) all.add(dataMin);
		if (dataMax != null) all.add(dataMax);
		for (List<PointD> list : all) {
			for (PointD p : list) {
				lo = Math.min(lo, p.y);
				hi = Math.max(hi, p.y);
				// maxX starts at 1, so px never divides by zero, even when every x is 0.
				maxX = Math.max(maxX, p.x);
			}
		}
		// A flat range would make py divide by zero. For example, ymin = ymax = 50 with every
		// point at 50 becomes 49..51.
		if (hi - lo < 1e-6) {
			lo -= 1;
			hi += 1;
		}

		// The label column is as wide as the text of the top value plus 6dp.
		float labelWidth = textPaint.measureText(formatY(hi)) + 6 * density;
		float left = pad + labelWidth, right = w - pad;
		// Leaves one line of text height under the plot for the X labels.
		float bottom = getHeight() - pad - (textPaint.descent() - textPaint.ascent());
		// When the view is too small for a plot, nothing is drawn below the title.
		if (bottom <= top || right <= left) {
			return;
		}
		// Five bands give six grid lines and labels, from lo at the bottom to hi at the top. With
		// 49..51 the labels read 49, 49.4, 49.8, 50.2, 50.6 and 51.
		int rows = 5;
		for (int i = 0; i <= rows; i++) {
			double v = lo + (hi - lo) * i / rows;
			float y = bottom - (bottom - top) * i / rows;
			canvas.drawLine(left, y, right, y, gridPaint);
			// Subtracting half of ascent plus descent centres the label vertically on its grid
			// line.
			canvas.drawText(formatY(v), pad, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
		// The step thins out the X labels. With maxX 25, the step is ceil(2.5) = 3, so labels sit
		// at x 0, 3, ..., 24 and print as 1, 4, ..., 25, because x is zero-based.
		int step = (int) Math.max(1, Math.ceil(maxX / 10));
		for (int i = 0; i <= maxX; i += step) {
			float x = (float) (left + (right - left) * i / maxX);
			String label = String.valueOf(i + 1);
			canvas.drawText(label, x - textPaint.measureText(label) / 2, bottom - textPaint.ascent() + 2 * density, textPaint);
		}

		// Reference curves are drawn first so the measured curve and its dots paint over them.
		if (dataMin != null) {
			canvas.drawPath(spline(dataMin, left, right, top, bottom, lo, hi, maxX), refPaint);
		}
		if (dataMax != null) {
			canvas.drawPath(spline(dataMax, left, right, top, bottom, lo, hi, maxX), refPaint);
		}
		// One paint strokes the curve and then fills the dots, so its style has to be switched
		// between the two draws.
		linePaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(spline(data, left, right, top, bottom, lo, hi, maxX), linePaint);
		linePaint.setStyle(Paint.Style.FILL);
		for (PointD p : data) {
			canvas.drawCircle(px(p.x, left, right, maxX), py(p.y, top, bottom, lo, hi), 3 * density, linePaint);
		}
	}

	private static String formatY(double v) {
		// Values within 0.05 of a whole number print as integers: 49.97 gives "50", while 49.5
		// gives "49.5".
		return Math.abs(v - Math.round(v)) < 0.05 ? String.valueOf(Math.round(v)) : String.format("%.1f", v);
	}

	private static float px(double x, float left, float right, double maxX) {
		// An x from 0..maxX maps linearly onto left..right.
		return (float) (left + (right - left) * x / maxX);
	}

	private static float py(double y, float top, float bottom, double lo, double hi) {
		// Inverted because screen y grows downward: lo lands on bottom and hi on top.
		return (float) (bottom - (bottom - top) * (y - lo) / (hi - lo));
	}

	/** 经过各点的平滑曲线：相邻两点间用控制点在中间横坐标的三次贝塞尔 */
	private static Path spline(List<PointD> points, float left, float right, float top, float bottom,
			double lo, double hi, double maxX) {
		Path path = new Path();
		float lastX = 0, lastY = 0;
		for (int i = 0; i < points.size(); i++) {
			float x = px(points.get(i).x, left, right, maxX);
			float y = py(points.get(i).y, top, bottom, lo, hi);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				// Both control points sit at the horizontal midpoint, one at the previous height
				// and one at the current height, so the curve leaves and enters each point level.
				// From (0,100) to (60,40) the controls are (30,100) and (30,40). An empty list
				// gives an empty path.
				float mid = (lastX + x) / 2;
				path.cubicTo(mid, lastY, mid, y, x, y);
			}
			lastX = x;
			lastY = y;
		}
		return path;
	}
}
