// Stand-in for BlurBehind's OnBlurCompleteListener: told when the screen behind has been captured and blurred.
package com.faradaj.blurbehind;

public interface OnBlurCompleteListener {
	void onBlurComplete();
}
