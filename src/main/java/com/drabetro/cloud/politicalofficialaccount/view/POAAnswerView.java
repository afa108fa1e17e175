/*
 * Renders one answer: the responder's avatar and name, the answer text, its time, an optional row
 * of image thumbnails, an optional image hint and an optional link to the full question-and-answer
 * page. setData fills all of these from an answer entity and hides the whole view when given null.
 * The hintEnabled and detailVisible flags are read only inside setData, so they must be set before
 * it is called to take effect. Tapping a thumbnail opens a picture preview at that position.
 * Tapping the detail link opens the Q&A detail screen, and tapping the header block opens the
 * answering account's department screen.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.consult.activity.ConsultTwoDepartmentActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POAQaDetailActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAnswerEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class POAAnswerView extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * Last entity passed to setData. The click handler reads its ids, so clicks rely on setData
     * having run with a non-null entity.
     */
    private POAAnswerEntity answerEntity;

    /**
     * When true, and the entity reports answer thumbnails, setData shows the image hint text.
     */
    private boolean hintEnabled = false;
    /**
     * When true, setData shows the detail link; the default of false keeps the link hidden.
     */
    private boolean detailVisible = false;

    /**
     * Screen width in pixels, captured once at inflation and used as both the width and the height
     * of every answer thumbnail.
     */
    private int imageWidth;
    private ImageView avatarImage;
    private ImageView authenticateImage;
    private TextView nameText;
    private TextView answerText;
    private LinearLayout imageLayout;
    private TextView timeText;
    private TextView imageHintText;
    private TextView detailText;
    private LinearLayout qaLayout;

    public POAAnswerView(Context context) {
        super(context);
        initView(context);
    }

    public POAAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public POAAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.poa_answer_view, this);
        imageWidth = ScreenUtils.getScreenWidth(this.context);
        qaLayout=(LinearLayout)findViewById(R.id.qa_ll);
        // The header block and the detail link both route to this view's onClick, which tells them
        // apart by id.
        qaLayout.setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.img);
        authenticateImage = (ImageView) findViewById(R.id.authenticate_img);
        nameText = (TextView) findViewById(R.id.name);
        answerText = (TextView) findViewById(R.id.answer);
        imageLayout = (LinearLayout) findViewById(R.id.answer_img_ll);
        timeText = (TextView) findViewById(R.id.answer_time);
        imageHintText = (TextView) findViewById(R.id.answer_img_hint);
        detailText = (TextView) findViewById(R.id.answer_detail);
        detailText.setOnClickListener(this);

    }

    public void setData(final POAAnswerEntity answerEntity) {
        this.answerEntity = answerEntity;
        // Null hides the whole view instead of leaving the previous answer's content on screen.
        if (answerEntity == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoader2.displayImage(answerEntity.getAvatar(), avatarImage, ImageOptionsUtils.getListOptions(16));
        // The authentication badge is given an image but is then hidden for every answer.
        authenticateImage.setImageResource(R.drawable.organization_authenticate);
        authenticateImage.setVisibility(GONE);
        nameText.setTextColor(ContextCompat.getColor(context, R.color.color_3577c7));
        nameText.setText(answerEntity.getAccountName());
        answerText.setText(answerEntity.getAnswer());
        final List<String> thumbs = answerEntity.getAnswer_thumbs();
        // Old thumbnails are removed first, so reusing the view for another answer does not stack
        // images.
        imageLayout.removeAllViews();
        // A non-null list shows the row even when the list is empty; only null hides the row.
        if (thumbs != null) {
            imageLayout.setVisibility(VISIBLE);
            for (int i = 0; i < thumbs.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each thumbnail is a square as wide as the screen, with a 5dp margin on both
                // sides, and FIT_XY stretches the image to fill it. On a 1080px screen, for
                // example, each image is 1080 by 1080.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP), 0, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP), 0);
                imageView.setLayoutParams(layoutParams);
                ImageLoader2.displayImage(thumbs.get(i), imageView, ImageOptionsUtils.getListOptions(1));
                // Copy of the loop index for the click listener, so each thumbnail opens the
                // preview at its own position.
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

        timeText.setText(answerEntity.getCreatedStr());
        // The hint follows the entity's own thumbnail flag, not whether the list above was null,
        // and it appears only when the caller has enabled hints.
        if (answerEntity.isHasAnswernThumbs() && hintEnabled) {
            imageHintText.setVisibility(VISIBLE);
        } else {
            imageHintText.setVisibility(GONE);
        }

        detailText.setVisibility(detailVisible ? VISIBLE : GONE);

    }

    public void setHintEnabled(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
    }

    public void setDetailVisible(boolean detailVisible) {
        this.detailVisible = detailVisible;
    }

    /**
     * Sets both flags at once; call it before setData.
     */
    public void setFlags(boolean hintEnabled, boolean detailVisible) {
        setHintEnabled(hintEnabled);
        setDetailVisible(detailVisible);
    }

    /**
     * Launches the picture preview with the full list, the tapped index and a fixed app id of 700,
     * then applies the shared activity transition.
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
        switch (v.getId()){
            case R.id.answer_detail:
                // The detail screen is keyed by the answer's faq id.
                Intent faq=new Intent(context, POAQaDetailActivity.class);
                faq.putExtra("faqid",answerEntity.getFaq_id());
                context.startActivity(faq);
                AnimationUtil.setActivityAnimation(context,0);
                break;
            case R.id.qa_ll:
                Intent intent=new Intent(context, ConsultTwoDepartmentActivity.class);
                // The answering account id is passed as a string by appending an empty string.
                intent.putExtra("groupid",answerEntity.getAnswer_account_id()+"");
                context.startActivity(intent);
                AnimationUtil.setActivityAnimation(context,0);
                break;
        }
    }
}
