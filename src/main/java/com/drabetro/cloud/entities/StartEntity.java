/*
 * Carries the start answer as a plain serializable bean: five object fields and two flags, each
 * with one getter and one setter that store and return the value as given, with no checks or
 * copies. Fields that are never set stay null or false.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The start data: settings, the home menus, the apps, the update and invite settings.
 */
public class StartEntity implements Serializable {
    /**
     * Fixed at 1 so Java serialization does not use a hash computed from the class shape, but
     * changing a field's type can still make earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 1L;
    private SplashStartEntity start;
    /**
     * menu and apps are separate lists of the same type, and each getter hands back the stored
     * reference itself.
     */
    private List<MenuEntity> menu;
    private List<MenuEntity> apps;
    private UpdateAppEntity app;
    private InviteSettingEntity invited;
    /** The share menu needs no separate request. */
    private boolean share;
    /** The answer came from the server's cache of this device. */
    private boolean localdata;

    public SplashStartEntity getStart() {
        return start;
    }

    public void setStart(SplashStartEntity start) {
        this.start = start;
    }

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }

    public List<MenuEntity> getApps() {
        return apps;
    }

    public void setApps(List<MenuEntity> apps) {
        this.apps = apps;
    }

    public UpdateAppEntity getApp() {
        return app;
    }

    public void setApp(UpdateAppEntity app) {
        this.app = app;
    }

    public InviteSettingEntity getInvited() {
        return invited;
    }

    public void setInvited(InviteSettingEntity invited) {
        this.invited = invited;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isLocaldata() {
        return localdata;
    }

    public void setLocaldata(boolean localdata) {
        this.localdata = localdata;
    }
}
