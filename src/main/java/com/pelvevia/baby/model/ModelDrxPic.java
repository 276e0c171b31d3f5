/*
 * Holds one showcase picture with an optional introduction. The intro flag is text and is not
 * derived from whether picIntroduction is empty, so callers must keep the two in step.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 达人秀图片：pic 为本地路径或网址，hasIntro "0"/"1"。
 */
public class ModelDrxPic implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pic;
	private String picIntroduction;
	private String hasIntro;

	public String getPic() { return pic; }
	public void setPic(String pic) { this.pic = pic; }
	public String getPicIntroduction() { return picIntroduction; }
	public void setPicIntroduction(String picIntroduction) { this.picIntroduction = picIntroduction; }
	public String getHasIntro() { return hasIntro; }
	public void setHasIntro(String hasIntro) { this.hasIntro = hasIntro; }
}
