/*
 * Pairs an nid with a ugcid; the constructor requires both, and code in this package can also
 * reach the package-private fields directly.
 */
package com.dradevia.wknews.ui.bean;

public class NewId {
    String nid;
    String ugcid;

    public String getUgcid() {
        return ugcid;
    }

    public void setUgcid(String ugcid) {
        this.ugcid = ugcid;
    }

    public NewId(String nid, String ugcid) {
        this.nid = nid;
        this.ugcid = ugcid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
