/*
 * Gson fills the fields by name. One class serves as both page and post, so each level leaves the
 * other level's fields null.
 */
package com.calnenia.videoApp.pojos;

import java.util.List;

/**
 * getBlogs' answer: a page of posts in data, each post a Blog with its title and description.
 */
public class Blog {

    private String title;
    private String description;
    private List<Blog> data;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Blog> getData() {
        return data;
    }
}
