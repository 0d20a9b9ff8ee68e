/*
 * Holds the filter choices returned in one JSON object, one list of FilterNames per category:
 * artist, album category, album, event, country, place, year, month, day, subject and title. Gson
 * maps each list from a capitalised key, so the JSON keys must match those spellings and case
 * exactly. Every list starts null, and a category missing from the JSON stays null. The class is
 * not Parcelable, so it is not passed through Intents or Bundles as is.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterData {

    /**
     * JSON key is Artist with a capital A; a lowercase key in the response would leave this list
     * null.
     */
    @SerializedName("Artist")
    @Expose
    private List<FilterNames> artist = null;

    @SerializedName("AlbumCategory")
    @Expose
    private List<FilterNames> albumCategory = null;

    @SerializedName("Album")
    @Expose
    private List<FilterNames> album = null;

    @SerializedName("Event")
    @Expose
    private List<FilterNames> event = null;

    @SerializedName("Country")
    @Expose
    private List<FilterNames> country = null;

    @SerializedName("Place")
    @Expose
    private List<FilterNames> place = null;

    /**
     * Year, Month and Day arrive as separate lists of FilterNames, not as a date.
     */
    @SerializedName("Year")
    @Expose
    private List<FilterNames> year = null;

    @SerializedName("Month")
    @Expose
    private List<FilterNames> month = null;

    @SerializedName("Day")
    @Expose
    private List<FilterNames> day = null;

    @SerializedName("Subject")
    @Expose
    private List<FilterNames> subject = null;

    @SerializedName("Title")
    @Expose
    private List<FilterNames> title = null;

    /**
     * Returns the stored list itself, so changes made through the returned list affect this
     * object.
     */
    public List<FilterNames> getArtist() {
        return artist;
    }

    /**
     * Accepts null; later getters then return null for this category.
     */
    public void setArtist(List<FilterNames> artist) {
        this.artist = artist;
    }

    public List<FilterNames> getAlbumCategory() {
        return albumCategory;
    }

    public void setAlbumCategory(List<FilterNames> albumCategory) {
        this.albumCategory = albumCategory;
    }

    public List<FilterNames> getAlbum() {
        return album;
    }

    public void setAlbum(List<FilterNames> album) {
        this.album = album;
    }

    public List<FilterNames> getEvent() {
        return event;
    }

    public void setEvent(List<FilterNames> event) {
        this.event = event;
    }

    public List<FilterNames> getCountry() {
        return country;
    }

    public void setCountry(List<FilterNames> country) {
        this.country = country;
    }

    public List<FilterNames> getPlace() {
        return place;
    }

    public void setPlace(List<FilterNames> place) {
        this.place = place;
    }

    public List<FilterNames> getYear() {
        return year;
    }

    public void setYear(List<FilterNames> year) {
        this.year = year;
    }

    public List<FilterNames> getMonth() {
        return month;
    }

    public void setMonth(List<FilterNames> month) {
        this.month = month;
    }

    public List<FilterNames> getDay() {
        return day;
    }

    public void setDay(List<FilterNames> day) {
        this.day = day;
    }

    public List<FilterNames> getSubject() {
        return subject;
    }

    public void setSubject(List<FilterNames> subject) {
        this.subject = subject;
    }

    public List<FilterNames> getTitle() {
        return title;
    }

    public void setTitle(List<FilterNames> title) {
        this.title = title;
    }
}
