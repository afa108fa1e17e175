package com.drabetro.ctmediacloud.base;

/**
 * A base model class which extends from {@link BaseDataEntity} and includes
 * boolean values which are used to control view visibility.
 */
public class BaseViewDataEntity extends BaseDataEntity {

    /**
     * All three flags start true, so a new entity shows its view and both dividers until something
     * clears them. isVisible is a bare public field with no accessors.
     */
    private boolean isBottomVisible = true;//底部分割条，默认显示
    private boolean isTopVisible = true;//顶部分割条，默认显示
    public boolean isVisible = true;//view是否显示

    public boolean isBottomVisible() {
        return isBottomVisible;
    }

    public void setBottomVisible(boolean visible) {
        isBottomVisible = visible;
    }

    public boolean isTopVisible() {
        return isTopVisible;
    }

    public void setTopVisible(boolean isTopVisible) {
        this.isTopVisible = isTopVisible;
    }
}
