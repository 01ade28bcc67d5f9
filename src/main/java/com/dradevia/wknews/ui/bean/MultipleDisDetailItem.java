/*
 * One row of a multi-type detail list. getItemType, required by MultiItemEntity, returns mItemType
 * so the adapter can pick a layout from the four ITEM_TYPE constants. The row's data sits in a
 * PersonInfoData, a web URL and a CommentData. The constructor takes all three payloads at once,
 * and the class does not check that the ones matching the type are set. PersonInfoData bundles
 * author fields as plain Strings.
 */
package com.dradevia.wknews.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleDisDetailItem implements MultiItemEntity{

    //详情 作者 类型
    private PersonInfoData personInfoData;
    private CommentData comTypeData;
    private int mItemType;

    /**
     * Plain String; no URL format is checked.
     */
    private String webUrl;

    public String getWebUrl() {
        return webUrl;
    }
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
    /**
     * Any argument may be null; each is stored as given.
     */
    public MultipleDisDetailItem(int mItemType,PersonInfoData personInfoData,String webUrl, CommentData comTypeData) {
        this.mItemType = mItemType;
        this.personInfoData=personInfoData;
        this.webUrl=webUrl;
        this.comTypeData=comTypeData;
    }

    public int getmItemType() {
        return mItemType;
    }

    /**
     * getItemType reads this same field, so changing it changes the type the adapter sees on its
     * next lookup.
     */
    public void setmItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    /**
     * mItemType is compared against these values, but the constructor and setmItemType accept any
     * int, so another value matches none of them.
     */
    public static final int ITEM_TYPE_PERSON_INFO = 0;
    public static final int ITEM_TYPE_WEBVIEW = 1;
    public static final int ITEM_TYPE_RECOMMEND = 2;
    public static final int ITEM_TYPE_COMMENT = 3;
    public CommentData getComTypeData() {
        return comTypeData;
    }

    public void setComTypeData(CommentData comTypeData) {
        this.comTypeData = comTypeData;
    }
    public PersonInfoData getPersonInfoData() {
        return personInfoData;
    }

    public void setPersonInfoData(PersonInfoData personInfoData) {
        this.personInfoData = personInfoData;
    }




    @Override
    public int getItemType() {
        return mItemType;
    }


    /*作者信息*/
    public static class PersonInfoData {
        private String userName;
        private String userImg;
        private String uid;
        private String time;
        private String browse;
        private String praises;
        private String isPraise;

        /**
         * Counts such as browse and praises, and the isPraise state, arrive as Strings and are
         * kept unparsed.
         */
        public PersonInfoData(String userName, String userImg, String uid, String time, String browse, String praises, String isPraise) {
            this.userName = userName;
            this.userImg = userImg;
            this.uid = uid;
            this.time = time;
            this.browse = browse;
            this.praises = praises;
            this.isPraise = isPraise;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getBrowse() {
            return browse;
        }

        public void setBrowse(String browse) {
            this.browse = browse;
        }

        public String getPraises() {
            return praises;
        }

        public void setPraises(String praises) {
            this.praises = praises;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
