/*
 * Shows the details of one submitted feedback item. initData takes the MyFeedbackItemEntity passed
 * under the extra key "MyFeedbackItemEntity", initView looks up the views, and afterViewInit fills
 * them from that item. afterViewInit dereferences the item without a null check, so it depends on
 * initData having run first with the extra present. MyFeedbackActivity.onItemClick puts the item
 * under that same key. The screen is read-only, so onClick does nothing.
 */
package com.drabetro.cloud.feedback;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MyFeedbackItemEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;

public class FeedbackDetailActivity extends BaseActivity {
    private MyFeedbackItemEntity feedbackItem;
    private TextView contentText, contentDataText;
    private TextView typeText, emailText, phoneText;
    private RecyclerView imagesRecycler;
    private View replyLine;
    private RelativeLayout replyLayout;
    private TextView replyContentText, replyDataText;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getSerializableExtra returns null when the key is absent, which leaves feedbackItem
        // null.
        if (getIntent() != null) {
            feedbackItem = (MyFeedbackItemEntity) getIntent().getSerializableExtra("MyFeedbackItemEntity");
        }
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.feedback_detail);
        contentText = (TextView) findView(R.id.content_tv_feedback_detail);
        contentDataText = (TextView) findView(R.id.content_tv_data_feedback_detail);
        imagesRecycler = (RecyclerView) findView(R.id.images_rv_feedback_detail);
        typeText = (TextView) findView(R.id.type_feedback_detail);
        emailText = (TextView) findView(R.id.email_feedback_detail);
        phoneText = (TextView) findView(R.id.phone_feedback_detail);
        replyLine = findView(R.id.reply_line);
        replyLayout = (RelativeLayout) findView(R.id.reply_rl);
        replyContentText = (TextView) findView(R.id.reply_content_tv_feedback_detail);
        replyDataText = (TextView) findView(R.id.reply_tv_data_feedback_detail);
    }

    @Override
    protected void afterViewInit() {
        contentText.setText(feedbackItem.getContent());
        contentDataText.setText(feedbackItem.getCreatedDate());
        // Lays the attached images out four per row.
        imagesRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        ImageGridAdapter gridAdapter = new ImageGridAdapter(this, feedbackItem.getImages(), false);
        imagesRecycler.setAdapter(gridAdapter);
        // Reuses the spacing decoration from FeedBackHomeActivity with 7dp and 10dp offsets,
        // converted to whole pixels by getDimensionPixelOffset.
        FeedBackHomeActivity.SpacingDecoration decoration = new FeedBackHomeActivity.SpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.DIMEN_7DP),
                getResources().getDimensionPixelOffset(R.dimen.DIMEN_10DP));
        imagesRecycler.addItemDecoration(decoration);

        typeText.setText(String.format(getString(R.string.type_colon), feedbackItem.getType_name()));
        // A null or empty email hides the row; the formatted text is still set on the next line
        // but stays invisible while the view is GONE, and the phone row below follows the same
        // pattern.
        if (StringUtils.isEmpty(feedbackItem.getEmail())) emailText.setVisibility(View.GONE);
        emailText.setText(String.format(getString(R.string.email_colon), feedbackItem.getEmail()));
        if (StringUtils.isEmpty(feedbackItem.getMobile())) phoneText.setVisibility(View.GONE);
        phoneText.setText(String.format(getString(R.string.phone_colon), feedbackItem.getMobile()));

        // Only a null reply hides the reply block; an empty string keeps it visible with blank
        // text.
        if (feedbackItem.getReply() == null) {
            replyLine.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            replyContentText.setVisibility(View.GONE);
        }
        replyContentText.setText(feedbackItem.getReply());
        replyDataText.setText(feedbackItem.getReplyDate());
        // Forces software rendering for the divider view, whether or not the reply block is
        // visible.
        replyLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_feedback_detail;
    }

    @Override
    public void onClick(View v) {

    }
}
