/*
 * Holds one health news item as boxed fields: a Long id, content, title, image, URL, an Integer
 * Favour and a String User_favour. The class is only getters, setters and constructors, with no
 * checks, so any field may be null and every setter overwrites the value unchanged.
 */
package com.prinomex.dao;

public class HealthNews {

    /**
     * Identifier of the item; the one-argument constructor sets only this field and leaves the
     * rest null.
     */
    private Long News_id;
    private String Content;
    private String Title;
    private String Image;
    private String URL;
    private Integer Favour;
    private String User_favour;

    public HealthNews() {
    }

    public HealthNews(Long News_id) {
        this.News_id = News_id;
    }

    /**
     * Assigns all seven fields in parameter order; no value is checked or copied.
     */
    public HealthNews(Long News_id, String Content, String Title, String Image, String URL, Integer Favour, String User_favour) {
        this.News_id = News_id;
        this.Content = Content;
        this.Title = Title;
        this.Image = Image;
        this.URL = URL;
        this.Favour = Favour;
        this.User_favour = User_favour;
    }

    public Long getNews_id() {
        return News_id;
    }

    public void setNews_id(Long News_id) {
        this.News_id = News_id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public Integer getFavour() {
        return Favour;
    }

    public void setFavour(Integer Favour) {
        this.Favour = Favour;
    }

    public String getUser_favour() {
        return User_favour;
    }

    public void setUser_favour(String User_favour) {
        this.User_favour = User_favour;
    }

}
