/*
 * Wraps one page of questions three levels deep: getData().getHotlist().getData() yields the list
 * of HotlistBean.DataBean items, with the nextpage flag beside that list. Each wrapper is a static
 * nested class, so any level can be built on its own, and each stays null until set. The question
 * items carry numeric ids and keep created as text.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the most read questions.
 */
public class HotConsultPoliticsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The outer type is DataBeanX; the name DataBean belongs to the innermost question type nested
     * inside HotlistBean.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX implements Serializable {
        private static final long serialVersionUID = 1L;
        private HotlistBean hotlist;

        public HotlistBean getHotlist() {
            return hotlist;
        }

        public void setHotlist(HotlistBean hotlist) {
            this.hotlist = hotlist;
        }

        public static class HotlistBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private List<DataBean> data;
            /**
             * nextpage is a primitive boolean, so an unset flag reads false, never null.
             */
            private boolean nextpage;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public boolean isNextpage() {
                return nextpage;
            }

            public void setNextpage(boolean nextpage) {
                this.nextpage = nextpage;
            }

            /**
             * A question of the list.
             */
            public static class DataBean implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * contentid and appid are ints, 0 when unset; created is kept as the text it was
                 * set to, with no date parsing here.
                 */
                private int contentid;
                private int appid;
                private String title;
                private String created;

                public int getContentid() {
                    return contentid;
                }

                public void setContentid(int contentid) {
                    this.contentid = contentid;
                }

                public int getAppid() {
                    return appid;
                }

                public void setAppid(int appid) {
                    this.appid = appid;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getCreated() {
                    return created;
                }

                public void setCreated(String created) {
                    this.created = created;
                }
            }
        }
    }
}
