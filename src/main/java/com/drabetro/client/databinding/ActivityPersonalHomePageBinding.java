/*
 * Binds the views of the activity_personal_home_page layout to typed fields. inflate builds the
 * tree from that layout and passes its root to bind, which looks up twenty-eight child views by
 * id, in field order, and hands them to the private constructor; the root itself must be a
 * FrameLayout. The constructor is called only after every lookup has succeeded, so no public field
 * of a returned binding is null. If any id is absent, bind throws a NullPointerException naming
 * the first missing one. A view whose class differs from its field's type makes the cast throw
 * ClassCastException instead.
 */
package com.drabetro.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabetro.client.R;
import com.drabetro.client.view.BlogReleaseProgressView;
import com.drabetro.client.view.loading.LoadingView2;
import com.drabetro.client.view.viewpager.NoScrollSlideViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The field types mix platform, AndroidX, third-party and app classes. Each cast in bind therefore
 * depends on the layout declaring exactly those classes, or subclasses of them, for the matching
 * ids.
 */
public final class ActivityPersonalHomePageBinding implements ViewBinding {
    public final AppBarLayout appbarLayout;
    /**
     * Typed as the app's BlogReleaseProgressView, so bind casts to that class rather than to a
     * general View.
     */
    public final BlogReleaseProgressView blogReleaseProgressView;
    public final CoordinatorLayout customPanel;
    public final ImageView ivBack;
    /**
     * Typed as the third-party CircleImageView rather than ImageView, so the layout must use that
     * class, or a subclass, for this id.
     */
    public final CircleImageView ivBlogAvatar;
    public final ImageView ivBlogAvatarVip;
    public final ImageView ivFollow;
    public final ImageView ivHeader;
    public final ImageView ivMore;
    public final LinearLayout llBlogInInfo;
    public final LoadingView2 loadingView;
    public final RelativeLayout rlBlogAvatar;
    public final RelativeLayout rlEditInfo;
    /**
     * Declared as LinearLayout although it shares a prefix with the RelativeLayout fields around
     * it. The cast in bind checks this type, not the name.
     */
    public final LinearLayout rlFollow;
    public final RelativeLayout rlTitleLayout;
    /**
     * The root is a FrameLayout, separate from the CoordinatorLayout held in customPanel. getRoot
     * returns this outermost view, so attaching it adds the whole tree.
     */
    private final FrameLayout rootView;
    public final SmartRefreshLayout smartRefreshLayout;
    public final Toolbar toolbar;
    public final TextView tvBlogDesc;
    public final TextView tvBlogList;
    public final TextView tvBlogName;
    public final TextView tvBlogTitle;
    public final TextView tvEdit;
    public final TextView tvEditText;
    public final TextView tvFans;
    public final TextView tvFollow;
    public final TextView tvWorksNum;
    public final LinearLayout userHeaderContainer;
    /**
     * Typed as the app's NoScrollSlideViewPager, so code that reaches the pager through this field
     * gets that class's methods without a cast.
     */
    public final NoScrollSlideViewPager viewPager;

    /**
     * Arguments arrive in the same order as the lookups in bind. The constructor only stores them,
     * does no checks of its own, and relies on bind for the non-null guarantee.
     */
    private ActivityPersonalHomePageBinding(FrameLayout rootView, AppBarLayout appbarLayout, BlogReleaseProgressView blogReleaseProgressView, CoordinatorLayout customPanel, ImageView ivBack, CircleImageView ivBlogAvatar, ImageView ivBlogAvatarVip, ImageView ivFollow, ImageView ivHeader, ImageView ivMore, LinearLayout llBlogInInfo, LoadingView2 loadingView, RelativeLayout rlBlogAvatar, RelativeLayout rlEditInfo, LinearLayout rlFollow, RelativeLayout rlTitleLayout, SmartRefreshLayout smartRefreshLayout, Toolbar toolbar, TextView tvBlogDesc, TextView tvBlogList, TextView tvBlogName, TextView tvBlogTitle, TextView tvEdit, TextView tvEditText, TextView tvFans, TextView tvFollow, TextView tvWorksNum, LinearLayout userHeaderContainer, NoScrollSlideViewPager viewPager) {
        this.rootView = rootView;
        this.appbarLayout = appbarLayout;
        this.blogReleaseProgressView = blogReleaseProgressView;
        this.customPanel = customPanel;
        this.ivBack = ivBack;
        this.ivBlogAvatar = ivBlogAvatar;
        this.ivBlogAvatarVip = ivBlogAvatarVip;
        this.ivFollow = ivFollow;
        this.ivHeader = ivHeader;
        this.ivMore = ivMore;
        this.llBlogInInfo = llBlogInInfo;
        this.loadingView = loadingView;
        this.rlBlogAvatar = rlBlogAvatar;
        this.rlEditInfo = rlEditInfo;
        this.rlFollow = rlFollow;
        this.rlTitleLayout = rlTitleLayout;
        this.smartRefreshLayout = smartRefreshLayout;
        this.toolbar = toolbar;
        this.tvBlogDesc = tvBlogDesc;
        this.tvBlogList = tvBlogList;
        this.tvBlogName = tvBlogName;
        this.tvBlogTitle = tvBlogTitle;
        this.tvEdit = tvEdit;
        this.tvEditText = tvEditText;
        this.tvFans = tvFans;
        this.tvFollow = tvFollow;
        this.tvWorksNum = tvWorksNum;
        this.userHeaderContainer = userHeaderContainer;
        this.viewPager = viewPager;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root's own layout attributes have no parent
     * to resolve against. Use the three-argument form when they must take effect.
     */
    public static ActivityPersonalHomePageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since it is dereferenced for addView.
     */
    public static ActivityPersonalHomePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false. With true, LayoutInflater would return parent instead of the
        // inflated root, and bind would then cast parent to FrameLayout and search the wrong tree.
        View root = inflater.inflate(R.layout.activity_personal_home_page, parent, false);
        if (attachToParent) {
            // Adding after inflation keeps root as the value passed to bind, whether or not it was
            // attached.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Usable on a tree inflated elsewhere, as long as its root is a FrameLayout containing all
     * twenty-eight ids. Each step runs only if the previous view was found, so later views are
     * never looked up once one is missing.
     */
    public static ActivityPersonalHomePageBinding bind(View rootView) {
        // id holds the id about to be looked up. When a lookup returns null, control skips every
        // remaining if and reaches the throw with id still set to that view. For example, a
        // missing toolbar is reported even if tvBlogDesc and the views after it are also absent.
        int id = R.id.appbarLayout;
        AppBarLayout appbarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appbarLayout);
        if (appbarLayout != null) {
            id = R.id.blogReleaseProgressView;
            BlogReleaseProgressView blogReleaseProgressView = (BlogReleaseProgressView) ViewBindings.findChildViewById(rootView, R.id.blogReleaseProgressView);
            if (blogReleaseProgressView != null) {
                id = R.id.customPanel;
                // A null result passes the cast and is caught by the check below. A non-null view
                // of a class other than CoordinatorLayout fails the cast first.
                CoordinatorLayout customPanel = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, R.id.customPanel);
                if (customPanel != null) {
                    id = R.id.ivBack;
                    ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivBack);
                    if (ivBack != null) {
                        id = R.id.ivBlogAvatar;
                        // If the view found under this id is not a CircleImageView, the cast
                        // throws ClassCastException, and that exception escapes bind in place of
                        // the missing-view NullPointerException.
                        CircleImageView ivBlogAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, R.id.ivBlogAvatar);
                        if (ivBlogAvatar != null) {
                            id = R.id.ivBlogAvatarVip;
                            ImageView ivBlogAvatarVip = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivBlogAvatarVip);
                            if (ivBlogAvatarVip != null) {
                                id = R.id.ivFollow;
                                ImageView ivFollow = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivFollow);
                                if (ivFollow != null) {
                                    id = R.id.ivHeader;
                                    ImageView ivHeader = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivHeader);
                                    if (ivHeader != null) {
                                        id = R.id.ivMore;
                                        ImageView ivMore = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivMore);
                                        if (ivMore != null) {
                                            id = R.id.llBlogInInfo;
                                            LinearLayout llBlogInInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llBlogInInfo);
                                            if (llBlogInInfo != null) {
                                                id = R.id.loadingView;
                                                LoadingView2 loadingView = (LoadingView2) ViewBindings.findChildViewById(rootView, R.id.loadingView);
                                                if (loadingView != null) {
                                                    id = R.id.rlBlogAvatar;
                                                    RelativeLayout rlBlogAvatar = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rlBlogAvatar);
                                                    if (rlBlogAvatar != null) {
                                                        id = R.id.rlEditInfo;
                                                        RelativeLayout rlEditInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rlEditInfo);
                                                        if (rlEditInfo != null) {
                                                            id = R.id.rlFollow;
                                                            // Cast to LinearLayout to match the field's type, so
                                                            // a RelativeLayout under this id would fail here.
                                                            LinearLayout rlFollow = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.rlFollow);
                                                            if (rlFollow != null) {
                                                                id = R.id.rlTitleLayout;
                                                                RelativeLayout rlTitleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rlTitleLayout);
                                                                if (rlTitleLayout != null) {
                                                                    id = R.id.smartRefreshLayout;
                                                                    // SmartRefreshLayout comes from a third-party
                                                                    // library, so this cast ties the binding to that
                                                                    // library's class.
                                                                    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.smartRefreshLayout);
                                                                    if (smartRefreshLayout != null) {
                                                                        id = R.id.toolbar;
                                                                        // This Toolbar is the AndroidX appcompat class, so a
                                                                        // platform android.widget.Toolbar under this id
                                                                        // would fail the cast.
                                                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                                        if (toolbar != null) {
                                                                            id = R.id.tvBlogDesc;
                                                                            TextView tvBlogDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvBlogDesc);
                                                                            if (tvBlogDesc != null) {
                                                                                id = R.id.tvBlogList;
                                                                                TextView tvBlogList = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvBlogList);
                                                                                if (tvBlogList != null) {
                                                                                    id = R.id.tvBlogName;
                                                                                    TextView tvBlogName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvBlogName);
                                                                                    if (tvBlogName != null) {
                                                                                        id = R.id.tvBlogTitle;
                                                                                        TextView tvBlogTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvBlogTitle);
                                                                                        if (tvBlogTitle != null) {
                                                                                            id = R.id.tvEdit;
                                                                                            TextView tvEdit = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEdit);
                                                                                            if (tvEdit != null) {
                                                                                                id = R.id.tvEditText;
                                                                                                TextView tvEditText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEditText);
                                                                                                if (tvEditText != null) {
                                                                                                    id = R.id.tvFans;
                                                                                                    TextView tvFans = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvFans);
                                                                                                    if (tvFans != null) {
                                                                                                        id = R.id.tvFollow;
                                                                                                        TextView tvFollow = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvFollow);
                                                                                                        if (tvFollow != null) {
                                                                                                            id = R.id.tvWorksNum;
                                                                                                            TextView tvWorksNum = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvWorksNum);
                                                                                                            if (tvWorksNum != null) {
                                                                                                                id = R.id.userHeaderContainer;
                                                                                                                LinearLayout userHeaderContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.userHeaderContainer);
                                                                                                                if (userHeaderContainer != null) {
                                                                                                                    id = R.id.viewPager;
                                                                                                                    // Last lookup. Only when it succeeds are all
                                                                                                                    // twenty-eight views known to be non-null.
                                                                                                                    NoScrollSlideViewPager viewPager = (NoScrollSlideViewPager) ViewBindings.findChildViewById(rootView, R.id.viewPager);
                                                                                                                    if (viewPager != null) {
                                                                                                                        // Casting rootView to FrameLayout throws
                                                                                                                        // ClassCastException if the root of the bound tree
                                                                                                                        // is another type, even when every child was found.
                                                                                                                        return new ActivityPersonalHomePageBinding((FrameLayout) rootView, appbarLayout, blogReleaseProgressView, customPanel, ivBack, ivBlogAvatar, ivBlogAvatarVip, ivFollow, ivHeader, ivMore, llBlogInInfo, loadingView, rlBlogAvatar, rlEditInfo, rlFollow, rlTitleLayout, smartRefreshLayout, toolbar, tvBlogDesc, tvBlogList, tvBlogName, tvBlogTitle, tvEdit, tvEditText, tvFans, tvFollow, tvWorksNum, userHeaderContainer, viewPager);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any null lookup. getResourceName converts the numeric id into its
        // package-qualified name, so the message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Reporting failure through an exception means callers never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
