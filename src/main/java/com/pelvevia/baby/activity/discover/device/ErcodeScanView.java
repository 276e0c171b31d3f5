/*
 * Draws the scanning overlay: a dimmed area around a centred square frame, a green border, yellow
 * dots for candidate points and a hint line below the frame. setHint and addPossibleResultPoint
 * change that state and request a redraw.
 */
package com.pelvevia.baby.activity.discover.device;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码取景框：中间的方框、提示文字，和解码时找到的可能的结果点
 */
public class ErcodeScanView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> points = new ArrayList<ResultPoint>();
	private String hint = "将二维码放入框内，即可自动扫描";

	public ErcodeScanView(Context context) {
		this(context, null);
	}

	public ErcodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHint(String hint) {
		this.hint = hint;
		invalidate();
	}

	public String getHint() {
		return hint;
	}

	/** 取景框：居中、边长为短边的 5/8 */
	public Rect getFrame() {
		// On a 1080 by 1920 view the side is 1080*5/8 = 675, so left is 202 and top is 622.
		int side = Math.min(getWidth(), getHeight()) * 5 / 8;
		int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/**
	 * Keeps only the 20 newest points by dropping the oldest. postInvalidate allows calls from off
	 * the UI thread, and synchronized stops the list from changing while onDraw iterates over it.
	 */
	public synchronized void addPossibleResultPoint(ResultPoint point) {
		points.add(point);
		if (points.size() > 20) {
			points.remove(0);
		}
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		Rect frame = getFrame();
		paint.setColor(0x60000000);
		// The four rectangles cover the areas above, below, left and right of the frame, so the
		// frame itself stays undimmed.
		canvas.drawRect(0, 0, getWidth(), frame.top, paint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(frame, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.YELLOW);
		for (ResultPoint p : points) {
			// Point coordinates are offset by the frame's top-left corner.
			canvas.drawCircle(frame.left + p.getX(), frame.top + p.getY(), 6, paint);
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(36);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(hint, getWidth() / 2f, frame.bottom + 60, paint);
	}
}
