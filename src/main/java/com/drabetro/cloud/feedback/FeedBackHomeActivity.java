/*
 * Runs a feedback form in which the user picks a problem type, writes text, may give an email and
 * phone number, and attaches up to nine images from the camera or gallery. On commit, images not
 * yet sent are queued in pendingUploads. They are compressed and then uploaded one at a time from
 * the head of the queue, and each server reply is kept in uploadedEntities. When the queue is
 * empty, submitFeedback sends the text, contacts, type key, member id and a JSON list of the
 * uploaded images. uploadedPaths records what has been sent, so a retry or a second commit skips
 * finished images, and the gallery result removes records for images the user dropped. After a
 * successful submit the form is swapped for the success layout and leaving no longer asks for
 * confirmation.
 */
package com.drabetro.cloud.feedback;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.cloud.helper.ImageCompressor;
import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.broken.entities.BrokeImageDataEntity;
import com.drabetro.cloud.entities.FeedbackProblemTypeEntity;
import com.drabetro.cloud.entities.FeedbackProblemTypeListEntity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ScrollViewGridView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FeedBackHomeActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, ImageGridAdapter.OnAddImageListener {
    private static final Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    private TextView titleRight;
    private LoadingView loadingView;
    private TextView phoneModelView;
    private TextView phoneSystemView;
    private TextView appVersionView;
    private EditText suggestionEdit;
    private TextView remainingWordCount;
    /**
     * Counter threshold: the remaining count is shown only once ten or fewer characters are left
     * below this value.
     */
    private int maxTextLength = 1000;
    private ScrollViewGridView suggestionTypeGrid;
    private RecyclerView imagesRecycler;

    private EditText emailEdit;
    private TextView emailErrorNotice;
    private EditText phoneEdit;
    private TextView phoneErrorNotice;
    private Button commitButton;
    private ScrollView inputLayout;
    private LinearLayout successLayout;

    private SuggestionAdapter suggestionAdapter;

    private Dialog submitDialog;
    /**
     * Set only after a submit returns non-null data; from then on back and the title's left button
     * finish at once instead of calling confirmExit.
     */
    private boolean feedbackSubmitted = false;
    /**
     * The same list object is handed to ImageGridAdapter, so it must be changed in place and
     * followed by notifyDataSetChanged; replacing the reference would leave the grid showing a
     * stale list.
     */
    private ArrayList<String> imagePaths;
    /**
     * Remembers camera versus gallery across a permission request, so permissionCallback can
     * resume the right action.
     */
    private boolean useCamera;
    /**
     * File name chosen just before the camera starts; onActivityResult reads it back for request
     * 103 to find the photo.
     */
    private String cameraImageName;

    private ProgressBar uploadProgressBar;
    private TextView uploadProgressMessage;
    private ImageGridAdapter imageAdapter;
    private Dialog uploadDialog;
    /**
     * Queue for the current commit; index 0 is the image being uploaded and is removed only after
     * its upload succeeds.
     */
    private ArrayList<UploadFileEntity> pendingUploads;
    /**
     * A path is appended before its upload starts and the last entry is removed on failure, so the
     * list holds finished uploads plus at most the one in flight.
     */
    private ArrayList<String> uploadedPaths;
    /**
     * One server reply per uploaded image, stamped with its local path so removeUploadedImage can
     * find it; submitFeedback serializes these.
     */
    private ArrayList<FileEntity> uploadedEntities;

    /**
     * Queue size at the start of an upload round; it is the denominator of the overall progress in
     * onLoading.
     */
    private int totalImageCount;

    /**
     * Registered in afterViewInit. An empty list of denied permissions resumes the choice saved in
     * useCamera.
     */
    BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
        @Override
        public void noPermission(List<String> noPermissions) {
            if (noPermissions.size() == 0) {
                launchCameraOrGallery(useCamera);
                return;
            }
            // Only the first denied permission is checked. When a rationale could be shown nothing
            // happens here; otherwise a dialog points the user to settings, and its buttons only
            // close it.
            boolean isShouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(FeedBackHomeActivity.this, noPermissions.get(0));
            if (!isShouldShowRequestPermissionRationale) {
                //缺少权限，需要用户到设置中打开
                ActivityUtils.showPermDialog(FeedBackHomeActivity.this, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {

                    }
                });
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity, the UI thread. It turns the compressor's completion message into the
     * first upload.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 300: message sent once the images are compressed
            if (msg.what == 300) {
                uploadNextImage();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.aty_feedback_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Lists are created here because afterViewInit hands imagePaths to ImageGridAdapter and
        // the commit path reads uploadedPaths, so both must exist before any of that runs.
        submitDialog = DialogUtils.getInstance(this).createProgressDialog("");
        uploadedEntities = new ArrayList<>();
        uploadedPaths = new ArrayList<>();
        imagePaths = new ArrayList<>();
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.feedback);
        findView(R.id.title_left).setOnClickListener(this);
        titleRight = (TextView) findView(R.id.title_right);
        titleRight.setVisibility(View.VISIBLE);
        loadingView = (LoadingView) findView(R.id.loading_view);
        phoneModelView = (TextView) findView(R.id.phone_model_tv_feedback);
        phoneSystemView = (TextView) findView(R.id.phone_system_tv_feedback);
        appVersionView = (TextView) findView(R.id.app_version_tv_feedback);
        suggestionEdit = (EditText) findView(R.id.suggestion_text_et_feedback_home);
        remainingWordCount = (TextView) findView(R.id.remaining_word_count_tv_feedback_home);
        imagesRecycler = (RecyclerView) findView(R.id.images_rv_feedback_home);
        suggestionTypeGrid = (ScrollViewGridView) findView(R.id.suggestion_type_gv_feedback_one);

        emailEdit = (EditText) findView(R.id.email_et_feedback_home);
        emailErrorNotice = (TextView) findView(R.id.email_error_notice);
        phoneEdit = (EditText) findView(R.id.telephone_et_feedback_home);
        phoneErrorNotice = (TextView) findView(R.id.phone_error_notice);
        commitButton = (Button) findView(R.id.commit_bt_feedback_home);

        inputLayout = (ScrollView) findView(R.id.feedback_input_layout);
        successLayout = (LinearLayout) findView(R.id.feedback_submit_success_layout);
        // Stays hidden until submitFeedback gets a non-null reply.
        successLayout.setVisibility(View.GONE);
    }

    @Override
    protected void afterViewInit() {
        titleRight.setText(R.string.my_feedback);
        titleRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleRight.setOnClickListener(this);

        // Device model, OS release and app version are filled into format strings for display
        // only; they are not sent by submitFeedback.
        phoneModelView.setText(String.format(getString(R.string.phone_model_feedback), Build.MODEL));
        phoneSystemView.setText(String.format(getString(R.string.phone_system_feedback), Build.VERSION.RELEASE));
        appVersionView.setText(String.format(getString(R.string.app_version_feedback), "3.0.0"));

        suggestionEdit.addTextChangedListener(suggestionWatcher);
        suggestionEdit.setMaxEms(maxTextLength);
        // Routes touches to onTouch so a long suggestion can scroll inside the outer ScrollView.
        suggestionEdit.setOnTouchListener(this);

        // Four columns; SpacingDecoration's position % 4 test depends on this span count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        imagesRecycler.setLayoutManager(layoutManager);

        imageAdapter = new ImageGridAdapter(this, imagePaths, true);
        // The adapter's add tile calls back into onAddImageRequested.
        imageAdapter.setOnAddImageListener(this);
        imagesRecycler.setAdapter(imageAdapter);
        // Each cell gets 7dp on the left and 10dp below, except the first column's left gap.
        imagesRecycler.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.DIMEN_7DP), getResources().getDimensionPixelOffset(R.dimen.DIMEN_10DP)));

        suggestionAdapter = new SuggestionAdapter(this);
        suggestionTypeGrid.setAdapter(suggestionAdapter);
        suggestionTypeGrid.setFocusable(false);
        suggestionTypeGrid.setOnItemClickListener(this);

        emailEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        commitButton.setOnClickListener(this);

        // The callback is registered before anything can trigger a permission request, then the
        // problem types are fetched.
        setPermissionCallback(permissionCallback);
        loadProblemTypes();
    }

    /**
     * The isLoading guard stops a second request while one is in flight. Success and failure both
     * end in showProblemTypes, so the grid always gets data and the loading view is hidden.
     */
    private void loadProblemTypes() {
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestFeedbackProblemType(FeedbackProblemTypeListEntity.class, new CmsSubscriber<FeedbackProblemTypeListEntity>(this) {
            @Override
            public void onSuccess(FeedbackProblemTypeListEntity data) {
                List<FeedbackProblemTypeEntity> problemTypes = data == null ? null : data.getInfos();
                showProblemTypes(problemTypes);
            }

            @Override
            public void onFailure(String msg) {
                showProblemTypes(null);
            }
        });
    }

    /**
     * A null or empty list falls back to six built-in types with keys 1 to 6. The selection is
     * then reset to index 0, so getSelectedItem has an item once this has run.
     */
    private void showProblemTypes(List<FeedbackProblemTypeEntity> problemTypes) {
        if (problemTypes == null || problemTypes.isEmpty()) {
            problemTypes = new ArrayList<>();
            problemTypes.add(new FeedbackProblemTypeEntity(getString(R.string.suggestion_type_bug_feedback), 1));
            problemTypes.add(new FeedbackProblemTypeEntity(getString(R.string.suggestion_type_feature_feedback), 2));
            problemTypes.add(new FeedbackProblemTypeEntity(getString(R.string.suggestion_type_content_feature_feedback), 3));
            problemTypes.add(new FeedbackProblemTypeEntity(getString(R.string.suggestion_type_ad_feedback), 4));
            problemTypes.add(new FeedbackProblemTypeEntity(getString(R.string.suggestion_type_network_feedback), 5));
            problemTypes.add(new FeedbackProblemTypeEntity(getString(R.string.suggestion_type_others_feedback), 6));
        }
        loadingView.hide();
        suggestionAdapter.setData(this, problemTypes);
        suggestionAdapter.setSelectedIndex(0);
    }

    private TextWatcher suggestionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole trimmed text instead of the s argument, so leading and trailing
            // spaces do not count toward the limit.
            String _s = suggestionEdit.getText().toString().trim();
            // Example: a trimmed length of 992 leaves 1000 - 992 = 8, so "8" is shown; a length of
            // 989 leaves 11 and hides the counter.
            if (!StringUtils.isEmpty(_s) && maxTextLength - _s.length() <= 10) {
                remainingWordCount.setVisibility(View.VISIBLE);
                remainingWordCount.setText(String.format(getString(R.string.remaining_word_count_feedback), maxTextLength - _s.length()));
            } else {
                remainingWordCount.setVisibility(View.GONE);
            }
            // The commit button is enabled only while the trimmed suggestion is non-empty;
            // onTextChanged repeats the same rule for the contact fields.
            if (StringUtils.isEmpty(_s)) {
                commitButton.setEnabled(false);
                //控制按钮背景颜色
                commitButton.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
            } else {
                commitButton.setEnabled(true);
                commitButton.setBackgroundColor(ActivityUtils.getThemeColor(FeedBackHomeActivity.this));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                startActi(MyFeedbackActivity.class);
                break;
            case R.id.title_left:
                // After a successful submit there is nothing to lose, so the screen closes without
                // the confirmation dialog.
                if (feedbackSubmitted) {
                    finishActi(this, 1);
                } else {
                    confirmExit();
                }
                break;
            case R.id.commit_bt_feedback_home:
                String content = suggestionEdit.getText().toString().trim();
                String email = emailEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                // Checks run in order and the first failure stops the commit: text or at least one
                // image, then the email only if typed, then the phone only if typed.
                if (TextUtils.isEmpty(content) && imagePaths.size() == 0) {
                    showToast(R.string.feedback_content_isnotnull);
                    return;
                }
                if (!TextUtils.isEmpty(email) && !isEmailValid(email)) {
                    emailErrorNotice.setVisibility(View.VISIBLE);
                    return;
                }
                if (!TextUtils.isEmpty(phone) && !isPhoneValid(phone)) {
                    phoneErrorNotice.setVisibility(View.VISIBLE);
                    return;
                }
                // The queue is rebuilt on each commit and skips paths already in uploadedPaths, so
                // after a failed submit only the submit is repeated. Each entry keeps its index in
                // imagePaths for the retry message. Example: imagePaths [a, b, c] with
                // uploadedPaths [a] queues b at 1 and c at 2.
                pendingUploads = new ArrayList<>();
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (!uploadedPaths.contains(imagePaths.get(i))) {
                        pendingUploads.add(new UploadFileEntity(imagePaths.get(i), "image", i));
                    }
                }
                uploadImages();
                break;
        }
    }

    private void submitFeedback() {
        // The check avoids showing the dialog twice when this is reached again after a retry.
        if (!submitDialog.isShowing()) {
            submitDialog.show();
        }
        List<BrokeImageDataEntity> selectPicList = new ArrayList<BrokeImageDataEntity>();
        for (FileEntity entity : uploadedEntities) {
            selectPicList.add(new BrokeImageDataEntity(entity.getId(), entity.getUrl()));
        }
        String imagesJson = "";
        // If serialization throws, imagesJson stays empty and the request is still sent.
        try {
            imagesJson = FastJsonTools.createJsonString(selectPicList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = suggestionEdit.getText().toString().trim();
        String email = emailEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        // The type key comes from the adapter's current selection, which showProblemTypes sets to
        // 0 after loading.
        CTMediaCloudRequest.getInstance().requestFeedback(email, content, phone, suggestionAdapter.getSelectedItem().getKey(), AccountUtils.getMemberId(this), imagesJson, new CmsSubscriber(this) {
            @Override
            public void onSuccess(Object data) {
                submitDialog.dismiss();
                // A null reply only closes the dialog and leaves the form as it was. A non-null
                // reply switches to the success layout and clears the compressor's cache.
                if (data != null) {
                    feedbackSubmitted = true;
                    closeKeyboard();
                    inputLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);
                    ImageCompressor.clearCache();
                }
            }

            @Override
            public void onFailure(String msg) {
                submitDialog.dismiss();
                // On failure uploadedPaths and uploadedEntities are kept, so the next commit only
                // resends the form.
                showToast(R.string.data_upload_fail);
            }
        });
    }

    private void uploadImages() {
        // An empty queue, with no images or all of them already uploaded, goes straight to submit.
        if (pendingUploads.isEmpty()) {
            submitFeedback();
        } else {
            totalImageCount = pendingUploads.size();
            // Off Wi-Fi the user must confirm first; the negative button only closes the dialog
            // and leaves the queue untouched.
            if (AppUtil.isWifi(this)) {
                showUploadDialog();
                uploadProgressBar.setProgress(0);
                uploadProgressMessage.setText(getString(R.string.aleady_upload) + "0%");
                startImageCompression();
            } else {
                Dialog dialog = DialogUtils.getInstance(this).createAlertDialog(null, getString(R.string.suggest_send_with_wifi),
                        getString(R.string.lib_sureTitle), null, new DialogUtils.OnAlertDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                showUploadDialog();
                                uploadProgressBar.setProgress(0);
                                uploadProgressMessage.setText(getString(R.string.aleady_upload) + "0%");
                                startImageCompression();
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    private void startImageCompression() {
        // Passes the handler and what code 300; when compression finishes, uploadHandler calls
        // uploadNextImage.
        ImageCompressor.compress(activity, pendingUploads, 300, uploadHandler);
    }

    /**
     * Works only on the queue head. Its path is recorded before the request, so uploadedPaths
     * already names it while the upload runs.
     */
    private void uploadNextImage() {
        uploadedPaths.add(pendingUploads.get(0).getPath());
        CTMediaCloudRequest.getInstance().uploadFile("image", pendingUploads.get(0).getPath(), TemplateManager.getApiVersion(this), FileEntity.class, new UploadSubscriber<FileEntity>() {
            @Override
            public void onSuccess(FileEntity data) {
                onFileUploaded(data);
            }

            // Stamps the head's path and type onto the reply, pops the head and recurses until the
            // queue is empty, then closes the progress dialog and submits.
            public void onFileUploaded(FileEntity data) {
                data.setPath(pendingUploads.get(0).getPath());
                data.setFile_identifier(pendingUploads.get(0).getType());
                uploadedEntities.add(data);
                pendingUploads.remove(0);
                if (pendingUploads.isEmpty()) {
                    uploadDialog.dismiss();
                    submitFeedback();
                } else {
                    uploadNextImage();
                }
            }

            @Override
            public void onLoading(long current, long total) {
                // Progress is the current file's share of the bar plus the shares of finished
                // files, in integer maths. Example: 4 images with 3 still queued and 50 of 100
                // bytes sent gives 5000 / 400 = 12 plus 100 * 1 / 4 = 25, so 37%.
                float progress = ((current * 100L) / (total * totalImageCount) + (100 * (totalImageCount - pendingUploads.size()) / totalImageCount));
                uploadProgressBar.setProgress((int) progress);
                uploadProgressMessage.setText(getString(R.string.aleady_upload) + (int) progress + "%");
            }

            @Override
            public void onFailure(Throwable error) {
                uploadDialog.dismiss();
                //上传失败，移除已记录的路径以便重新上传
                uploadedPaths.remove(uploadedPaths.size() - 1);
                showRetryDialog();
            }
        });
    }

    private void showRetryDialog() {
        // The stored index is 0-based in imagePaths, so the third image (index 2) is reported as
        // 3.
        int index = pendingUploads.get(0).getIndex() + 1;
        String s = String.format(getString(R.string.image_attach_upload_fail), index);
        Dialog dialog = DialogUtils.getInstance(this).createAlertDialog(null, s, getString(R.string.continue_to_upload), null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                dialog.dismiss();
                showUploadDialog();
                // The retry goes straight to the upload without compressing again; totalImageCount
                // is unchanged, so progress still counts the images already done.
                uploadNextImage();
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Built once and reused. The bar spans the screen width minus 100dp, and the dialog cannot be
     * cancelled by back or an outside touch.
     */
    private void showUploadDialog() {
        if (uploadDialog == null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            View view = LayoutInflater.from(this).inflate(R.layout.view_horizontalprogressdialog, null);
            uploadProgressBar = (ProgressBar) view.findViewById(R.id.horizontal_progressbar);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) uploadProgressBar.getLayoutParams();
            linearParams.width = (int) (display.getWidth() - getResources().getDimension(R.dimen.DIMEN_100DP));
            uploadProgressBar.setLayoutParams(linearParams);
            uploadProgressBar.setMax(100);
            uploadProgressBar.setProgress(0);
            uploadProgressMessage = (TextView) view.findViewById(R.id.horizontal_progress_message);
            uploadDialog = new Dialog(this, R.style.custom_dialog);
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setContentView(view);
        }
        uploadDialog.show();
    }

    private void confirmExit() {
        // Only the three text fields are checked; if all are empty the screen closes at once,
        // otherwise a dialog asks first.
        if (TextUtils.isEmpty(suggestionEdit.getText()) && TextUtils.isEmpty(emailEdit.getText()) && TextUtils.isEmpty(phoneEdit.getText())) {
            finishActi(this, 1);
        } else {
            DialogUtils.getInstance(this).createFilletAlertDialog(getString(R.string.cancel_dialog_notice), getString(R.string.yes), getString(com.zt.player.R.string.cancel), new DialogUtils.OnAlertDialogListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    finishActi(FeedBackHomeActivity.this, 1);
                }

                @Override
                public void onNegativeClick(Dialog dialog, View view) {

                }
            }).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Shared by emailEdit and phoneEdit; every change revalidates both fields whichever one was
     * edited. An error notice appears only for a non-empty, invalid trimmed value.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtils.isEmpty(emailEdit.getText().toString().trim())) {
            if (!isEmailValid(emailEdit.getText().toString().trim())) {
                emailErrorNotice.setVisibility(View.VISIBLE);
            } else {
                emailErrorNotice.setVisibility(View.GONE);
            }
        } else {
            emailErrorNotice.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            if (!isPhoneValid(phoneEdit.getText().toString().trim())) {
                phoneErrorNotice.setVisibility(View.VISIBLE);
            } else {
                phoneErrorNotice.setVisibility(View.GONE);
            }
        } else {
            phoneErrorNotice.setVisibility(View.GONE);
        }
        // Repeats the commit button rule from suggestionWatcher so the button state stays
        // consistent whichever field changed.
        if (StringUtils.isEmpty(suggestionEdit.getText().toString().trim())) {
            commitButton.setEnabled(false);
            commitButton.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
        } else {
            commitButton.setEnabled(true);
            commitButton.setBackgroundColor(ActivityUtils.getThemeColor(this));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private static boolean isEmailValid(String email) {
        return emailPattern.matcher(email).matches();
    }

    public static boolean isPhoneValid(String phone) {
        // Requires exactly 11 digits: one of the prefixes 13, 14, 15, 17 or 18, then nine more
        // digits, with nothing before or after.
        return Pattern.compile("^(13|14|15|17|18)\\d{9}$").matcher(phone).matches();
    }

    /**
     * Back is consumed and asks for confirmation unless feedback was already sent. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (feedbackSubmitted) {
                finishActi(this, 1);
            } else {
                confirmExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Request 103 is the camera started in
        // launchCameraOrGallery and 104 is the gallery picker.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 103:
                    MediaUtils.afterCamera(FeedBackHomeActivity.this, AppConfig.IMAGE_FLODER_PATH + cameraImageName);
                    imagePaths.add(AppConfig.IMAGE_FLODER_PATH + cameraImageName);
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 104:
                    // The copy is needed because removeUploadedImage changes uploadedPaths while
                    // the loop below runs. What remains after the first loop is every uploaded
                    // path missing from the new selection. Example: uploaded [a, b] and selection
                    // [b, c] leaves [a], which is removed.
                    List<String> uploaded = new ArrayList<>(uploadedPaths);
                    List<String> already = data.getStringArrayListExtra("selectPhotos");
                    for (String s : already) {
                        if (uploadedPaths.contains(s)) {
                            uploaded.remove(s);
                        }
                    }
                    for (String u : uploaded) {
                        //点x删除已经上传的图片，删除对应路径和上传记录
                        removeUploadedImage(u);
                    }
                    // Clear plus addAll keeps the list object the grid adapter holds.
                    imagePaths.clear();
                    imagePaths.addAll(data.getStringArrayListExtra("selectPhotos"));
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Drops the path and the first entity whose path equals it, so a deselected image is not
     * submitted. The loop reads a copy but removes by index from the original; the return right
     * after one removal keeps the indices aligned.
     */
    private void removeUploadedImage(String u) {
        uploadedPaths.remove(u);
        List<FileEntity> entities = new ArrayList<>(uploadedEntities);
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getPath().equals(u)) {
                uploadedEntities.remove(i);
                return;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        suggestionAdapter.setSelectedIndex(position);
    }

    @Override
    public void onAddImageRequested() {
        showPhotoOptions();
    }

    private void showPhotoOptions() {
        // Attachments are capped at nine images.
        if (imagePaths.size() == 9) {
            ToastUtils.show(this, activity.getString(R.string.audio_not_gt_nine));
            return;
        }
        // Option 0 opens the camera and option 1 the gallery.
        DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_camera), activity.getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
            @Override
            public void onClickOption(int position) {
                switch (position) {
                    case 0:
                        prepareCapture(true);
                        break;
                    case 1:
                        prepareCapture(false);
                        break;
                }
            }
        });
    }

    /**
     * The CAMERA permission is checked for both choices. If it is missing the launch waits for
     * permissionCallback, which reads useCamera.
     */
    private void prepareCapture(boolean isCamera) {
        useCamera = isCamera;
        if (checkPerms(new String[]{Manifest.permission.CAMERA})) {
            launchCameraOrGallery(isCamera);
        }
    }

    @Override
    protected boolean checkPerms(String[] permissions) {
        //批量权限申请
        //版本判断
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        //创建一个mPermissionList，逐个判断哪些权限未授予，未授予的权限存储到mPermissionList中
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            int ret = ContextCompat.checkSelfPermission(this, permission);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.size() > 0) {
            //有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, 100);
            return false;
        }
        return true;
    }

    private void launchCameraOrGallery(boolean isLaunchCamera) {
        if (isLaunchCamera) {
            // A millisecond timestamp name; onActivityResult joins it with
            // AppConfig.IMAGE_FLODER_PATH to locate the photo.
            cameraImageName = System.currentTimeMillis() + ".jpg";
            MediaUtils.startCamera(FeedBackHomeActivity.this, 103, cameraImageName);
        } else {
            //图库
            ActivityUtils.startSelectImageActivity(FeedBackHomeActivity.this, imagePaths, 104);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the text can scroll, the parent is asked not to intercept so drags move the text;
        // ACTION_UP gives control back. Returning false lets the EditText handle the event
        // normally.
        if (v.getId() == R.id.suggestion_text_et_feedback_home) {
            if (canScrollText(suggestionEdit)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    private boolean canScrollText(EditText editText) {
        int scrollY = editText.getScrollY();
        // Range is the laid-out text height minus the visible content height. Example: text 600
        // and view 300 with paddings 20 and 20 give 600 - 260 = 340. When the text is shorter, the
        // range is negative and both tests below fail.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) return false;
        return (scrollY > 0 || scrollY < scrollRange - 1);
    }

    public static class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacingLeft;
        private int spacingBottom;

        public SpacingDecoration(int spacingLeft, int spacingBottom) {
            this.spacingLeft = spacingLeft;
            this.spacingBottom = spacingBottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacingLeft;
            outRect.bottom = spacingBottom;
            // First-column cells (positions 0, 4, 8 and so on) drop the left gap so the grid lines
            // up with its edge.
            if (parent.getChildAdapterPosition(view) % 4 == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * A single-choice list over the problem types. selectedIndex holds the choice, and
     * setSelectedIndex redraws so only that row is checked. Both the grid's item click and each
     * radio button's own click set it.
     */
    class SuggestionAdapter extends BaseListAdapter<FeedbackProblemTypeEntity> {
        private int selectedIndex;

        public SuggestionAdapter(Context context) {
            this.context = context;
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }

        public FeedbackProblemTypeEntity getSelectedItem() {
            // Indexes the adapter's list, which setData fills; showProblemTypes resets the index
            // to 0 after each load.
            return list.get(selectedIndex);
        }

        @Override
        protected View getItemView(final int position, View convertView, ViewGroup parent) {
            SuggestionViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.aty_feedback_home_syggestion_item, null);
                holder = new SuggestionViewHolder();
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.suggestion_type_bug_rb_feedback);
                convertView.setTag(holder);
            } else {
                holder = (SuggestionViewHolder) convertView.getTag();
            }
            holder.radioButton.setText(list.get(position).getName());

            // The listener is attached on every bind so a recycled view captures its current
            // position, not the one it was first made for.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedIndex(position);
                }
            });
            // The checked state is set both ways because a recycled view keeps whatever state it
            // had before.
            if (selectedIndex == position) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }

            return convertView;
        }

        class SuggestionViewHolder {
            RadioButton radioButton;
        }
    }
}
