/*
 * Topic record made of id, name, username, logo, background, intro and joins strings; its name
 * getter returns the name framed by '#' characters instead of the raw stored value.
 */
package com.dradevia.wknews.ui.bean;

public class ItemTopic {
    private String username;
    private String id;
    private String name;
    private String logo;
    private String background;
    private String intro;
    private String joins;

    public void setUsername(String username) {
        this.username = username;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public void setBackground(String background) {
        this.background = background;
    }
    public void setIntro(String intro) {
        this.intro = intro;
    }
    public void setJoins(String joins) {
        this.joins = joins;
    }

    public String getUsername() {
        return username;
    }
    public String getId() {
        return id;
    }
    /**
     * Concatenation wraps the stored name, so "travel" becomes "#travel#", and a null name gives
     * "#null#".
     */
    public String getName() {
        return "#"+name+"#";
    }
    public String getLogo() {
        return logo;
    }
    public String getBackground() {
        return background;
    }
    public String getIntro() {
        return intro;
    }
    public String getJoins() {
        return joins;
    }
    /**
     * Short form for when only id and name are known; the other fields become "", so their getters
     * return empty strings, not null.
     */
    public ItemTopic(String id, String name) {
        this.username = "";
        this.id = id;
        this.name = name;
        this.logo = "";
        this.background = "";
        this.intro ="";
        this.joins = "";
    }
    /**
     * Stores each argument as passed, nulls included.
     */
    public ItemTopic(String username, String id, String name, String logo, String background, String intro, String joins) {
        this.username = username;
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.background = background;
        this.intro = intro;
        this.joins = joins;
    }
}
