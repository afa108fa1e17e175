package com.drabetro.cloud.jining.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.CommentFloorItemFourView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row view for one comment entry. An entry whose comment_id is 0 is drawn as a section heading
 * instead of a comment.
 */
public class CommentView extends RelativeLayout {

    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private CommentFloorItemFourView floorView;
    private TextView tagView;
    private RelativeLayout contentLayout;
    private TextView locationView;
    private TextView likeCountView;
    private TextView likeIconView;
    private TextView locationIconView;
    private LinearLayout likeLayout;
    private TextView fullTextView;

    private LinearLayout fullTextLayout;
    private ImageView fullTextIcon;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adp_comment_floor_four, this);
        avatarView = findViewById(R.id.comment_floor_item_icon);
        nameView = findViewById(R.id.comment_floor_item_name);
        timeView = findViewById(R.id.comment_floor_item_datetime);
        contentView = findViewById(R.id.comment_floor_item_content);
        floorView = findViewById(R.id.comment_floor_item_floor);
        // The tag background in the layout must be a GradientDrawable, or the cast below throws.
        // It is tinted with the template gradient once per view.
        tagView = findViewById(R.id.comments_tag_tv);
        ((GradientDrawable) tagView.getBackground()).setColors(
                TemplateManager.getGradientThemeColor(context));
        contentLayout = findViewById(R.id.comment_floor_item_content_layout);
        locationView = findViewById(R.id.comment_floor_item_location);
        locationIconView = findViewById(R.id.comment_floor_item_location_icon);
        likeCountView = findViewById(R.id.comment_floor_item_like);
        likeIconView = findViewById(R.id.comment_floor_item_like_icon);
        likeLayout = findViewById(R.id.ll_comment_floor_item_like);
        fullTextLayout = findViewById(R.id.ll_full_text);
        fullTextView = findViewById(R.id.tv_full_text);
        fullTextIcon = findViewById(R.id.iv_full_text);
    }

    public void bindData(CommentEntity entity) {
        Context context = getContext();
        // Heading rows (comment_id 0) show only their text in the tag and skip every comment
        // field. Because of the early return, those hidden fields keep whatever the previous bind
        // set.
        if (entity.comment_id == 0) {
            tagView.setVisibility(VISIBLE);
            contentLayout.setVisibility(GONE);
            tagView.setText(entity.content);
            return;
        }
        tagView.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);

        // The floor view is shown only when the entry has at least one nested comment.
        if (entity.comments != null && entity.comments.size() != 0) {
            floorView.setVisibility(VISIBLE);
        } else {
            floorView.setVisibility(GONE);
        }

        int blueListTitleColor;
        if (TemplateManager.getTemplates(context) == 5) {
            blueListTitleColor = context.getResources().getColor(R.color.color_222222);
        } else {
            blueListTitleColor = context.getResources().getColor(R.color.color_0a78cd);
        }
        nameView.setTextColor(blueListTitleColor);

        String username = entity.passport.nickname;
        nameView.setText(username);
        ImageLoader.getInstance().displayImage(entity.passport.img_url, avatarView,
                ImageOptionsUtils.getHeadOptions());

        String date;
        // With the system comment flag set, create_time is treated as seconds and scaled to
        // milliseconds, so 60 becomes 60000. Otherwise it is passed through unchanged.
        if (ActivityUtils.isOpenSysComment(context)) {
            date = TimerUtils.friendly_time_comment(context, entity.create_time * 1000L);
        } else {
            date = TimerUtils.friendly_time_comment(context, entity.create_time);
        }

        String ipLocation = entity.ip_location;
        timeView.setText(date);
        // A null or empty location falls back to the localized unknown label.
        locationView.setText(TextUtils.isEmpty(ipLocation)
                ? context.getString(R.string.unknown) : ipLocation);

        BgTool.setTextColorAndIcon(context, locationIconView, R.string.text_icon_comment_location,
                com.zt.player.R.color.color_999999, true);
        // INVISIBLE rather than GONE keeps the like area's space, so the neighbouring views don't
        // shift between the two modes.
        if (ActivityUtils.isOpenSysComment(context)) {
            likeLayout.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.INVISIBLE);
        }
        // Concatenating with "" selects the CharSequence overload. A bare int would be read as a
        // string resource id.
        likeCountView.setText("" + entity.support_count);
        contentView.setText(entity.content);

        String replyContent =
                contentView.getText() == null ? "" : contentView.getText().toString();
        // Width available for five lines of text
        float replyWidth = (ScreenUtils.getScreenWidth(context) - context.getResources()
                .getDimension(R.dimen.DIMEN_77DP)) * 5;
        // The text's single-line pixel width is compared with five times the usable width. For
        // example, a 1080px screen with the 77dp margin at 231px gives (1080-231)*5 = 4245px.
        // Longer text gets the expand toggle.
        if (contentView.getPaint().measureText(replyContent) > replyWidth) {
            fullTextLayout.setVisibility(View.VISIBLE);
            fullTextIcon.clearAnimation();
            if (entity.isShowAll) {
                RotateAnimation expanded =
                        new RotateAnimation(180.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                expanded.setDuration(0);
                expanded.setFillAfter(true);
                fullTextIcon.startAnimation(expanded);
                fullTextView.setText(R.string.put_away);
                contentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                fullTextView.setText(R.string.full_text);
                contentView.setMaxLines(5);
            }
            // The listener is replaced on every bind and captures this entry, so a recycled row
            // toggles the entry it currently shows. The expanded state is stored on the entity.
            fullTextLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    contentView.clearAnimation();
                    contentView.getHeight();
                    // Collapsing rotates the icon back and limits the text to five lines, matching
                    // the five-line threshold above.
                    if (entity.isShowAll) {
                        entity.isShowAll = false;
                        contentView.getLineHeight();
                        RotateAnimation animation =
                                new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(350);
                        animation.setFillAfter(true);    //执行完之后,不回到原外。
                        fullTextIcon.startAnimation(animation);
                        fullTextView.setText(R.string.full_text);

                        contentView.setMaxLines(5);
                    } else {
                        entity.isShowAll = true;
                        contentView.getLineHeight();
                        contentView.getLineCount();
                        RotateAnimation animation =
                                new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(350);
                        animation.setFillAfter(true);    //执行完之后,不回到原外。
                        fullTextIcon.startAnimation(animation);
                        fullTextView.setText(R.string.put_away);

                        // Expanding removes the line limit entirely.
                        contentView.setMaxLines(Integer.MAX_VALUE);
                    }
                }
            });
        } else {
            fullTextLayout.setVisibility(GONE);
        }
    }


}
