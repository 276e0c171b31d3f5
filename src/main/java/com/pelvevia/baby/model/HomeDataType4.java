/*
 * Holds one home-feed advertisement entry, which carries only an image reference as text.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 首页：广告。
 */
public class HomeDataType4 implements Serializable {

	private static final long serialVersionUID = 1L;
	private String adico;

	public String getAdico() { return adico; }
	public void setAdico(String adico) { this.adico = adico; }
}
