/*
 * Stand-in for the support design library's AppBarLayout (Google's repository only, not served),
 * as far as the served SmartRefreshLayout 2.x kernel names it: it looks for an app bar inside a
 * CoordinatorLayout to follow its collapsing. No layout of this app has one, so only the type,
 * its listener and the calls the kernel makes stand here: a vertical LinearLayout that tells its
 * listeners of each change of its offset.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.add(listener);
    }

    /** How far the bar can scroll away: all of its height. */
    public int getTotalScrollRange() {
        return getHeight();
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        super.offsetTopAndBottom(offset);
        for (OnOffsetChangedListener listener : listeners) {
            listener.onOffsetChanged(this, getTop());
        }
    }
}
