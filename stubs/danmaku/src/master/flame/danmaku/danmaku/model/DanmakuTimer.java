/*
 * Stand-in for DanmakuFlameMaster's DanmakuTimer (see model.BaseDanmaku): the view's clock, handed
 * to DrawHandler.Callback.updateTimer on each frame. The app reads nothing from it.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
