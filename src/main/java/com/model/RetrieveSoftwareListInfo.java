/*
 * Reply wrapper that pairs msg and ref with a list of SoftwareItem entries.
 */
package com.model;

import java.util.ArrayList;

public class RetrieveSoftwareListInfo {

	public String msg;    //结果信息
	public String ref;    //返回码
	public ArrayList<SoftwareItem> items;
}
