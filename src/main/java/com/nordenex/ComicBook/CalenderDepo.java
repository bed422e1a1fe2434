package com.nordenex.ComicBook;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * One convention of the calendar feed that XMLCalender reads. Dates are kept as the feed gives
 * them, in yyyyMMdd form, and are named on the way out.
 */
public class CalenderDepo {

	private String title;
	private String timeZone;
	private String startDate;
	private String endDate;
	private String venueName;
	private String streetAddress;
	private String city;
	private String country;
	private String region;
	private String postCode;
	private String registrationEmail;
	private String phone;
	private String url;

	/**
	 * Names the day of a yyyyMMdd date, e.g. 20110304 gives "Friday, 4 March 2011"; a date that
	 * can't be read is given back as it is.
	 */
	public String getDayByName(String date) {
		return format(date, "EEEE, d MMMM yyyy");
	}

	/**
	 * The month of the start date by name, e.g. "March".
	 */
	public String getMonthByName() {
		return format(startDate, "MMMM");
	}

	/**
	 * The start date with its time of day in the convention's time zone.
	 */
	public String getDateWithTime() {
		return format(startDate, "EEEE, d MMMM yyyy HH:mm z");
	}

	public String getYear() {
		return format(startDate, "yyyy");
	}

	private String format(String date, String pattern) {
		SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat out = new SimpleDateFormat(pattern);
		if (timeZone != null) {
			in.setTimeZone(TimeZone.getTimeZone(timeZone));
			out.setTimeZone(in.getTimeZone());
		}
		try {
			Date d = in.parse(date);
			return out.format(d);
		} catch (ParseException | NullPointerException e) {
			return date;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getRegistrationEmail() {
		return registrationEmail;
	}

	public void setRegistrationEmail(String registrationEmail) {
		this.registrationEmail = registrationEmail;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
