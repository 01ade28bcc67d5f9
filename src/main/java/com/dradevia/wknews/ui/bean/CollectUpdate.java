/*
 * Wraps a list of NewId nid/ugcid pairs under the field name date.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

public class CollectUpdate {

    private List<NewId> date;

    public List<NewId> getDate() {
        return date;
    }

    public void setDate(List<NewId> date) {
        this.date = date;
    }
}
