/*
 * A billing product's id, name and price, all kept as strings.
 */
package com.k2.vmg.trachanh.util;

public class ProductInfo {
	public String id;
	public String name;
	public String price;

	public ProductInfo(String id, String name, String price) {
		this.id = id;
		this.name = name;
		this.price = price;
	}
}
