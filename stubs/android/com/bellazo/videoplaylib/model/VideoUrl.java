// Stand-in for the bellazo video player's VideoUrl: one format (e.g. "720P") of a video.
package com.bellazo.videoplaylib.model;

public class VideoUrl {
	private String formatName;
	private String formatUrl;

	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	public String getFormatUrl() {
		return formatUrl;
	}

	public void setFormatUrl(String formatUrl) {
		this.formatUrl = formatUrl;
	}
}
