/*
 * Lists a set of Chongqing districts with their Chinese names and tests whether a string mentions
 * one of them.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 枚举重庆九大城区
 */
public enum ChongQingDistrict {

    CHONG_QING("重庆市"),
    DA_DU_KOU_DISTRICT("大渡口区"),
    YU_ZHONG_DISTRICT("渝中区"),
    JIANG_BEI_DISTRICT("江北区"),
    SHA_PING_BA_DISTRICT("沙坪坝区"),
    JIU_LONG_PO_DISTRICT("九龙坡区"),
    NAN_AN_DISTRICT("南岸区"),
    BEI_BEI_DISTRICT("北碚区"),
    YU_BEI_DISTRICT("渝北区"),
    BA_NAN_DISTRICT("巴南区");

    private final String district;

    ChongQingDistrict(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * 如果字符串中包含九大城区,则返回true
     * @param s 字符串
     * @return 是否包含九大城区之一
     */
    public static boolean containNineDistrict(String s) {
        // Checks each of the nine district names as a substring and returns at the first match.
        // CHONG_QING itself is not checked, so 重庆市 alone gives false while 重庆市渝中区 gives true. s
        // must not be null, since contains is called on it.
        if (s.contains(ChongQingDistrict.DA_DU_KOU_DISTRICT.getDistrict())) {
            return true;
        }
        if (s.contains(ChongQingDistrict.YU_ZHONG_DISTRICT.getDistrict())) {
            return true;
        }
        if (s.contains(ChongQingDistrict.JIANG_BEI_DISTRICT.getDistrict())) {
            return true;
        }
        if (s.contains(ChongQingDistrict.SHA_PING_BA_DISTRICT.getDistrict())) {
            return true;
        }
        if (s.contains(ChongQingDistrict.JIU_LONG_PO_DISTRICT.getDistrict())) {
            return true;
        }
        if (s.contains(ChongQingDistrict.NAN_AN_DISTRICT.getDistrict())) {
            return true;
        }
        if (s.contains(ChongQingDistrict.BEI_BEI_DISTRICT.getDistrict())) {
            return true;
        }
        if (s.contains(ChongQingDistrict.YU_BEI_DISTRICT.getDistrict())) {
            return true;
        }
        if (s.contains(ChongQingDistrict.BA_NAN_DISTRICT.getDistrict())) {
            return true;
        }
        return false;
    }
}
