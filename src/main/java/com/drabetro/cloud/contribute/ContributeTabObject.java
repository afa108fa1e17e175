package com.drabetro.cloud.contribute;

/**
 * One tab of the contribution list: its id (0 all, 1 published, 2 returned, 3 in review,
 * 4 drafts), its icon and selected icon (icon-font strings), its name and how many contributions
 * it holds.
 */
public class ContributeTabObject {
    private final int tabId;
    private final int iconRes;
    private final int selectIconRes;
    private final String title;
    private int count;

    public ContributeTabObject(int tabId, int iconRes, int selectIconRes, String title, int count) {
        this.tabId = tabId;
        this.iconRes = iconRes;
        this.selectIconRes = selectIconRes;
        this.title = title;
        this.count = count;
    }

    public int getTabId() {
        return tabId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getSelectIconRes() {
        return selectIconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The state (as the server names it) of the contributions under a tab; "" for the "all" tab.
     */
    public static String getStatus(int tabId) {
        switch (tabId) {
            case 1:
                return "2";
            case 2:
                return "3";
            case 3:
                return "1";
            case 4:
                return "0";
            default:
                return "";
        }
    }

    /**
     * The tab holding the contributions of a state; the "all" tab for an unknown state.
     */
    public static int getTabId(String status) {
        if ("2".equals(status)) {
            return 1;
        } else if ("3".equals(status)) {
            return 2;
        } else if ("1".equals(status)) {
            return 3;
        } else if ("0".equals(status)) {
            return 4;
        }
        return 0;
    }
}
