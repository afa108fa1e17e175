/*
 * Three nested levels mirror the answer's shape: data, then jnstat, then a page of DataBean rows
 * with a nextpage flag. Each level only holds a reference to the next, so reaching a department's
 * rates takes getData().getJnstat().getData(), and any step may return null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The public statistics page of the consult module.
 */
public class ConsultPublicEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Wraps the jnstat page; named DataBeanX, which keeps it apart from the innermost DataBean.
     */
    public static class DataBeanX implements Serializable {
        private static final long serialVersionUID = 1L;
        private JnstatBean jnstat;

        public JnstatBean getJnstat() {
            return jnstat;
        }

        public void setJnstat(JnstatBean jnstat) {
            this.jnstat = jnstat;
        }

        /**
         * A page of department statistics.
         */
        public static class JnstatBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * The rows of this page, one per department; null until set.
             */
            private List<DataBean> data;
            /**
             * false until set, which reads as no further page.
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
             * Statistics of one department: its reply and finish rates as shown.
             */
            public static class DataBean implements Serializable {
                private static final long serialVersionUID = 1L;
                private String name;
                /**
                 * Both rates are Strings as shown, so they must be parsed before any numeric
                 * comparison or sum.
                 */
                private String reply_rate;
                private String finish_rate;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getReply_rate() {
                    return reply_rate;
                }

                public void setReply_rate(String reply_rate) {
                    this.reply_rate = reply_rate;
                }

                public String getFinish_rate() {
                    return finish_rate;
                }

                public void setFinish_rate(String finish_rate) {
                    this.finish_rate = finish_rate;
                }
            }
        }
    }
}
