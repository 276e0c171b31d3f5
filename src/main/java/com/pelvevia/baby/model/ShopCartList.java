/*
 * Holds one shopping-cart line: id, name, description, list and sale prices, image address and
 * quantity as text, plus a checked flag.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 购物车一项。
 */
public class ShopCartList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String desc;
	private String price;
	private String salePrice;
	private String imgUrl;
	private String quantity;
	/**
	 * The checked flag is a primitive boolean, so it starts false and can never be null, unlike
	 * the text fields. It is serialized with the item, so a stored cart keeps which lines were
	 * ticked.
	 */
	private boolean checked;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getSalePrice() { return salePrice; }
	public void setSalePrice(String salePrice) { this.salePrice = salePrice; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getQuantity() { return quantity; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
}
