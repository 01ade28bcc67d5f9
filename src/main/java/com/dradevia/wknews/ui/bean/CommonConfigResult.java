/*
 * Carries the general configuration response: new-message and invitation flags, an invitation
 * total and code, and a nested ConfigBean. ConfigBean holds invite, captcha, red-packet, voice and
 * phone-pattern settings, plus an event banner and red-packet display texts. The two string
 * constants are strings and the two int constants are ints, so each can only be compared with
 * fields of its own type.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 通用配置
 */
public class CommonConfigResult extends HttpResult {
    /**
     * Both string flags have the value "1", so comparisons against them must use equals, not ==.
     */
    public static final String HAS_NEW_MESSAGE = "1";
    public static final String NO_LOGIN_NOT_SHOW_VOICE = "1";
    /**
     * 是否启动邀请码对话框
     */
    public static final int START_INVITE_DIALOG = 1;
    /**
     * 关闭网易图片验证
     */
    public static final int CLOSE_WY_PIC_VALIDATE = 2;

    /**
     * Field names are used as written, including is_new with its underscore; if the class is
     * parsed by Gson, renaming a field changes which JSON key fills it.
     */
    private String is_new;
    private String isInvitation;
    private String totalNum;
    private String userinvitation;
    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIsInvitation() {
        return isInvitation;
    }

    public void setIsInvitation(String isInvitation) {
        this.isInvitation = isInvitation;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getUserinvitation() {
        return userinvitation;
    }

    public void setUserinvitation(String userinvitation) {
        this.userinvitation = userinvitation;
    }

    /**
     * Int fields default to 0 when not set, while string and object fields stay null, so callers
     * reading redPacket or activity must handle null.
     */
    public static class ConfigBean {
        private int isStartInvite;
        private int isOpenNECaptchaValidate;
        private int isRedPacket;
        /**
         * isVoice is a string flag, like NO_LOGIN_NOT_SHOW_VOICE, while the other switches here
         * are ints.
         */
        private String isVoice;
        private String telPreg;
        private EventBean activity;
        private RedPacketBean redPacket;

        public String getIsVoice() {
            return isVoice;
        }

        public void setIsVoice(String isVoice) {
            this.isVoice = isVoice;
        }

        public RedPacketBean getRedPacket() {
            return redPacket;
        }

        public void setRedPacket(RedPacketBean redPacket) {
            this.redPacket = redPacket;
        }

        public int getIsRedPacket() {
            return isRedPacket;
        }

        public void setIsRedPacket(int isRedPacket) {
            this.isRedPacket = isRedPacket;
        }

        public EventBean getActivity() {
            return activity;
        }

        public void setActivity(EventBean activity) {
            this.activity = activity;
        }

        public int getIsStartInvite() {
            return isStartInvite;
        }

        public void setIsStartInvite(int isStartInvite) {
            this.isStartInvite = isStartInvite;
        }

        public int getIsOpenNECaptchaValidate() {
            return isOpenNECaptchaValidate;
        }

        public void setIsOpenNECaptchaValidate(int isOpenNECaptchaValidate) {
            this.isOpenNECaptchaValidate = isOpenNECaptchaValidate;
        }

        public String getTelPreg() {
            return telPreg;
        }

        public void setTelPreg(String telPreg) {
            this.telPreg = telPreg;
        }

        /**
         * EventBean is an inner class, not static, so creating one directly needs an enclosing
         * ConfigBean instance, as in config.new EventBean().
         */
        public class EventBean {
            private String image;
            private String url;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Field names keep the spelling dispalyTime and dispalyNum, and the getters and setters
         * follow it, so search for that spelling when tracing where they are used.
         */
        public static class RedPacketBean {
            private int dispalyTime;
            private int dispalyNum;
            private String register;
            private IndexMsgBean indexMsg;
            private MyMsg myMsg;

            public MyMsg getMyMsg() {
                return myMsg;
            }

            public void setMyMsg(MyMsg myMsg) {
                this.myMsg = myMsg;
            }

            public int getDispalyTime() {
                return dispalyTime;
            }

            public void setDispalyTime(int dispalyTime) {
                this.dispalyTime = dispalyTime;
            }

            public int getDispalyNum() {
                return dispalyNum;
            }

            public void setDispalyNum(int dispalyNum) {
                this.dispalyNum = dispalyNum;
            }

            public String getRegister() {
                return register;
            }

            public void setRegister(String register) {
                this.register = register;
            }

            public IndexMsgBean getIndexMsg() {
                return indexMsg;
            }

            public void setIndexMsg(IndexMsgBean indexMsg) {
                this.indexMsg = indexMsg;
            }

            /**
             * MyMsg is also a non-static inner class, tied to a RedPacketBean instance, while
             * IndexMsgBean is static; MyMsg holds two texts and IndexMsgBean holds three.
             */
            public class MyMsg {
                private String firstMsg;
                private String secondMsg;

                public String getFirstMsg() {
                    return firstMsg;
                }

                public void setFirstMsg(String firstMsg) {
                    this.firstMsg = firstMsg;
                }

                public String getSecondMsg() {
                    return secondMsg;
                }

                public void setSecondMsg(String secondMsg) {
                    this.secondMsg = secondMsg;
                }
            }

            public static class IndexMsgBean {
                private String firstMsg;
                private String secondMsg;
                private String thirdMsg;

                public String getFirstMsg() {
                    return firstMsg;
                }

                public void setFirstMsg(String firstMsg) {
                    this.firstMsg = firstMsg;
                }

                public String getSecondMsg() {
                    return secondMsg;
                }

                public void setSecondMsg(String secondMsg) {
                    this.secondMsg = secondMsg;
                }

                public String getThirdMsg() {
                    return thirdMsg;
                }

                public void setThirdMsg(String thirdMsg) {
                    this.thirdMsg = thirdMsg;
                }
            }
        }
    }
}
