/*
 * Appends an InputFilter after any filters from XML, so those filters still apply, and forwards
 * text changes to an optional TextChangedListener. The filter walks incoming text code point by
 * code point and rebuilds it without emoji when any are found.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不允许输入表情符号的输入框（评论框）。输入或粘贴的表情被去掉并提示一次；
 * 内容变化通过 {@link TextChangedListener} 报给调用方。
 */
public class ContainsEmojiEditText extends EditText {

	/** 内容变化回调，参数同 TextWatcher.onTextChanged */
	public interface TextChangedListener {
		void textChanged(CharSequence text, int start, int before, int count);
	}

	private TextChangedListener textChangedListener;

	public ContainsEmojiEditText(Context context) {
		super(context);
		init();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		InputFilter emojiFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Stays null until the first emoji, so input without emoji is accepted with no
				// copy.
				StringBuilder kept = null;
				for (int i = start; i < end; ) {
					// Reading by code point keeps surrogate pairs together, so a character outside
					// the basic plane is tested and skipped as one unit.
					int cp = Character.codePointAt(source, i);
					int len = Character.charCount(cp);
					if (isEmoji(cp)) {
						if (kept == null) {
							// The result starts with everything before the first emoji, and later
							// non-emoji code points are appended; "a", "b", an emoji, then "c"
							// becomes "abc".
							kept = new StringBuilder(source.subSequence(start, i));
						}
					} else if (kept != null) {
						kept.appendCodePoint(cp);
					}
					i += len;
				}
				if (kept == null) {
					return null; // 没有表情，原样接受
				}
				// Shown once per filtered input, so a paste containing several emoji gives one
				// message.
				Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
				return kept.toString();
			}
		};
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = emojiFilter;
		setFilters(filters);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The listener may be set at any time; changes made before it is set are not
				// replayed.
				if (textChangedListener != null) {
					textChangedListener.textChanged(s, start, before, count);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setTextChangedListener(TextChangedListener listener) {
		this.textChangedListener = listener;
	}

	/** 表情主区段以及常用的符号、装饰区段 */
	static boolean isEmoji(int cp) {
		// A code point in any listed range, or equal to 0x200D or 0x20E3, counts as emoji; all
		// others are kept.
		return (cp >= 0x1F000 && cp <= 0x1FAFF) // 表情主区段
				|| (cp >= 0x2600 && cp <= 0x27BF) // 杂项符号、装饰符号
				|| (cp >= 0x2B00 && cp <= 0x2BFF)
				|| (cp >= 0xFE00 && cp <= 0xFE0F) // 变体选择符
				|| cp == 0x200D || cp == 0x20E3;
	}
}
