/*
 * Holds one comic store's name, address, coordinates and phone numbers as strings, filled through
 * the setters or the six-argument constructor. It is Serializable, so a whole store can be carried
 * in an intent extra. equals(String, String) matches a store by the exact text of its latitude and
 * longitude.
 */
package com.nordenex.ComicBook;

import java.io.Serializable;
import java.util.Vector;

public class ComicStore implements Serializable{

	private static final long serialVersionUID = 5121274930258824891L;
	/**
	 * Fields start as empty strings, so the getters return "" rather than null until a setter
	 * changes them.
	 */
	private String title = "";
	private String city = "";
	private String country = "";
	private String lat = "";
	private String lng = "";
	private String street = "";
	/**
	 * Starts empty. setPhoneList stores the vector it is given, so later changes by the caller
	 * show through getPhoneList.
	 */
	Vector<String> phoneList = new Vector<String>();

	public ComicStore() {
		title = "";
		phoneList.removeAllElements();
	}
	public ComicStore(String t, String c, String co,
			String la, String lo, String st) {
		this.title = t;
		this.city = c;
		this.country = co;
		this.lat = la;
		this.lng = lo;
		this.street = st;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setPhoneList(Vector<String> phone) {
		this.phoneList = phone;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLongitude(String longitude) {
		this.lng = longitude;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getTitle() {
		return title;
	}

	public String getCity() {
		return city;
	}

	public String getCouutry() {
		return country;
	}

	public Vector<String> getPhoneList() {
		return phoneList;
	}

	public String getLati() {
		return lat;
	}

	public String getLongitude() {
		return lng;
	}	
	
	public String getStreet() {
		return street;
	}
	
	/**
	 * This is an overload, not an override of Object.equals. It compares the coordinate strings
	 * exactly, so "1.50" does not match "1.5".
	 */
	public boolean equals(String latitude, String longitude){
		return this.getLati().equals(latitude)&& this.getLongitude().equals(longitude);
	}
	
}
