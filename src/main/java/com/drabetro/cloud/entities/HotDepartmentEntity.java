/*
 * Holds the department lists two levels down, reached as getData().getGroupcateall(): hot is a
 * flat list of DepartmentBean, while all is a list of AllBean groups that each hold their own
 * DepartmentBean list in groupids. The same DepartmentBean type serves both lists. AllBean also
 * carries a type number and a click flag, both read and written only through their accessors with
 * no other logic here. Every level is null until set.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.consult.entity.DepartmentBean;

import java.io.Serializable;
import java.util.List;

/**
 * The departments: the most asked ones and all groups.
 */
public class HotDepartmentEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private GroupcateallBean groupcateall;

        public GroupcateallBean getGroupcateall() {
            return groupcateall;
        }

        public void setGroupcateall(GroupcateallBean groupcateall) {
            this.groupcateall = groupcateall;
        }

        public static class GroupcateallBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * hot and all are separate lists; nothing here keeps them in step.
             */
            private List<DepartmentBean> hot;
            private List<AllBean> all;

            public List<DepartmentBean> getHot() {
                return hot;
            }

            public void setHot(List<DepartmentBean> hot) {
                this.hot = hot;
            }

            public List<AllBean> getAll() {
                return all;
            }

            public void setAll(List<AllBean> all) {
                this.all = all;
            }

            /**
             * A group of departments; type 1 by category, 2 by area. click marks the selected one.
             */
            public static class AllBean implements Serializable {
                private static final long serialVersionUID = 1L;
                private int id;
                private String name;
                /**
                 * type is a plain int, 0 when unset, which is neither of the two values the class
                 * comment names.
                 */
                private int type;
                /**
                 * click starts false for every new AllBean and changes only through setClick;
                 * nothing here clears the flag on other groups when one is set.
                 */
                private boolean click;
                private List<DepartmentBean> groupids;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public boolean isClick() {
                    return click;
                }

                public void setClick(boolean click) {
                    this.click = click;
                }

                public List<DepartmentBean> getGroupids() {
                    return groupids;
                }

                public void setGroupids(List<DepartmentBean> groupids) {
                    this.groupids = groupids;
                }
            }
        }
    }
}
