/*
 * Models one post that a multi-item list adapter can show. It holds string fields for text,
 * images, video, links and flags, plus two booleans for local selection and edit state. Equality
 * and hashing key on id when it is non-empty and fall back to object identity otherwise, so list
 * searches match posts by id. getItemType turns modelstatus into the view type, which is 4 unless
 * a caller or parser sets another value.
 */
package com.dradevia.wknews.ui.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PostFirst implements MultiItemEntity {
    private String id;
    private String title;
    private String addtime;
    private String img;
    private String imgs;
    private String des;
    private String url;
    private String videourl;
    private String videotime;
    private String inside;
    /**
     * Default "4" makes getItemType return 4 for any post whose modelstatus is never set.
     */
    private String modelstatus = "4";
    /**
     * Holds image addresses as a list, beside the single-string img and imgs fields.
     */
    private List<String> imglist;

    /**
     * A count held as text; nothing here converts it to a number.
     */
    private String pl_counts;

    private String isspecial;
    private String iscomment;
    private String castPersons;
    private String caststate;
    private String refer; // 内容出处
    private String collect_is; //收藏状态
    private boolean choicedFlag; // 选中状态
    private boolean collectEditStatus; // 编辑状态

    private String ugcid;


    private String zhiding; // 置顶状态

    private String isvote; // 投票状态
    private String outhref; // 外部链接
    private String read;
    private String typestatus;

    private String pk_id;

    public String getRootcid() {
        return rootcid;
    }

    public void setRootcid(String rootcid) {
        this.rootcid = rootcid;
    }

    private String rootcid;

    public String getPl_content() {
        return pl_content;
    }

    public void setPl_content(String pl_content) {
        this.pl_content = pl_content;
    }

    /**
     * Starts as an empty string, so getPl_content returns "" rather than null until set.
     */
    private String pl_content = "";

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public String getTypestatus() {
        return typestatus;
    }

    public void setTypestatus(String typestatus) {
        this.typestatus = typestatus;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    /**
     * Equality is true when the other post is this same object, or when its non-empty id matches
     * this id. Any other class, or a PostFirst matching neither, gives false. Pinned and type-30
     * posts follow the same rule, so contains, indexOf and remove on a list match only that post.
     */
    @Override
    public boolean equals(Object o) {
        // Comparing exact classes means an instance of any subclass never equals a PostFirst, even
        // when the ids match.
        if (o.getClass() == PostFirst.class) {
            PostFirst p = (PostFirst) o;
            // Id match is tried first. A null or empty id on the other post never matches by id,
            // and a null this.id makes equals return false here.
            if (!TextUtils.isEmpty(p.getId()) && p.getId().equals(this.id)) {
                return true;
            } else if (p == this) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Follows the same split as equals: two posts with id "42" both hash to "42".hashCode(),
        // while posts with an empty id keep their identity hash, so equal posts always share a
        // hash.
        return TextUtils.isEmpty(id) ? super.hashCode() : id.hashCode();
    }

    public String getOuthref() {
        return outhref;
    }

    public void setOuthref(String outhref) {
        this.outhref = outhref;
    }

    public String getZhiding() {
        return zhiding;
    }

    public void setZhiding(String zhiding) {
        this.zhiding = zhiding;
    }

    public String getIsvote() {
        return isvote;
    }

    public void setIsvote(String isvote) {
        this.isvote = isvote;
    }


    public boolean getCollectEditStatus() {
        return collectEditStatus;
    }

    public void setCollectEditStatus(boolean collectEditStatus) {
        this.collectEditStatus = collectEditStatus;
    }

    public String getUgcid() {
        return ugcid;
    }

    public void setUgcid(String ugcid) {
        this.ugcid = ugcid;
    }

    public boolean getChoicedFlag() {
        return choicedFlag;
    }

    public void setChoicedFlag(boolean choicedFlag) {
        this.choicedFlag = choicedFlag;
    }

    public String getCollect_is() {
        return collect_is;
    }

    public void setCollect_is(String collect_is) {
        this.collect_is = collect_is;
    }


    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }


    public String getCaststate() {
        return caststate;
    }

    public void setCaststate(String caststate) {
        this.caststate = caststate;
    }

    public String getIsspecial() {
        return isspecial;
    }

    public void setIsspecial(String isspecial) {
        this.isspecial = isspecial;
    }

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getCastPersons() {
        return castPersons;
    }

    public void setCastPersons(String castPersons) {
        this.castPersons = castPersons;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInside() {
        return inside;
    }

    public void setInside(String inside) {
        this.inside = inside;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public String getModelstatus() {
        return modelstatus;
    }

    public void setModelstatus(String modelstatus) {
        this.modelstatus = modelstatus;
    }

    public List<String> getImglist() {
        return imglist;
    }

    public void setImglist(List<String> imglist) {
        this.imglist = imglist;
    }

    public String getPl_counts() {
        return pl_counts;
    }

    public void setPl_counts(String pl_counts) {
        this.pl_counts = pl_counts;
    }

    @Override
    public int getItemType() {
        // Integer.parseInt throws NumberFormatException when modelstatus is null or not a whole
        // number, for example after setModelstatus(null) or setModelstatus("a"); "4" gives 4 and
        // "30" gives 30.
        return Integer.parseInt(this.getModelstatus());
    }
}
