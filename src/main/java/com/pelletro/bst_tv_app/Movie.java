/*
 * Holds one list item as seven mutable fields, each with a plain getter and setter; nothing is
 * checked or defaulted, so a field never set reads as null, or 0 for the id.
 */
package com.pelletro.bst_tv_app;

/**
 * One item of the sample list, as MovieList.buildMovieInfo fills it. The studio carries the date.
 */
public class Movie {

    /**
     * Ids keep counting across builds of the list: MovieListTest expects 0 to 4 from the first
     * build and 5 to 9 from the next setupMovies call.
     */
    private long id;
    private String title;
    private String description;
    /**
     * Despite the name, this holds display text for a date and time, such as "22 апреля в 12:22"
     * in MovieListTest.
     */
    private String studio;
    private String cardImageUrl;
    /**
     * For the sample items MovieListTest expects this to equal cardImageUrl, so one image serves
     * both roles.
     */
    private String backgroundImageUrl;
    private String videoUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStudio() {
        return studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
