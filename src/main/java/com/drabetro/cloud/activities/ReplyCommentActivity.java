/*
 * Collects a comment or a reply from an editor that takes typed text, emoji and speech, then posts
 * it through CommentApi, with this activity as the request callback. Pressing send checks login
 * first. checkAndSubmit then applies the optional certification and mobile-binding gates, and
 * submitComment validates the text and posts it. The emoji panel, the voice panel and the soft
 * keyboard take turns, tracked by keyboardMode, emojiPanelShown and voicePanelShown, which the two
 * icon setters keep in step. Every exit goes through finishActi, which hands the trimmed text back
 * as a "draft" extra, and initView reads the same extra on entry. Login results arrive over
 * EventBus from initData until onDestroy.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.helper.ErrorUtils;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.EmojiUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.cloud.views.CommentVoiceView;
import com.drabetro.cloud.views.EmojiViewPager;
import com.drabetro.common.EBVideoPlayStatusEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Acts as its own listener for text edits (to recolor the send button), voice start and stop,
 * emoji taps, and the comment SDK's submit callback that postComment reports to.
 */
public class ReplyCommentActivity extends BaseActivity implements TextWatcher, CommentVoiceView.CommentViewCallback,
        EmojiViewPager.EmojiItemClickListener, CyanRequestListener<SubmitResp> {

    protected static final String TAG = "ReplyCommentActivity";
    protected EditText contentEdit;
    protected TextView voiceIconView;
    protected TextView emojiIconView;
    protected EmojiViewPager emojiViewPager;
    protected TextView sendButton;
    protected LinearLayout bgLayout;
    /**
     * Filled from intent extras in initData. Missing numeric extras default to 0, and a replyId
     * above 0 makes the editor a reply to replyNick instead of a top-level comment.
     */
    protected long topicId;
    protected String contentId;
    protected int appId;
    protected long replyId;
    protected String replyNick;
    protected String shareSiteId;
    protected Dialog progressDialog;
    protected Rect visibleRect = new Rect();
    protected SpeechRecognizer speechRecognizer;
    private CommentVoiceView commentVoiceView;
    /**
     * True while the soft keyboard is the active input. The two toggles flip it, and tapping the
     * editor or pressing back with a panel open sets it back to true.
     */
    private boolean keyboardMode = true;
    /**
     * Written only by setEmojiIconState and setVoiceIconState, always as the inverse of their
     * active argument.
     */
    private boolean emojiPanelShown = false;
    private boolean voicePanelShown = false;
    private InputMethodManager inputMethodManager;
    /**
     * Receives denied permissions. If RECORD_AUDIO is among them and the system will not show a
     * rationale, a non-cancelable dialog offers the app settings screen. If the denied list lacks
     * RECORD_AUDIO, listening starts anyway.
     */
    private BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
        @Override
        public void noPermission(List<String> perms) {
            if (perms.contains(Manifest.permission.RECORD_AUDIO)) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(ReplyCommentActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    showPermissionDialog(getString(R.string.record_perm_dialog_msg), getString(R.string.storage_dialog_positive));
                }
            } else {
                speechRecognizer.startListening(recognizerListener);
            }
        }
    };
    /**
     * Null means nobody is logged in, so the send button routes to the login screen instead of
     * submitting.
     */
    private AccountEntity accountEntity;
    /**
     * Every onResult call inserts its parsed text at the cursor, whether or not isLast is set.
     * Errors are only logged, and end of speech just stops the voice view's recording state.
     */
    protected RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onBeginOfSpeech() {


        }

        @Override
        public void onEndOfSpeech() {
            commentVoiceView.stopRecording();
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            if (null != result) {
                LogUtils.log(TAG, "recognizer result：" + result.getResultString());
                String text = ActivityUtils.parseGrammarResult(ReplyCommentActivity.this, result.getResultString());
                insertText(text);
            } else {
                LogUtils.log(TAG, "recognizer result : null");
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            LogUtils.log(TAG, "error:" + speechError.getPlainDescription(true));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.aty_reply_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contentId = getIntent().getStringExtra("content_id");
        appId = getIntent().getIntExtra("app_id", 0);
        topicId = getIntent().getLongExtra("topic_id", 0);
        replyId = getIntent().getLongExtra("reply_id", 0);
        replyNick = getIntent().getStringExtra("reply_nick");
        shareSiteId = getIntent().getStringExtra("share_site_id");
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        // Registers the afterLogin method by name for LoginAccountEntity events. The matching
        // unregister happens in onDestroy.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, true);
        speechRecognizer = ActivityUtils.initAsr(getApplicationContext());
        // Hands permissionCallback to the base class so that denials reported there reach this
        // activity.
        setPermissionCallback(permissionCallback);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        accountEntity = AccountUtils.getAccountEntity(this);
    }

    /**
     * positiveString doubles as the mode. If it equals the storage_dialog_positive text, the
     * positive button opens the app's settings and closes this screen. Any other text re-requests
     * RECORD_AUDIO with request code 100. Cancel also closes the screen, and the dialog cannot be
     * dismissed any other way.
     */
    private void showPermissionDialog(String msg, final String positiveString) {
        Dialog dialog = DialogUtils.getInstance(this).createAlertDialog(getResources().getString(R.string.audioString), msg, positiveString, null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                dialog.dismiss();
                if (getString(R.string.storage_dialog_positive).equals(positiveString)) {
                    ActivityUtils.startApplicationMannager(ReplyCommentActivity.this);
                    finishActi(ReplyCommentActivity.this, 1);
                } else {
                    ActivityCompat.requestPermissions(ReplyCommentActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                }

            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
                finishActi(ReplyCommentActivity.this, 1);
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void initView() {
        bgLayout = findView(R.id.reply_comment_bg);
        bgLayout.setOnClickListener(this);
        sendButton = findView(R.id.reply_comment_send);
        sendButton.setOnClickListener(this);
        contentEdit = findView(R.id.reply_comment_content);
        contentEdit.addTextChangedListener(this);
        // Tapping the editor hides both panels and resets both icons. This returns to keyboard
        // mode no matter which panel was open.
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEmojiIconState(true);
                setVoiceIconState(true);
                emojiViewPager.setVisibility(View.GONE);
                commentVoiceView.setVisibility(View.GONE);
                keyboardMode = true;
            }
        });
        voiceIconView = findView(R.id.reply_comment_voice);
        voiceIconView.setOnClickListener(this);
        voiceIconView.setTypeface(BgTool.getTypeFace(this, true));
        setVoiceIconState(true);
        emojiIconView = findView(R.id.reply_comment_emoji_tv_icon);
        emojiIconView.setOnClickListener(this);
        emojiIconView.setTypeface(BgTool.getTypeFace(this, true));
        setEmojiIconState(true);
        emojiViewPager = findView(R.id.reply_comment_emoji_viewpager);
        emojiViewPager.setOnEmojiItemClick(this);

        // The emoji icon is offered only when the system comment option is on.
        if (ActivityUtils.isOpenSysComment(this)) {
            emojiIconView.setVisibility(View.VISIBLE);
        } else {
            emojiIconView.setVisibility(View.GONE);
        }
        findView(R.id.reply_outsite_layout).setOnClickListener(this);
        commentVoiceView = findView(R.id.comment_voice_view);
        commentVoiceView.setCommentViewCallback(this);
        // Restores any draft the caller passed in and puts the cursor at its end, so typing
        // continues after it.
        String draft = getIntent().getStringExtra("draft");
        contentEdit.setText(TextUtils.isEmpty(draft) ? "" : draft);
        contentEdit.setSelection(contentEdit.getText().length());
    }

    @Override
    protected void afterViewInit() {
        // The hint names the user being replied to only when replyId is positive.
        if (replyId > 0) {
            contentEdit.setHint(getString(R.string.reply) + replyNick);
        } else {
            contentEdit.setHint(R.string.write_comment);
        }
        updateSendButton();
    }

    protected void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Inserts at the cursor. A missing selection (-1) or a cursor at the end falls back to append.
     * Example: with "ab" and the cursor at 1, "X" gives "aXb". With the cursor at 2, which equals
     * the length, "X" is appended to give "abX".
     */
    protected void insertText(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        int index = contentEdit.getSelectionStart();
        Editable editable = contentEdit.getEditableText();
        if (index < 0 || index >= editable.length())
            editable.append(text);
        else
            editable.insert(index, text);
    }

    /**
     * Also re-entered by handleRequestError for retries, so it re-reads the editor each time.
     */
    protected void submitComment() {
        //构造提交评论的内容
        String content = contentEdit.getText().toString();
        // Accepts 1 to 200 characters. A 201-character comment is rejected with a toast and
        // nothing is sent.
        if (StringUtils.isEmpty(content)) {
            showToast(R.string.comment_null_error);
            return;
        } else if (content.length() > 200) {
            showToast(R.string.comment_length_error);
            return;
        }
        // Shows the dialog only if it is not already up, so a retry does not stack a second one.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        //调用sdk的提交评论接口
        CommentApi.postComment(activity, topicId, content, replyId, contentId, appId, accountEntity.getMemberid(), this);
    }

    @Override
    public void onRequestSucceeded(SubmitResp resp) {
        handleSubmitResponse(resp);
    }

    /**
     * An error_code of -1 in a successful response means the comment went through but was flagged
     * for sensitive words. The editor is cleared before finishActi, so the draft returned to the
     * caller is empty.
     */
    public void handleSubmitResponse(SubmitResp resp) {
        dismissProgress();
        ActivityUtils.getIntegarl(this, "SYS_COMMENT");
        if (resp != null && resp.error_code == -1) {
            showToast(R.string.commit_reply_success_but_sensitive_words);
        } else {
            showToast(R.string.cyan_login_success);
        }
        contentEdit.setText("");
        finishActi(ReplyCommentActivity.this, 1);
        StatisticsManager.getInstance().recordEvent(this, "comment", contentId, shareSiteId, "", "" + topicId, appId, null);
    }

    @Override
    public void onRequestFailed(CyanException error) {
        dismissProgress();
        // A -1 error means the sensitive-word filter blocked the comment: its message is shown and
        // handling stops. If showing that message throws, the generic handling below runs instead.
        if (error.error_code == -1) {
            //评论敏感词拦截
            try {
                ErrorUtils.showError(activity, error.error_msg);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                handleRequestError(error);
                return;
            }
        }
        handleRequestError(error);
    }

    /**
     * A not-logged-in error resubmits while CommentApi.retryCount is below 4, counting up before
     * each try. Because the counter is a static field on CommentApi, it is shared across
     * instances. Any other error shows error_msg, or a fallback string when that is empty.
     */
    private void handleRequestError(CyanException error) {
        //评论未登录时重新提交，最多重试4次
        if (error.error_code == CyanException.CE_NOT_LOGIN && CommentApi.retryCount < 4) {
            CommentApi.retryCount++;
            submitComment();
        } else {
            showToast(TextUtils.isEmpty(error.error_msg) ? getResources().getString(R.string.cyan_login_fail) : error.error_msg);
        }
        error.printStackTrace();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An empty editor only shows a toast. With text but no account, login opens with the
            // REPLYCOMMENT type, and afterLogin resumes the send once login succeeds.
            case R.id.reply_comment_send: {
                if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                    if (accountEntity == null) {
                        ActivityUtils.startLoginActivity(activity, LoginType.REPLYCOMMENT);
                        return;
                    }
                    checkAndSubmit();
                } else {
                    Toast.makeText(this, R.string.input_comment_content, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.reply_comment_voice: {
                toggleVoiceInput();
                break;
            }
            case R.id.reply_comment_emoji_tv_icon: {
                toggleEmojiPanel();
                break;
            }
            // Tapping outside the dialog area closes the screen, which still returns the current
            // draft.
            case R.id.reply_outsite_layout:
                finishActi(this, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Any recording is stopped first. If the emoji panel is open, it switches straight to the
     * voice panel, and keyboardMode stays false. Otherwise it flips between keyboard and voice.
     * Example: from keyboard mode, one tap shows the voice panel, hides the keyboard and sets
     * keyboardMode to false. A second tap reverses all three.
     */
    private void toggleVoiceInput() {
        commentVoiceView.stopRecording();
        speechRecognizer.stopListening();
        if (emojiPanelShown) {
            setEmojiIconState(true);
            emojiViewPager.setVisibility(View.GONE);
            setVoiceIconState(false);
            commentVoiceView.setVisibility(View.VISIBLE);
        } else {
            setEmojiIconState(true);
            emojiViewPager.setVisibility(View.GONE);
            if (keyboardMode) {
                setVoiceIconState(false);
                commentVoiceView.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            } else {
                setVoiceIconState(true);
                commentVoiceView.setVisibility(View.GONE);
                inputMethodManager.showSoftInput(contentEdit, 0);
            }
            keyboardMode = !keyboardMode;
        }
    }

    /**
     * Mirrors toggleVoiceInput with the two panels swapped. From the voice panel it goes directly
     * to emoji. Otherwise it flips between the keyboard and the emoji panel and inverts
     * keyboardMode.
     */
    private void toggleEmojiPanel() {
        if (voicePanelShown) { // voice panel is shown
            setEmojiIconState(false);
            emojiViewPager.setVisibility(View.VISIBLE);
            setVoiceIconState(true);
            commentVoiceView.setVisibility(View.GONE);
        } else {
            setVoiceIconState(true);
            commentVoiceView.setVisibility(View.GONE);
            if (keyboardMode) { // keyboard is shown
                setEmojiIconState(false);
                emojiViewPager.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            } else {
                setEmojiIconState(true);
                emojiViewPager.setVisibility(View.GONE);
                inputMethodManager.showSoftInput(contentEdit, 0);
            }
            keyboardMode = !keyboardMode;
        }
    }

    /**
     * Refreshes the account from the server and stores it. If the account is still uncertified,
     * the certification prompt appears. Submission does not resume here; the next send re-runs
     * checkAndSubmit with the refreshed account. Failures are ignored.
     */
    private void fetchMemberInfo() {
        CTMediaCloudRequest.getInstance().getMember(accountEntity.getMemberid(), SocialLoginEntity.class, new CmsSubscriber<SocialLoginEntity>(this) {
            @Override
            public void onSuccess(SocialLoginEntity entity) {
                handleMemberInfo(entity);
            }

            @Override
            public void onFailure(String msg) {

            }

            private void handleMemberInfo(SocialLoginEntity result) {
                if (result == null || result.getInfo() == null) {
                    return;
                }
                accountEntity = result.getInfo();
                AccountUtils.setAccountEntity(activity, accountEntity);
                if (accountEntity.getCert_state() != 1) {
                    showCertificationDialog();
                }
            }
        });
    }

    /**
     * Returns without a prompt when there is no account or it is already certified (cert_state 1).
     */
    private void showCertificationDialog() {
        if (accountEntity == null) {
            return;
        }
        if (accountEntity.getCert_state() == 1) {
            return;
        }
        DialogUtils.getInstance(this).createFilletAlertDialog(getResources().getString(R.string.to_certification_notice),
                getResources().getString(R.string.to_certification),
                getResources().getString(com.zt.player.R.string.cancel),
                new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        ActivityUtils.startVerifiedActivity(activity);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                    }
                })
                .show();
    }

    /**
     * Starts BoundMobileActivity for request code 604 with the current account. onActivityResult
     * reloads the account when that screen returns.
     */
    private void showBindMobileDialog() {
        DialogUtils.getInstance(ReplyCommentActivity.this).createFilletAlertDialog(getResources().getString(R.string.to_bound_mobile),
                getResources().getString(R.string.confirm),
                getResources().getString(com.zt.player.R.string.cancel),
                new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        Intent intent = new Intent(activity, BoundMobileActivity.class);
                        intent.putExtra("accountEntity", accountEntity);
                        startActivityForResult(intent, 604);
                        AnimationUtil.setActivityAnimation(activity, 0);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                    }
                })
                .show();
    }

    /**
     * After mobile binding, the stored account is reloaded so the next checkAndSubmit sees the new
     * mobile number. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 604: returned from binding the mobile number
        if (requestCode == 604) {
            accountEntity = AccountUtils.getAccountEntity(this);
            return;
        }
    }

    /**
     * Reacts only to successful logins started from this screen. It reloads the stored account and
     * continues straight into the submit checks.
     */
    public void afterLogin(LoginAccountEntity entity) {
        if (entity.loginType == LoginType.REPLYCOMMENT && entity.isSuccess) {
            accountEntity = AccountUtils.getAccountEntity(this);
            checkAndSubmit();
        }
    }


    /**
     * Expects a non-null account: the send button checks for one, and afterLogin reloads it. The
     * certification gate runs before the mobile gate, and each gate stops the submit on its own.
     */
    private void checkAndSubmit() {
        if (ActivityUtils.isOpenMemberCert(activity) && accountEntity.getCert_state() != 1) {
            fetchMemberInfo();
            return;
        }
        if (ActivityUtils.isOpenMemberMobile(activity) && StringUtils.isEmpty(accountEntity.getMobile())) {
            showBindMobileDialog();
            return;
        }
        submitComment();
    }

    /**
     * Back always consumes the key. It closes the emoji panel first, then the voice panel, and
     * only when neither is open does it hide the keyboard and finish with the draft.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emojiViewPager.getVisibility() == View.VISIBLE) {
                setEmojiIconState(true);
                emojiViewPager.setVisibility(View.GONE);
                keyboardMode = true;
                return true;
            } else if (commentVoiceView.getVisibility() == View.VISIBLE) {
                setVoiceIconState(true);
                commentVoiceView.setVisibility(View.GONE);
                keyboardMode = true;
                return true;
            }
            closeKeyboard();
            finishActi(this, 1);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the event registration and the recognizer, and dismisses the progress dialog so
        // it does not outlive the window.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        speechRecognizer.destroy();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onEmojiItemClick(AdapterView<?> adapterView, View view, int position, long id, int unicode, boolean isDelete) {
        // Delete sends a synthetic DEL key press to the editor, so it removes the character before
        // the cursor just as the keyboard's backspace would.
        if (isDelete) {
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            contentEdit.dispatchKeyEvent(event);
            return;
        } else {
            // Trims the whole text and appends the emoji at the end, whatever the cursor position.
            // Example: " hi " plus an emoji becomes "hi" followed by that emoji, and both the
            // leading and trailing spaces are lost.
            contentEdit.setText(contentEdit.getText().toString().trim() + EmojiUtils.getEmojiStringByUnicode(unicode));
        }
        // Moves the cursor to the end of the rebuilt text, after the new emoji.
        contentEdit.setSelection(contentEdit.getText().toString().trim().length());
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Recolors the send button on every edit, including programmatic setText calls.
        updateSendButton();
    }

    private void updateSendButton() {
        // Empty text gives a grey border and grey text. Any text uses the second theme gradient
        // color for both.
        boolean hasContent = !TextUtils.isEmpty(contentEdit.getText());
        // Uses index 1 of the theme gradient array as the active color. The shape has a 4dp
        // radius, a 1dp border and a white fill.
        int activeColor = TemplateManager.getGradientThemeColor(this)[1];
        int strokeColor = hasContent ? activeColor : getResources().getColor(R.color.color_dedede);
        int textColor = hasContent ? activeColor : getResources().getColor(com.zt.player.R.color.color_999999);
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        int storkeWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        sendButton.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, strokeColor, Color.WHITE, storkeWidth));
        sendButton.setTextColor(textColor);
    }

    /**
     * active=true means the panel is hidden and the icon shows the emoji glyph. false means the
     * panel is open and the icon shows a keyboard glyph to switch back.
     */
    private void setEmojiIconState(boolean active) {
        emojiPanelShown = !active;
        emojiIconView.setText(active ? R.string.text_icon_five_emoji : R.string.text_icon_five_keyboard);
    }

    /**
     * Same contract as setEmojiIconState, applied to the voice panel and its icon.
     */
    private void setVoiceIconState(boolean active) {
        voicePanelShown = !active;
        voiceIconView.setText(active ? R.string.text_icon_five_voice : R.string.text_icon_five_keyboard);
    }

    @Override
    public void startVoiceRecognition() {
        // Posts a status event to the default bus before any recording starts.
        EventBus.getDefault().post(new EBVideoPlayStatusEntity(this));
        // Listening starts here only when checkPerms returns true. Denials go through
        // permissionCallback instead.
        if (checkPerms(new String[]{Manifest.permission.RECORD_AUDIO}))
            speechRecognizer.startListening(recognizerListener);
    }

    @Override
    public void stopVoiceRecognition() {
        speechRecognizer.stopListening();
    }

    /**
     * Every close path passes through here, returning RESULT_OK with the trimmed editor text as
     * "draft". An i of -1 skips the transition animation.
     */
    @Override
    protected void finishActi(Activity activity, int i) {
        Intent intent = new Intent();
        intent.putExtra("draft", contentEdit.getText().toString().trim());
        setResult(RESULT_OK, intent);
        if (i != -1)
            AnimationUtil.setActivityAnimation(this, i);
        finish();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
