/*
 * Stand-in for the app's player module (com.zt.player, see FloatVideoService), which no registry
 * serves: the EventBus event a screen posts before it starts a player of its own. A floating
 * (tiny-window) player that is not shown full screen closes when it arrives.
 */
package com.zt.player;

public class EBFloatVideoEntity {
    /** Code of the screen that posted the event. */
    public final int type;

    public EBFloatVideoEntity(int type) {
        this.type = type;
    }
}
