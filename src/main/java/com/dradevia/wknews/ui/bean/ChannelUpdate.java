/*
 * Carries a uid with a list of DateEntity records; each record gives an nid, a title, an isnew
 * flag and a newstype_type string, and every member is a plain get/set pair with no checks.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

public class ChannelUpdate {
    /**
     * Despite its name this holds the entry list, not a date, and it stays null until setDate is
     * called.
     */
    private List<DateEntity> date;
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDate(List<DateEntity> date) {
        this.date = date;
    }

    public String getUid() {
        return uid;
    }

    public List<DateEntity> getDate() {
        return date;
    }

    public static class DateEntity {
        private String nid;
        private String title;
        /**
         * Read through isIsnew(), and it defaults to false when never set.
         */
        private boolean isnew;
        private String newstype_type;

        public String getNewstype_type() {
            return newstype_type;
        }

        public void setNewstype_type(String newstype_type) {
            this.newstype_type = newstype_type;
        }

        public void setIsnew(boolean isnew) {
            this.isnew = isnew;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isIsnew() {
            return isnew;
        }

        public String getNid() {
            return nid;
        }

        public String getTitle() {
            return title;
        }
    }
}
