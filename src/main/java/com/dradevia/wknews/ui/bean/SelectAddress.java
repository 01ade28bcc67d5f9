/*
 * Holds the reply listing local channels: the user's located area plus a two-level tree of cities
 * and their districts. Unlike the HttpResult subclasses, it declares its own numeric code and
 * desc. Areas are keyed by adcode or areaCode, both 6-digit division codes.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 可选的本地频道(城市/区县)。local 为定位所在的地区;citylist 为城市,每个城市的 list 为其下的区县。
 * adcode/areaCode 为 6 位行政区划代码。code 为数字,1111 为成功。
 */
public class SelectAddress {

    /**
     * Compared as an int: 1111 means success, and any other value means data may be missing.
     */
    private int code;
    /**
     * Text that comes with code.
     */
    private String desc;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The area the user was located in, kept apart from the selectable tree.
         */
        private LocalBean local;
        /**
         * First level of the tree: one entry per city, each with its districts under list.
         */
        private List<CitylistBean> citylist;

        public LocalBean getLocal() {
            return local;
        }

        public List<CitylistBean> getCitylist() {
            return citylist;
        }

        public static class LocalBean {
            private String areaName;
            private String areaCode;

            public String getAreaName() {
                return areaName;
            }

            public String getAreaCode() {
                return areaCode;
            }
        }

        public static class CitylistBean {
            private String adcode;
            private String sort_name;
            /**
             * Second level: the districts of this city. ListBean has no list of its own, so the
             * tree stops at two levels.
             */
            private List<ListBean> list;

            public String getAdcode() {
                return adcode;
            }

            public String getSort_name() {
                return sort_name;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * A district, with the same adcode and sort_name pair as a city.
             */
            public static class ListBean {
                private String adcode;
                private String sort_name;

                public String getAdcode() {
                    return adcode;
                }

                public String getSort_name() {
                    return sort_name;
                }
            }
        }
    }
}
