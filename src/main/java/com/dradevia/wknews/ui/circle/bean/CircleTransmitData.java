/*
 * Carries five strings about a circle (name, avatar, sort id, introduction and sort name), each
 * with a getter and setter. There is no validation and no default, so every field stays null until
 * its setter is called, and setters keep the given value as it is.
 */
package com.dradevia.wknews.ui.circle.bean;

public class CircleTransmitData {

    private String circleName;
    private String circleAvatar;
    private String circleSortId;
    private String circleIntroduce;
    private String circleSortName;

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCircleAvatar() {
        return circleAvatar;
    }

    public void setCircleAvatar(String circleAvatar) {
        this.circleAvatar = circleAvatar;
    }

    public String getCircleSortId() {
        return circleSortId;
    }

    public void setCircleSortId(String circleSortId) {
        this.circleSortId = circleSortId;
    }

    public String getCircleIntroduce() {
        return circleIntroduce;
    }

    public void setCircleIntroduce(String circleIntroduce) {
        this.circleIntroduce = circleIntroduce;
    }

    public String getCircleSortName() {
        return circleSortName;
    }

    public void setCircleSortName(String circleSortName) {
        this.circleSortName = circleSortName;
    }
}
