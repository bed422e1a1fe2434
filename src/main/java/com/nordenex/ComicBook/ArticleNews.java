/*
 * Holds one feed item's text fields as strings, plus its image bitmap. An item is filled either
 * all at once through the nine-argument constructor or field by field through setters on an empty
 * instance. Only title, link, description, category and bitmap have getters; date, language, image
 * url and guid can be set but not read back here.
 */
package com.nordenex.ComicBook;

import android.graphics.Bitmap;

/**
 * One news item of the feed that XMLPull reads; bitmap is the article's image once downloaded.
 */
public class ArticleNews {

	private String title;
	private String link;
	private String des;
	private String date;
	private String lang;
	private String image;
	private Bitmap bitmap;
	private String cat;
	private String guid;

	/**
	 * Leaves every field null. The search test builds an article this way with only a title, and
	 * its list row still shows an empty category label.
	 */
	public ArticleNews() {
	}

	public ArticleNews(String title, String link, String des, String date, String lang,
			String image, Bitmap bitmap, String cat, String guid) {
		this.title = title;
		this.link = link;
		this.des = des;
		this.date = date;
		this.lang = lang;
		this.image = image;
		this.bitmap = bitmap;
		this.cat = cat;
		this.guid = guid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Null until a bitmap is passed to the constructor or to setBitmap.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
}
