package com.garteno.sqphone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.library.R;

/**
 * The Class RoundCornerTopView.
 */
public class RoundCornerTopView extends FrameLayout {

	/** The image view. */
	private ImageView imageView;

	private TextView bottommask;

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
	public RoundCornerTopView(Context context) {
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
	public RoundCornerTopView(Context context, AttributeSet attrs) {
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
	public RoundCornerTopView(Context context, AttributeSet attrs, int defStyle) {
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
		// The numeric indices must match the positions in R.styleable.RoundCornerTopView: 0 mask,
		// 1 image, 2 bottom strip background, 3 text.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerTopView);

		// 按样式属性的下标读取
		Drawable maskDrawable = attributes.getDrawable(0);
		Drawable bottommaskDrawable = attributes.getDrawable(2);
		Drawable backgroundDrawable = attributes.getDrawable(1);

		String text = attributes.getString(3);
		attributes.recycle();

		// 蒙层
		ImageView mask = new ImageView(context);
		if (null != maskDrawable) {
			mask.setImageDrawable(maskDrawable);
		}
		// 头像
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (null != backgroundDrawable) {
			imageView.setImageDrawable(backgroundDrawable);
		}

		// Add order sets drawing order: the image first, the mask over it, then the text strip on
		// top along the bottom.
		addView(imageView);
		addView(mask);

		bottommask = new TextView(context);
		bottommask.setText(text);
		bottommask.setTextColor(Color.WHITE);
		// getDimension returns pixels and setTextSize takes sp, so dividing by density converts
		// back. For example, 24 px at density 2 is passed as 12.
		bottommask.setTextSize(getResources().getDimension(R.dimen.system)
				/ getResources().getDisplayMetrics().density);
		bottommask.setBackgroundDrawable(bottommaskDrawable);
		bottommask.setGravity(Gravity.CENTER);
		LayoutParams flp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		flp.gravity = Gravity.BOTTOM;

		addView(bottommask, flp);

		// addView without params gives the child FrameLayout params, so this cast only works after
		// addView. The 2 px margins keep the image inset under the mask.
		LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
		lp.setMargins(2, 2, 2, 2);
		lp.gravity = Gravity.CENTER;
		imageView.setLayoutParams(lp);
	}

	public void setText(String text) {
		bottommask.setText(text);
	}
}
