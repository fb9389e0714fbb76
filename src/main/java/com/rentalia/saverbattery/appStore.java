/*
 * Plain holder for one store entry: its link, thumbnail address and title.
 */
package com.rentalia.saverbattery;

public class appStore {
	public String url;
	public String thumb;
	public String title;
}
