/*
 * Handles replying to a comment on a live broadcast, reusing the parent reply screen and changing
 * only its data, hint, submit and close steps. initData reads the live id, the reply target's type
 * and id, a nickname and a share site from the launching Intent. afterViewInit turns the nickname
 * into the input hint. submitComment checks the text and posts it with
 * CTMediaCloudRequest.liveCommentPublish. On success the screen returns RESULT_OK with an isState
 * flag and closes; on failure it shows the error and stays open so the text can be sent again.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabetro.cloud.helper.ErrorUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.StringUtils;

public class LiveReplyCommentActivity extends ReplyCommentActivity {
	/**
	 * A null type and an id of -1 are the values sent when the Intent names no reply target;
	 * getIntExtra below falls back to -1 again.
	 */
	private String rType = null;
	private int rId = -1;
	private String replyNick;
	private int liveId;
	private String shareSiteId;

	@Override protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		if (getIntent() != null) {
			liveId = getIntent().getIntExtra("liveid", 0);
			rType = getIntent().getStringExtra("rtype");
			rId = getIntent().getIntExtra("rid", -1);
			replyNick = getIntent().getStringExtra("reply_nick");
			shareSiteId = getIntent().getStringExtra("shareSiteId");
		}
	}

	@Override protected void afterViewInit() {
		super.afterViewInit();
		// The hint is replaced only when a nickname exists and the box is still empty; with no
		// nickname the parent's hint stays.
		if (!TextUtils.isEmpty(replyNick) && TextUtils.isEmpty(contentEdit.getText())) {
			contentEdit.setHint(getString(R.string.reply) + replyNick);
		}
	}

	@Override protected void submitComment() {
		String content = contentEdit.getText().toString();
		if (StringUtils.isEmpty(content)) {
			showToast(R.string.comment_null_error);
			return;
		}
		// The limit counts Java chars, so a 201-char text is refused here before any request is
		// made.
		if (content.length() > 200) {
			showToast(R.string.comment_length_error);
			return;
		}
		// Checking isShowing avoids calling show a second time on a repeated tap while the dialog
		// is already open.
		if (!progressDialog.isShowing()) progressDialog.show();
		CTMediaCloudRequest.getInstance().liveCommentPublish(shareSiteId, liveId, AccountUtils.getMemberId(this), content, rType, rId, ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(this) {
			@Override
			public void onSuccess(ReplySensitive replySensitive) {
				progressDialog.dismiss();
				// A hasSensitive of 1 still counts as a successful post: the user sees a warning
				// toast, and the screen then closes normally.
				if (replySensitive.getHasSensitive() == 1) {
					showToast(R.string.commit_reply_success_but_sensitive_words);
				}
				Intent intent = new Intent();
				// isState true lets the caller's onActivityResult tell that a reply went through.
				intent.putExtra("isState", true);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(Throwable e) {
				progressDialog.dismiss();
				ErrorUtils.showError(activity, e);
			}
		});
	}

	@Override
	protected void finishActi(Activity activity, int openAnimation) {
		// -1 means close with no transition animation; any other value is handed to AnimationUtil
		// before the screen finishes itself.
		if (openAnimation != -1) {
			AnimationUtil.setActivityAnimation(this, openAnimation);
		}
		finish();
	}
}
