/*
 * Row type for a sectioned adapter. The three-argument constructor builds a header row with a
 * title and sortID, while a CircleInfo row leaves sortID null.
 */
package com.dradevia.wknews.ui.circle.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CircleSection extends SectionEntity<CircleInfo> {
    public String sortID;

    public CircleSection(boolean isHeader, String header, String sortID) {
        super(isHeader, header);
        this.sortID = sortID;
    }

    public CircleSection(CircleInfo circleInfo) {
        super(circleInfo);
    }
}
