/*
 * Stand-in for the support design library's AppBarLayout (com.android.support:design is served
 * only by Google's repository). The SmartRefreshLayout kernel looks for one inside a
 * CoordinatorLayout and listens to its offset, and the JVM's verifier needs the class even where
 * there is none, as in this app's layouts. A vertical LinearLayout that scrolls no part of itself
 * away, so its scroll range is 0 and its offset never changes.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listener.onOffsetChanged(this, 0);
    }

    public int getTotalScrollRange() {
        return 0;
    }
}
