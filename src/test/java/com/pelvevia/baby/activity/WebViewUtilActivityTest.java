/*
 * Opens the in-app web page screen from an intent and checks its title bar. The title and URL come
 * from extras, and the right-hand share button shows only when isshowtitleright is Y.
 */
package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvevia.baby.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewUtilActivityTest {

	private static WebViewUtilActivity open(Intent in) {
		return Robolectric.buildActivity(WebViewUtilActivity.class, in).setup().get();
	}

	@Test
	public void showsThePageUnderItsTitleAndOffersSharingOnlyWhenAsked() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WebViewUtilActivity.class)
				.putExtra("strurl", "http://web.service.example/v1/announcement.html").putExtra("title", "使用条款");
		WebViewUtilActivity terms = open(in);
		assertEquals("使用条款", ((TextView) terms.findViewById(R.id.tv_titlebar_title)).getText().toString());
		assertEquals("http://web.service.example/v1/announcement.html",
				shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(terms.findViewById(R.id.tv_titlebar_right).getVisibility() != View.VISIBLE);

		// putExtra changes and returns the same intent, so this second screen also loads the terms
		// URL and title, now with the share extras added.
		WebViewUtilActivity article = open(in.putExtra("isshowtitleright", "Y").putExtra("shareurl", "http://s.example/1"));
		TextView share = (TextView) article.findViewById(R.id.tv_titlebar_right);
		assertEquals(View.VISIBLE, share.getVisibility());
		assertEquals("分享", share.getText().toString());
		// The left title bar button is the way back and finishes the screen.
		article.findViewById(R.id.iBtn_titlebar_left).performClick();
		assertTrue(article.isFinishing());
	}
}
