package com.garteno.sqphone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garteno.library.R;

/**
 * The Class RoundCornerView.
 */
public class RoundCornerView extends FrameLayout {

	/** The image view. */
	private ImageView imageView;

	private ImageView mask;

	/**
	 * Gets the image view.
	 * 
	 * @return the image view
	 */
	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * Instantiates a new round corner view.
	 * 
	 * @param context
	 *            the context
	 */
	public RoundCornerView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Instantiates a new round corner view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public RoundCornerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Instantiates a new round corner view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public RoundCornerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Initialize view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		// The numeric indices must match the positions in R.styleable.RoundCornerView: 0 mask, 1
		// image.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerView);

		// 按样式属性的下标读取
		Drawable maskDrawable = attributes.getDrawable(0);
		Drawable backgroundDrawable = attributes.getDrawable(1);
		attributes.recycle();

		// 蒙层
		mask = new ImageView(context);
		if (null != maskDrawable) {
			mask.setImageDrawable(maskDrawable);
		}
		// 头像
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (null != backgroundDrawable) {
			imageView.setImageDrawable(backgroundDrawable);
		}

		// The mask is added after the image so it draws on top of it.
		addView(imageView);
		addView(mask);
		// addView without params gives the child FrameLayout params, so this cast only works after
		// addView. The 2 px margins keep the image inset under the mask edge.
		LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
		lp.setMargins(2, 2, 2, 2);
		lp.gravity = Gravity.CENTER;
		imageView.setLayoutParams(lp);
	}

	/**
	 * Returns the overlay view, so callers can change the mask drawable at runtime.
	 */
	public ImageView getMask() {
		return mask;
	}

}
