/*
 * Builds a bottom popup sheet for a story and sends each tap either to the system share sheet or
 * to the screen's OnDetailOperationListener. setData, setCollected and setLiked store the state,
 * and updateStates turns that state into the collect and like labels. Before build those two views
 * are null, so the labels only appear once build creates them; build then applies the current
 * state itself. Every button dismisses the sheet before it acts. Without a listener, the action
 * buttons only close the sheet.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.OnDetailOperationListener;

/**
 * Bottom sheet of a picture story: a row of share targets and a row of actions (collect, copy
 * link, refresh, brightness, like, comment, save picture). Sharing hands the title and link to the
 * chosen app through the system share sheet; the actions go to the screen's listener.
 * Call setData and build before showing it.
 */
public class ShareDialog extends PopupWindow {

    /**
     * The array's order sets the index that shareTo receives, and each label is also used in the
     * chooser's title.
     */
    private static final String[] TARGETS = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};

    private final Activity activity;
    private final int appId;
    private NewsDetailEntity entity;
    private boolean collected;
    private boolean liked;
    private OnDetailOperationListener listener;
    /**
     * Both views stay null until build runs, and updateStates checks for that.
     */
    private TextView collectView;
    private TextView likeView;

    /**
     * @param appId app id stamped on the shared story, for the share statistics
     */
    public ShareDialog(Activity activity, int appId) {
        super(activity);
        this.activity = activity;
        this.appId = appId;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside touches are enabled and a background drawable is set, so a tap outside the sheet
        // closes it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setData(NewsDetailEntity entity, boolean collected, boolean liked) {
        this.entity = entity;
        this.collected = collected;
        this.liked = liked;
        // When this runs before build, no labels exist yet; build calls updateStates again once
        // they do.
        updateStates();
    }

    public void setListener(OnDetailOperationListener listener) {
        this.listener = listener;
    }

    /**
     * The screen calls this after its listener acts, so the label changes without a rebuild.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
        updateStates();
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        updateStates();
    }

    /**
     * Builds the sheet's content from the current data.
     */
    public void build() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xF2FFFFFF);

        // The first row is the share targets, the second the actions, and the cancel bar goes
        // last.
        LinearLayout targets = row(root);
        for (int i = 0; i < TARGETS.length; i++) {
            // The loop variable is copied into a final local so the anonymous listener can capture
            // it.
            final int index = i;
            item(targets, TARGETS[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed first, so it is already gone when the share chooser
                    // opens over the screen.
                    dismiss();
                    shareTo(index);
                }
            });
        }

        LinearLayout actions = row(root);
        // The label starts empty and is filled by the updateStates call at the end of build.
        collectView = item(actions, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCollect();
                }
            }
        });
        item(actions, "复制链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCopyLink();
                }
            }
        });
        item(actions, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        item(actions, "亮度", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onBrightness();
                }
            }
        });
        likeView = item(actions, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onLike();
                }
            }
        });
        item(actions, "评论", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onComment();
                }
            }
        });
        item(actions, "保存图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSaveImage();
                }
            }
        });

        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(0xFF333333);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The cancel bar fills the width and is a fixed 48dp tall.
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        setContentView(root);
        // This must come after collectView and likeView are assigned, or their labels would stay
        // blank.
        updateStates();
    }

    /**
     * Shares the story's title and link with the target at the index (0 WeChat friend, 1 WeChat
     * Moments, 2 QQ, 3 Weibo) through the system share sheet.
     */
    public void shareTo(int index) {
        // Without a story, a share tap only closes the sheet.
        if (entity == null) {
            return;
        }
        // The app id is written into the caller's entity itself, so it stays set after the share.
        entity.appId = appId;
        String title = entity.getTitle() == null ? "" : entity.getTitle();
        String url = entity.getShare_url() == null ? "" : entity.getShare_url();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The link is appended after a space. For title "A" and url "u" the text is "A u"; with an
        // empty url it is just "A".
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? title : title + " " + url);
        // An index outside 0–3 still shares, with no target name in the chooser title. The target
        // only changes the title; the user picks the app in the chooser.
        String target = index >= 0 && index < TARGETS.length ? TARGETS[index] : "";
        try {
            activity.startActivity(Intent.createChooser(send, "分享到" + target));
        } catch (ActivityNotFoundException e) {
            // No app takes shared text.
        }
    }

    /**
     * Each label is updated only if its view already exists.
     */
    private void updateStates() {
        if (collectView != null) {
            collectView.setText(collected ? "已收藏" : "收藏");
        }
        if (likeView != null) {
            likeView.setText(liked ? "已赞" : "赞");
        }
    }

    /**
     * Each row sits inside a HorizontalScrollView, so a row wider than the screen scrolls
     * sideways. The inner row is returned so items are added to it, not to the scroll view.
     */
    private LinearLayout row(LinearLayout root) {
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dp(8), dp(12), dp(8), dp(12));
        scroll.addView(row);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Items wrap their content, so a longer label makes a wider cell. The view is returned so
     * callers can keep the ones whose text changes.
     */
    private TextView item(LinearLayout row, String label, View.OnClickListener click) {
        TextView item = new TextView(activity);
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        item.setTextColor(0xFF333333);
        item.setPadding(dp(12), dp(8), dp(12), dp(8));
        item.setOnClickListener(click);
        row.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /**
     * The cast truncates the result. For example, 12dp is 18px at density 1.5 and 9px at density
     * 0.75.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
