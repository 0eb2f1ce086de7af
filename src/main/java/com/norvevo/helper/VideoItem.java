/*
 * Holds one video's fields as a mutable bean filled through setters; PlaylistStore stores and
 * restores its id, title, duration, date, views and channel. getViews and getDate return "" in
 * place of null, while the other getters return the field as stored, null included. language and
 * tags have setters but no getters in this class.
 */
package com.norvevo.helper;

public class VideoItem {

	private String videoId;
	private String title; 
	private String duration;
	private String date;
	private String views;
	private String channel;
	private String category; 
	private String description;
	private String thumbnail;
    private String language;
    private String uploader;
    private String quality;
    /**
     * Defaults to 0, and favorite to false, until the setters are called.
     */
    private int rating;
    private boolean favorite;

    private String tags;
    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Returns the videoId field; PlaylistStore and NotVisibleActivity match entries by comparing
	 * this value with equals.
	 */
	public String getId() {
		return videoId;
	}

	public void setId(String id) {
		this.videoId = id;
	}

	/**
	 * Never returns null, so callers such as PlaylistStore always receive a string to store.
	 */
	public String getViews() { return views!=null? views : ""; }

	public void setViews(String views) {
		this.views = views;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	 public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDate() {
		return date!=null? date :"";
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Static, so one value starting at 0 is shared by every VideoItem instead of held per item.
	 */
	public static int totalCount = 0;

}
