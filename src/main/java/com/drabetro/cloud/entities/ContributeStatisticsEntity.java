/*
 * Wraps a ContributeCountEntity in a data field, so the counts are read through getData() first,
 * which is null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Counts of the member's contributions.
 */
public class ContributeStatisticsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private ContributeCountEntity data;

    public ContributeCountEntity getData() {
        return data;
    }

    public void setData(ContributeCountEntity data) {
        this.data = data;
    }

    /**
     * All contributions and those by state: 0 drafts, 1 in review, 2 published, 3 returned.
     */
    public static class ContributeCountEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Stored on its own, not summed here from item_0 to item_3, so the two can disagree; for
         * example, counts 2, 1, 4 and 0 sum to 7 only if total is also set to 7.
         */
        private int total;
        /**
         * The suffix is the state number from the class note; every count is 0 until set.
         */
        private int item_0;
        private int item_1;
        private int item_2;
        private int item_3;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getItem_0() {
            return item_0;
        }

        public void setItem_0(int item_0) {
            this.item_0 = item_0;
        }

        public int getItem_1() {
            return item_1;
        }

        public void setItem_1(int item_1) {
            this.item_1 = item_1;
        }

        public int getItem_2() {
            return item_2;
        }

        public void setItem_2(int item_2) {
            this.item_2 = item_2;
        }

        public int getItem_3() {
            return item_3;
        }

        public void setItem_3(int item_3) {
            this.item_3 = item_3;
        }
    }
}
