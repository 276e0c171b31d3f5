/*
 * Reply wrapper whose items are ServerData reminders, with the pregnancy week kept as a string.
 */
package com.model;

import java.util.ArrayList;

public class DoctorSuggestion {

	public String pregnancy; //怀孕周数
	public String msg; //结果信息
	public String ref; //返回码
	public ArrayList<ServerData> items;
	
}
