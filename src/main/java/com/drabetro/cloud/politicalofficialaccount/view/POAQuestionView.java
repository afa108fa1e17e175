/*
 * Renders one question: the asker's avatar, nickname and date, the question text, an optional row
 * of image thumbnails and an optional image hint. setData fills all of these from a question
 * entity, so it needs a non-null entity. The hintEnabled and imagesVisible flags are read only
 * inside setData, so setFlags or the single setters must run first. Tapping a thumbnail opens a
 * picture preview at that image's position.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class POAQuestionView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private POAItemEntity itemEntity;

    /**
     * The image hint is shown only when this flag is true and the entity reports question
     * thumbnails.
     */
    private boolean hintEnabled = false;
    /**
     * Defaults to true. When false, the thumbnail row stays hidden even if the entity has images.
     */
    private boolean imagesVisible = true;

    /**
     * Screen width in pixels, captured at inflation; setData derives the thumbnail size from it.
     */
    private int imageWidth;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView dateText;
    private TextView questionText;
    private LinearLayout imageLayout;
    private TextView imageHintText;

    public POAQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public POAQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public POAQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.poa_question_view, this);
        imageWidth = ScreenUtils.getScreenWidth(this.context);
        avatarImage = (ImageView) findViewById(R.id.ask_img);
        nameText = (TextView) findViewById(R.id.ask_name);
        dateText = (TextView) findViewById(R.id.ask_date);
        questionText = (TextView) findViewById(R.id.question);
        imageLayout = (LinearLayout) findViewById(R.id.question_img_ll);
        imageHintText = (TextView) findViewById(R.id.question_img_hint);
    }

    public void setData(POAItemEntity itemEntity) {
        this.itemEntity = itemEntity;
        ImageLoader2.displayImage(itemEntity.getMemberAvatar(), avatarImage, ImageOptionsUtils.getListOptions(16));
        nameText.setText(itemEntity.getNickname());
        dateText.setText(itemEntity.getCreatedStr());
        questionText.setText(itemEntity.getQuestion());
        // Fits three thumbnails per screen width after removing four 10dp gaps. For example, on a
        // 1080px screen where 10dp is 30px, (1080 - 120) / 3 gives 320px squares. Each image also
        // gets 5dp side margins, so neighbouring images sit 10dp apart. This local variable
        // shadows the field of the same name.
        int imageWidth = (this.imageWidth - context.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP) * 4) / 3;
        final List<String> thumbs = itemEntity.getQuestion_thumbs();
        // Clears the images from an earlier setData, so a reused view shows only this entity's
        // images.
        imageLayout.removeAllViews();
        // A null list or disabled images hide the row. An empty non-null list leaves the row
        // visible but empty.
        if (thumbs != null && imagesVisible) {
            imageLayout.setVisibility(VISIBLE);
            for (int i = 0; i < thumbs.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LayoutParams layoutParams = new LayoutParams(imageWidth, imageWidth);
                layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP), 0, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP), 0);
                imageView.setLayoutParams(layoutParams);
                ImageLoader2.displayImage(thumbs.get(i), imageView, ImageOptionsUtils.getListOptions(1));
                // Copy of the index for each image, so the preview opens at that image.
                final int index = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPicPreview(thumbs, index);
                    }
                });
                imageLayout.addView(imageView);
            }
        } else {
            imageLayout.setVisibility(GONE);
        }
        // The hint follows the entity's own flag, whether or not the row above was shown.
        if (itemEntity.isHasQuestionThumbs() && hintEnabled) {
            imageHintText.setVisibility(VISIBLE);
        } else {
            imageHintText.setVisibility(GONE);
        }

    }

    public void setHintEnabled(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
    }

    public void setImagesVisible(boolean imagesVisible) {
        this.imagesVisible = imagesVisible;
    }

    public void setFlags(boolean hintEnabled, boolean imagesVisible) {
        setHintEnabled(hintEnabled);
        setImagesVisible(imagesVisible);
    }

    /**
     * Opens the preview with the full list, the tapped index and a fixed app id of 700, then
     * applies the shared activity transition.
     */
    private void openPicPreview(List<String> photoList, int position) {
        Intent intent = new Intent(context, PicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", (ArrayList<String>) photoList);
        intent.putExtra("index", position);
        intent.putExtra("appid", 700);
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
