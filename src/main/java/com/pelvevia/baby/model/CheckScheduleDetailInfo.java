/*
 * Maps the checkup detail reply: data holds when, time and a list of sections, and each section
 * holds a list of items with an itemTitle and itemContent. Unlike BabyVaccineDetailInfo, a section
 * carries no title, so its meaning comes only from its position in list.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.List;

/**
 * chanjian/detail（type 1）的回复：list 依次为检查项目、检查内容、提示。
 */
public class CheckScheduleDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private DataBean data;

	public DataBean getData() { return data; }
	public void setData(DataBean data) { this.data = data; }

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String when;
		private String time;
		private List<ListBean> list;

		public String getWhen() { return when; }
		public void setWhen(String when) { this.when = when; }
		public String getTime() { return time; }
		public void setTime(String time) { this.time = time; }
		public List<ListBean> getList() { return list; }
		public void setList(List<ListBean> list) { this.list = list; }

		/**
		 * Because sections are positional, a reply with fewer than three sections or in a
		 * different order shifts what each index stands for.
		 */
		public static class ListBean implements Serializable {
			private static final long serialVersionUID = 1L;
			private List<ItemBean> item;

			public List<ItemBean> getItem() { return item; }
			public void setItem(List<ItemBean> item) { this.item = item; }

			public static class ItemBean implements Serializable {
				private static final long serialVersionUID = 1L;
				/**
				 * Each item pairs a heading with its text, and either may be null if the reply
				 * omits it.
				 */
				private String itemTitle;
				private String itemContent;

				public String getItemTitle() { return itemTitle; }
				public void setItemTitle(String itemTitle) { this.itemTitle = itemTitle; }
				public String getItemContent() { return itemContent; }
				public void setItemContent(String itemContent) { this.itemContent = itemContent; }
			}
		}
	}
}
