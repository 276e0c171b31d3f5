/*
 * Maps the vaccine detail reply into three nested bean levels: data holds when, yufang and a list
 * of sections, each section holds a title and a list of items, and each item holds one text.
 * Readers walk data, then list, then item. Every level stays null when the reply omits it, since
 * no field is initialised here.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.List;

/**
 * chanjian/detail（type 2）的回复。
 */
public class BabyVaccineDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private DataBean data;

	public DataBean getData() { return data; }
	public void setData(DataBean data) { this.data = data; }

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String when;
		private String yufang;
		/**
		 * The setter keeps the caller's list object itself, so later changes to that list show
		 * through this bean.
		 */
		private List<ListBean> list;

		public String getWhen() { return when; }
		public void setWhen(String when) { this.when = when; }
		public String getYufang() { return yufang; }
		public void setYufang(String yufang) { this.yufang = yufang; }
		public List<ListBean> getList() { return list; }
		public void setList(List<ListBean> list) { this.list = list; }

		public static class ListBean implements Serializable {
			private static final long serialVersionUID = 1L;
			private String title;
			/**
			 * A section without items may have item null as well as empty, and rendering code has
			 * to handle both.
			 */
			private List<ItemBean> item;

			public String getTitle() { return title; }
			public void setTitle(String title) { this.title = title; }
			public List<ItemBean> getItem() { return item; }
			public void setItem(List<ItemBean> item) { this.item = item; }

			public static class ItemBean implements Serializable {
				private static final long serialVersionUID = 1L;
				private String itemContent;

				public String getItemContent() { return itemContent; }
				public void setItemContent(String itemContent) { this.itemContent = itemContent; }
			}
		}
	}
}
