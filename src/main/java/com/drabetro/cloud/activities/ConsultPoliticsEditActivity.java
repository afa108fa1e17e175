/*
 * Builds and submits a consultation question form, either new or loaded from an existing question
 * by id, with problem type, unit type, area, department category and department, title, body,
 * phone, an SMS code, and up to four images and one video. Choices from the four dropdown fields
 * are kept as view text plus view tags, and submission reads them back from those tags. Submitting
 * runs a fixed chain: field checks, a sensitive-word request, building the upload queue, code
 * verification, a confirm dialog, sequential file uploads, and a final send. Upload progress
 * survives a retry because the queue head is only removed when its upload succeeds.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.drabetro.cloud.adapters.AreaAdapter;
import com.drabetro.cloud.api.ConsultApi;
import com.drabetro.cloud.api.ConsultApi2;
import com.drabetro.cloud.api.FileUploader;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.consult.adapter.ImageVideoItemAdapter;
import com.drabetro.cloud.consult.entity.ImageVideoEntity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ConsultDataInfoEntity;
import com.drabetro.cloud.entities.ContentEditEnum;
import com.drabetro.cloud.entities.DepartmentCategory;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.GroupTypeEntity;
import com.drabetro.cloud.entities.ProblemTypeEntity;
import com.drabetro.cloud.entities.QuestionEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.entities.WZDataEnrity;
import com.drabetro.cloud.helper.ErrorUtils;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.CaptchaDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Most form choices live in widgets rather than fields: dropdown picks are stored as a view's text
 * and tag, and the open or confidential choice is stored only as which view has a background.
 */
public class ConsultPoliticsEditActivity extends BaseActivity {
    /**
     * Holds only a file name built from a millisecond timestamp plus ".jpg". It is joined with
     * AppConfig.IMAGE_FLODER_PATH when the request 103 result arrives, so it must be unchanged
     * until then.
     */
    private String cameraImagePath = "";
    private EditText titleEdit;
    private TextView categoryView;
    private TextView departmentNameView;
    private TextView administrativeLevelView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private EditText contentEdit;
    private Dialog progressDialog;
    private AccountEntity account;
    private RecyclerView mediaRecyclerView;
    private ImageVideoItemAdapter mediaAdapter;
    /**
     * Merged list shown by the adapter, with images first and then videos, rebuilt by
     * refreshMediaList. Adapter positions index into this list, not into imageList or videoList.
     */
    private ArrayList<VideoEntity> mediaList = new ArrayList<>();
    private String groupId;
    private String categoryId;
    /**
     * Nonzero means an existing question is fetched by loadQuestion and edited. Zero means a new
     * question. At submit time a nonzero value replaces contentId.
     */
    private int cid;
    /**
     * 0 while an image source is being opened and 1 for a video source. The permission callback
     * reads it to decide which picker to replay.
     */
    private int mediaRequestType;
    /**
     * Queue size at the moment uploads start. It stays fixed across retries, so it remains the
     * denominator for the progress percentage.
     */
    private int uploadCount;
    /**
     * Seconds left before the get-code button is re-enabled. startCountdown decrements it once per
     * second.
     */
    private int countdownSeconds;
    /**
     * Upload queue. Index 0 is the file in flight and is removed only after its upload succeeds,
     * so a retry resumes from that same file.
     */
    private ArrayList<UploadFileEntity> pendingUploads;
    /**
     * Local paths already uploaded or currently uploading. checkSensitiveAndSubmit skips these, so
     * a file is not uploaded twice across attempts.
     */
    private ArrayList<String> uploadedPaths;
    /**
     * Server results of finished uploads. Each one is stamped with its local path and type so it
     * can be matched on removal and mapped at send time.
     */
    private ArrayList<FileEntity> uploadedFiles;
    /**
     * Selected videos. In modify mode it also holds the existing audio items, and those entries
     * carry a server id and no local path.
     */
    private ArrayList<VideoEntity> videoList;
    private ArrayList<VideoEntity> imageList;
    /**
     * The camera-or-gallery choice is kept here so the permission callback can reopen the same
     * source after access is granted.
     */
    private boolean pendingImageCamera;
    private boolean pendingVideoCamera;
    private Handler handler;
    private ProgressBar uploadProgressBar;
    private TextView uploadProgressText;
    private Dialog uploadDialog;
    /**
     * At most one of the three flags is set when a dropdown opens. All three false means a pick
     * goes to the department name field.
     */
    private boolean isCategorySelecting;
    private boolean isProblemTypeSelecting;
    private boolean isAdministrativeLevelSelecting;
    private ListView dropdownListView;
    private AreaAdapter dropdownAdapter;
    private PopupWindow dropdownPopup;
    private ImageView categoryArrow;
    private ImageView problemTypeArrow;
    private ImageView departmentNameArrow;
    private ImageView administrativeLevelArrow;
    private ProblemTypeEntity problemTypeEntity;
    private TextView problemTypeView;
    private RelativeLayout mediaInterventionLayout;
    private Switch mediaInterventionSwitch;
    private TextView openView;
    private TextView confidentialView;
    private TextView cityDirectUnitView;
    private TextView countyUnitView;
    private String departmentName;
    private boolean isFromDepartment;
    /**
     * 1 selects city-direct units and 2 selects county units. It is sent with the question and
     * passed to the category and department requests.
     */
    private int groupType = 1;
    private String contentId;
    private WZDataEnrity selectedEntity;
    private boolean isModify;
    /**
     * administrativeLevels is the fixed area list. categories and departments are refilled by
     * network callbacks and copied into the shared dropdown adapter each time a field is tapped.
     */
    private final List<WZDataEnrity> administrativeLevels = new ArrayList<>();
    private final List<WZDataEnrity> categories = new ArrayList<>();
    private final List<WZDataEnrity> departments = new ArrayList<>();
    private String areaName;
    private int area;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consult_politics_edit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only these three extras are guarded by the null intent check. The later getIntent calls
        // assume an intent is present.
        if (getIntent() != null) {
            contentId = getIntent().getStringExtra("contentId");
            cid = getIntent().getIntExtra("cid", 0);
            isModify = getIntent().getBooleanExtra("isModify", false);
        }
        groupType = getIntent().getIntExtra("group_type", 1);
        this.uploadedFiles = new ArrayList<>();
        this.uploadedPaths = new ArrayList<>();
        this.videoList = new ArrayList<>();
        this.imageList = new ArrayList<>();
        this.account = AccountUtils.getAccountEntity(this);
        // One progress dialog is shared by the code request, the code check, the sensitive-word
        // check and the final send. Each callback dismisses it on both success and failure.
        this.progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        this.handler = new Handler();
        isFromDepartment = getIntent().getBooleanExtra("isFromDepartment", false);
        groupId = getIntent().getStringExtra("groupid");
        categoryId = getIntent().getStringExtra("categoryid");
        area = getIntent().getIntExtra("area", 0);
        areaName = getIntent().getStringExtra("areaName");
        // Fourteen fixed id and name pairs form the county-level area dropdown. loadQuestion also
        // uses them to map a stored area id back to its label.
        WZDataEnrity wzDataEnrity = new WZDataEnrity();
        wzDataEnrity.setId(2578);
        wzDataEnrity.setName("任城区");
        administrativeLevels.add(wzDataEnrity);
        WZDataEnrity wzDataEnrity2 = new WZDataEnrity();
        wzDataEnrity2.setId(2579);
        wzDataEnrity2.setName("兖州区");
        administrativeLevels.add(wzDataEnrity2);
        WZDataEnrity wzDataEnrity3 = new WZDataEnrity();
        wzDataEnrity3.setId(2580);
        wzDataEnrity3.setName("嘉祥县");
        administrativeLevels.add(wzDataEnrity3);
        WZDataEnrity wzDataEnrity4 = new WZDataEnrity();
        wzDataEnrity4.setId(2582);
        wzDataEnrity4.setName("微山县");
        administrativeLevels.add(wzDataEnrity4);
        WZDataEnrity wzDataEnrity5 = new WZDataEnrity();
        wzDataEnrity5.setId(2583);
        wzDataEnrity5.setName("曲阜市");
        administrativeLevels.add(wzDataEnrity5);
        WZDataEnrity wzDataEnrity6 = new WZDataEnrity();
        wzDataEnrity6.setId(2584);
        wzDataEnrity6.setName("梁山县");
        administrativeLevels.add(wzDataEnrity6);
        WZDataEnrity wzDataEnrity7 = new WZDataEnrity();
        wzDataEnrity7.setId(2585);
        wzDataEnrity7.setName("汶上县");
        administrativeLevels.add(wzDataEnrity7);
        WZDataEnrity wzDataEnrity8 = new WZDataEnrity();
        wzDataEnrity8.setId(2586);
        wzDataEnrity8.setName("泗水县");
        administrativeLevels.add(wzDataEnrity8);
        WZDataEnrity wzDataEnrity9 = new WZDataEnrity();
        wzDataEnrity9.setId(2587);
        wzDataEnrity9.setName("邹城市");
        administrativeLevels.add(wzDataEnrity9);
        WZDataEnrity wzDataEnrity10 = new WZDataEnrity();
        wzDataEnrity10.setId(2588);
        wzDataEnrity10.setName("金乡县");
        administrativeLevels.add(wzDataEnrity10);
        WZDataEnrity wzDataEnrity11 = new WZDataEnrity();
        wzDataEnrity11.setId(2589);
        wzDataEnrity11.setName("鱼台县");
        administrativeLevels.add(wzDataEnrity11);
        WZDataEnrity wzDataEnrity12 = new WZDataEnrity();
        wzDataEnrity12.setId(45052);
        wzDataEnrity12.setName("高新区");
        administrativeLevels.add(wzDataEnrity12);
        WZDataEnrity wzDataEnrity13 = new WZDataEnrity();
        wzDataEnrity13.setId(45053);
        wzDataEnrity13.setName("太白湖新区");
        administrativeLevels.add(wzDataEnrity13);
        WZDataEnrity wzDataEnrity14 = new WZDataEnrity();
        wzDataEnrity14.setId(45054);
        wzDataEnrity14.setName("经开区");
        administrativeLevels.add(wzDataEnrity14);
    }

    @Override
    protected void initView() {
        // Sets up the white title bar, binds every form view, installs click listeners according
        // to the edit rules, builds the shared dropdown popup, selects the initial unit type and
        // finally loads an existing question if cid is set.
        StatusBarHelper.setStatusBarColor(activity, Color.WHITE, true);
        departmentName = getIntent().getStringExtra("name");
        String name = getIntent().getStringExtra("category_name");
        RelativeLayout title_layout = (RelativeLayout) findView(R.id.title_layout);
        title_layout.setBackgroundColor(Color.WHITE);
        TextView indicatorright = (TextView) findView(R.id.tx_indicatorright);
        TextView indicatorcentra = (TextView) findView(R.id.tx_indicatorcentra);
        indicatorcentra.setText(R.string.consult_politics);
        indicatorcentra.setTextColor(Color.BLACK);
        BgTool.setTextColorAndIcon(activity, indicatorright, R.string.text_icon_back, R.color.color_000000, true);
        indicatorright.setOnClickListener(this);
        departmentNameView = findView(R.id.tv_department_name);
        administrativeLevelView = findView(R.id.tv_administrative_level);
        // Default area label with tag 0, used for the city-direct case. Tag 0 is what
        // loadDepartments receives as the area id when no county is picked.
        administrativeLevelView.setText("济宁市");
        administrativeLevelView.setTag(0);
        problemTypeView = findView(R.id.tv_problem_type);
        categoryView = findView(R.id.tv_department_category);
        departmentNameArrow = findView(R.id.iv_department_name);
        administrativeLevelArrow = findView(R.id.iv_administrative_level);
        categoryArrow = findView(R.id.iv_category);
        problemTypeArrow = findView(R.id.iv_problem_type);
        mediaRecyclerView = findView(R.id.recycler_view);
        titleEdit = findView(R.id.et_title);
        phoneEdit = findView(R.id.et_phone);
        openView = findView(R.id.tv_open);
        openView.setOnClickListener(this);
        confidentialView = findView(R.id.tv_confidential);
        confidentialView.setOnClickListener(this);
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        if (accountEntity != null) {
            // Prefills the phone field from the stored account's mobile number when a signed-in
            // account exists.
            phoneEdit.setText(accountEntity.getMobile());
        }
        if (!TextUtils.isEmpty(departmentName)) {
            departmentNameView.setText(departmentName);
            // The department tag starts as the groupid extra. sendConsult2 sends this tag as the
            // department id unless the user picks another department.
            departmentNameView.setTag(groupId);
        }
        if (!TextUtils.isEmpty(name)) {
            categoryView.setText(name);
        }
        codeEdit = findView(R.id.et_code);
        contentEdit = (EditText) findView(R.id.consultedit_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mediaRecyclerView.setLayoutManager(layoutManager);
        mediaAdapter = new ImageVideoItemAdapter(this, mediaList);
        mediaRecyclerView.setAdapter(mediaAdapter);
        // Removing an item first drops its upload record, so the same file uploads again if it is
        // re-added. The image and video lists are then rebuilt by type because the position refers
        // to the merged list. Example: for [image A, image B, video C], position 2 removes C,
        // leaving images [A, B] and no videos.
        mediaAdapter.setItemClickListener(new ImageVideoItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                removeUploadedPath(mediaList.get(position).getPath());
                mediaList.remove(position);
                videoList.clear();
                imageList.clear();
                for (int i = 0; i < mediaList.size(); i++) {
                    if (TextUtils.equals(mediaList.get(i).getType(), "image")) {
                        imageList.add(mediaList.get(i));
                    } else {
                        videoList.add(mediaList.get(i));
                    }
                }
                mediaAdapter.notifyDataSetChanged();
            }
        });
        // Editable only for a new question or in modify mode, and never when opened from a
        // department. Example: cid 0 and not from a department gives this listener; cid 5 without
        // modify gives null.
        findView(R.id.ll_department_category).setOnClickListener(cid == 0 || isModify ? isFromDepartment ? null : this : null);
        findView(R.id.ll_department_name).setOnClickListener(cid == 0 || isModify ? isFromDepartment ? null : this : null);
        // The problem type ignores isFromDepartment, so it stays editable for new or modified
        // questions even when opened from a department.
        findView(R.id.ll_problem_type).setOnClickListener(cid == 0 || isModify ? this : null);
        findView(R.id.consultedit_audio).setOnClickListener(this);
        findView(R.id.consultedit_image).setOnClickListener(this);
        // Once the camera permission is granted, the picker that asked for it opens.
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void noPermission(List<String> deniedPerms) {
                // An empty denied list is taken as full grant, and mediaRequestType picks which
                // source to reopen. With any denied permission, neither picker opens.
                if (deniedPerms.isEmpty() && mediaRequestType == 0) {
                    launchImagePicker(pendingImageCamera);
                } else if (deniedPerms.isEmpty()) {
                    launchVideoRecorder(pendingVideoCamera);
                }
            }
        });
        cityDirectUnitView = findView(R.id.tv_city_direct_unit);
        countyUnitView = findView(R.id.tv_county_unit);
        // The unit-type switches follow the same rule as the category and department rows.
        cityDirectUnitView.setOnClickListener(cid == 0 || isModify ? isFromDepartment ? null : this : null);
        countyUnitView.setOnClickListener(cid == 0 || isModify ? isFromDepartment ? null : this : null);
        findView(R.id.commit).setOnClickListener(this);
        getCodeView = findView(R.id.tv_code);
        getCodeView.setOnClickListener(this);
        // One popup and one adapter serve all four dropdown fields. The selection flags set in
        // onClick tell the item listener which field to fill.
        View dropdownView = View.inflate(activity, R.layout.list_department, null);
        dropdownListView = dropdownView.findViewById(R.id.listView);
        dropdownAdapter = new AreaAdapter(activity);
        dropdownListView.setAdapter(dropdownAdapter);
        dropdownPopup = new PopupWindow(dropdownView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setFocusable(true);
        // All four arrows are reset on dismiss because the listener cannot tell which field opened
        // the popup.
        dropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                categoryArrow.setImageResource(R.drawable.department_down);
                problemTypeArrow.setImageResource(R.drawable.department_down);
                departmentNameArrow.setImageResource(R.drawable.department_down);
                administrativeLevelArrow.setImageResource(R.drawable.department_down);
            }
        });
        dropdownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed first, then the picked item is routed by the flags in the
                // order category, problem type, area, and otherwise department.
                dropdownPopup.dismiss();
                WZDataEnrity enrity = dropdownAdapter.getItem(position);
                String nameString = enrity.getName();
                if (isCategorySelecting) {
                    categoryView.setText(nameString);
                    selectedEntity = enrity;
                    // A new category invalidates the chosen department, so its text and tag are
                    // cleared. The department list is then reloaded for this category and the
                    // current area tag.
                    categoryId = "";
                    departmentNameView.setText("");
                    departmentNameView.setTag("");
                    if (administrativeLevelView.getTag() == null) {
                        ToastUtils.show(activity, "请选择行政级别");
                    } else {
                        // The area tag is always set to an Integer by the code here, so the cast
                        // holds. Tag 0 stands for the city-direct case.
                        loadDepartments(enrity.getId(), (int) administrativeLevelView.getTag());
                    }
                } else if (isProblemTypeSelecting) {
                    problemTypeView.setText(nameString);
                    problemTypeView.setTag(enrity.getId());
                } else if (isAdministrativeLevelSelecting) {
                    administrativeLevelView.setText(nameString);
                    administrativeLevelView.setTag(enrity.getId());
                    departmentNameView.setText("");
                    departmentNameView.setTag("");
                    categoryView.setText("");
                } else {
                    // The department id goes into the tag, which sendConsult2 later sends as the
                    // department id.
                    departmentNameView.setText(nameString);
                    departmentNameView.setTag(enrity.getId());
                }
            }
        });
        mediaInterventionLayout = (RelativeLayout) findViewById(R.id.rl_media_intervention);
        // The media-intervention switch is shown only for a new question or in modify mode. Its
        // checked state is sent as 1 or 0.
        mediaInterventionLayout.setVisibility(cid == 0 || isModify ? View.VISIBLE : View.GONE);
        mediaInterventionSwitch = (Switch) findViewById(R.id.media_intervention_switch);
        // The group_type extra decides the initial unit type. The county branch takes its area
        // label and tag from the areaName and area extras.
        if (isCityDirect()) {
            showCityDirectUnit();
        } else {
            showCountyUnit();
        }
        // The question load runs last because its callback writes into views bound above.
        loadQuestion(cid);
    }

    private boolean isCityDirect() {
        return groupType == 1;
    }

    /**
     * Highlights the county option, sets groupType to 2 and takes the area from the intent extras.
     * The area picker is enabled unless the screen was opened from a department.
     */
    private void showCountyUnit() {
        cityDirectUnitView.setBackground(null);
        countyUnitView.setBackground(ContextCompat.getDrawable(ConsultPoliticsEditActivity.this, R.drawable.bg_fa0d0d_v3));
        countyUnitView.setTextColor(Color.WHITE);
        cityDirectUnitView.setTextColor(ContextCompat.getColor(ConsultPoliticsEditActivity.this, com.zt.player.R.color.color_999999));
        groupType = 2;
        administrativeLevelView.setText(areaName);
        administrativeLevelView.setTag(area);
        findView(R.id.ll_administrative_level).setOnClickListener(isFromDepartment ? null : this);
    }

    /**
     * The city-direct type has one fixed area, so the area row gets no click listener and the tag
     * is reset to 0.
     */
    private void showCityDirectUnit() {
        cityDirectUnitView.setBackground(ContextCompat.getDrawable(ConsultPoliticsEditActivity.this, R.drawable.bg_fa0d0d_v2));
        cityDirectUnitView.setTextColor(Color.WHITE);
        countyUnitView.setTextColor(ContextCompat.getColor(ConsultPoliticsEditActivity.this, com.zt.player.R.color.color_999999));
        groupType = 1;
        administrativeLevelView.setText("济宁市");
        administrativeLevelView.setTag(0);
        findView(R.id.ll_administrative_level).setOnClickListener(null);
    }

    /**
     * Does nothing for a new question. Otherwise it fetches the question for the signed-in member
     * and restores every field from it, and if the fetch fails it shows the message and closes the
     * screen.
     */
    private void loadQuestion(int cid) {
        if (cid == 0) {
            return;
        }
        AccountEntity account = AccountUtils.getAccountEntity(this);
        ConsultApi2.getInstance().requestQuestion(this, cid, account.getMemberid(), new ConsultApi.QuestionCallback() {
            @Override
            public void onSuccess(QuestionEntity entity) {
                QuestionEntity.DataBean.QuestionBean question = entity.getData().getQuestion();
                // isopen 1 restores the open style and any other value restores the confidential
                // style. sendConsult2 later reads this choice back from whether openView has a
                // background.
                if (question.getIsopen() == 1) {
                    openView.setBackground(ContextCompat.getDrawable(ConsultPoliticsEditActivity.this, R.drawable.bg_fa0d0d_v2));
                    openView.setTextColor(Color.WHITE);
                    confidentialView.setBackground(null);
                    confidentialView.setTextColor(ContextCompat.getColor(ConsultPoliticsEditActivity.this, com.zt.player.R.color.color_999999));
                } else {
                    confidentialView.setBackground(ContextCompat.getDrawable(ConsultPoliticsEditActivity.this, R.drawable.bg_fa0d0d_v3));
                    confidentialView.setTextColor(Color.WHITE);
                    openView.setBackground(null);
                    openView.setTextColor(ContextCompat.getColor(ConsultPoliticsEditActivity.this, com.zt.player.R.color.color_999999));
                }
                mediaInterventionSwitch.setChecked(question.getIsflag() == 1);
                problemTypeView.setText(question.getType());
                problemTypeView.setTag(question.getTypeid());
                titleEdit.setText(cid == 0 ? "" : question.getTitle());
                // The title stays editable only for new or modify mode and not when opened from a
                // department, matching the listener rules in initView.
                titleEdit.setEnabled((cid == 0 || isModify) && !isFromDepartment);
                departmentNameView.setText(question.getGroupname());
                departmentNameView.setTag(question.getGroupid());
                // Existing media is added with its server id and no local path. The upload queue
                // therefore skips it, and sendConsult2 sends it by id. Videos show their thumbnail
                // as the url.
                if (isModify) {
                    contentEdit.setText(question.getContents().getText());
                    List<ImageVideoEntity> image = question.getContents().getImage();
                    for (int i = 0; i < image.size(); i++) {
                        VideoEntity videoEntity = new VideoEntity();
                        videoEntity.setId(image.get(i).id);
                        videoEntity.setUrl(image.get(i).url);
                        imageList.add(videoEntity);
                    }
                    List<ImageVideoEntity> video = question.getContents().getVideo();
                    for (int i = 0; i < video.size(); i++) {
                        VideoEntity videoEntity = new VideoEntity();
                        videoEntity.setId(video.get(i).id);
                        videoEntity.setUrl(video.get(i).thumb);
                        videoList.add(videoEntity);
                    }
                    // Existing audio entries go into videoList, so they display as videos and are
                    // sent back with the "video" type.
                    List<ImageVideoEntity> audio = question.getContents().getAudio();
                    for (int i = 0; i < audio.size(); i++) {
                        VideoEntity videoEntity = new VideoEntity();
                        videoEntity.setId(audio.get(i).id);
                        videoEntity.setUrl(audio.get(i).thumb);
                        videoList.add(videoEntity);
                    }
                }
                List<QuestionEntity.DataBean.QuestionBean.ParentdepartmentBean> parentDepartments = question.getParentdepartment();
                // Only the first parent department is used. Any type other than 1 restores the
                // county style, and type 1 restores the fixed city-direct area.
                if (!parentDepartments.isEmpty()) {
                    QuestionEntity.DataBean.QuestionBean.ParentdepartmentBean parentdepartmentBean = parentDepartments.get(0);
                    categoryView.setText(parentdepartmentBean.getCategory());
                    groupType = parentdepartmentBean.getType();
                    if (parentdepartmentBean.getType() != 1) {
                        countyUnitView.setBackground(ContextCompat.getDrawable(ConsultPoliticsEditActivity.this, R.drawable.bg_fa0d0d_v3));
                        countyUnitView.setTextColor(Color.WHITE);
                        cityDirectUnitView.setBackground(null);
                        cityDirectUnitView.setTextColor(ContextCompat.getColor(ConsultPoliticsEditActivity.this, com.zt.player.R.color.color_999999));
                        // The stored area id is looked up in the fixed list. Example: area 2580
                        // selects the third entry. If no id matches, the label and tag keep their
                        // earlier values.
                        for (WZDataEnrity administrativeLevel : administrativeLevels) {
                            if (administrativeLevel.getId() == parentdepartmentBean.getArea()) {
                                administrativeLevelView.setText(administrativeLevel.getName());
                                administrativeLevelView.setTag(administrativeLevel.getId());
                                break;
                            }
                        }
                        // After a county question is restored the area picker is enabled,
                        // regardless of isFromDepartment.
                        findView(R.id.ll_administrative_level).setOnClickListener(ConsultPoliticsEditActivity.this);
                    } else {
                        cityDirectUnitView.setBackground(ContextCompat.getDrawable(ConsultPoliticsEditActivity.this, R.drawable.bg_fa0d0d_v2));
                        cityDirectUnitView.setTextColor(Color.WHITE);
                        countyUnitView.setBackground(null);
                        countyUnitView.setTextColor(ContextCompat.getColor(ConsultPoliticsEditActivity.this, com.zt.player.R.color.color_999999));
                        administrativeLevelView.setText("济宁市");
                        administrativeLevelView.setTag(0);
                    }
                    // Departments and categories are reloaded for the restored category, area and
                    // unit type, so the dropdowns match the loaded question.
                    loadDepartments(parentdepartmentBean.getCategoryid(), (int) administrativeLevelView.getTag());
                    loadCategories(groupType);
                }
                refreshMediaList();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                finishActi(activity, 1);
            }
        });
    }

    /**
     * Stamps each entry with "image" or "video", which the item-removal handler relies on when it
     * splits the list, and rebuilds the merged list. Example: images [A] and videos [V] give [A,
     * V].
     */
    public void refreshMediaList() {
        for (int j = 0; j < imageList.size(); j++) {
            imageList.get(j).setType("image");
        }
        for (int j = 0; j < videoList.size(); j++) {
            videoList.get(j).setType("video");
        }
        mediaList.clear();
        mediaList.addAll(imageList);
        mediaList.addAll(videoList);
        mediaAdapter.setItems(mediaList);
    }

    @Override
    protected void afterViewInit() {
        // Category loading uses the groupType chosen in initView. Problem types are loaded once
        // per screen.
        loadCategories(groupType);
        loadProblemTypes();
    }

    private void loadProblemTypes() {
        ConsultApi2.getInstance().requestProblemTypes(activity, new ConsultApi.ProblemTypeCallback() {
            @Override
            public void onSuccess(ProblemTypeEntity entity) {
                // A response with an empty type list is ignored, which leaves problemTypeEntity
                // null and keeps the problem-type dropdown from opening.
                if (entity.getData().getTypelist().size() != 0) {
                    problemTypeEntity = entity;
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void loadCategories(int groupType) {
        // Replaces the category list for the given unit type. A null or empty response, or a
        // failure, leaves the list empty so categories from the other unit type do not linger.
        ConsultApi2.getInstance().requestGroupTypes(activity, groupType, new ConsultApi.GroupTypeCallback() {
            @Override
            public void onSuccess(GroupTypeEntity entity) {
                if (entity == null || entity.getData() == null || entity.getData().getCatelist() == null
                        || entity.getData().getCatelist().isEmpty()) {
                    categories.clear();
                    return;
                }
                categories.clear();
                for (GroupTypeEntity.DataBean.CatelistBean catelistBean : entity.getData().getCatelist()) {
                    WZDataEnrity enrity = new WZDataEnrity();
                    enrity.setId(catelistBean.getId());
                    enrity.setName(catelistBean.getName());
                    categories.add(enrity);
                }
            }

            @Override
            public void onFailure(String msg) {
                categories.clear();
            }
        });
    }

    private void loadDepartments(int categoryId, int areaId) {
        // The unit type comes from the groupType field, while the category and area come from the
        // arguments. A failure also blanks the department label.
        ConsultApi2.getInstance().requestDepartmentCategory(activity, categoryId, groupType, areaId, new ConsultApi.CategoryCallback() {
            @Override
            public void onSuccess(DepartmentCategory departmentCategory) {
                if (departmentCategory == null || departmentCategory.getData() == null || departmentCategory.getData().getGroupcate() == null
                        || departmentCategory.getData().getGroupcate().isEmpty()) {
                    departments.clear();
                    return;
                }
                departments.clear();
                departments.addAll(departmentCategory.getData().getGroupcate());
            }

            @Override
            public void onFailure(String msg) {
                departments.clear();
                departmentNameView.setText("");
            }
        });
    }

    private void showImageChooser() {
        // Four images is the cap, counting both server images and local ones.
        if (imageList.size() >= 4) {
            showToast(R.string.audio_not_gt_four);
            return;
        }
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_camera),
                getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int position) {
                        // Option 0 opens the camera and option 1 opens the gallery.
                        switch (position) {
                            case 0:
                                openImageSource(true);
                                break;
                            case 1:
                                openImageSource(false);
                                break;
                        }
                    }
                });
    }

    private void openImageSource(boolean camera) {
        this.mediaRequestType = 0;
        this.pendingImageCamera = camera;
        // When checkPerms returns true the picker opens right away. Otherwise the permission
        // callback in initView replays it with the stored choice.
        if (checkPerms(new String[]{Manifest.permission.CAMERA})) {
            launchImagePicker(camera);
        }
    }

    private void launchImagePicker(boolean camera) {
        if (camera) {
            cameraImagePath = System.currentTimeMillis() + ".jpg";
            MediaUtils.startCamera(this, 103, cameraImagePath);
        } else {
            Intent intent = new Intent(this, PicGalleryActivity.class);
            ArrayList<String> selectPhotos = new ArrayList<>();
            // Only local paths are passed, so the gallery can preselect them. Server images have
            // no path and are left out.
            for (int i = 0; i < imageList.size(); i++) {
                if (!TextUtils.isEmpty(imageList.get(i).getPath())) {
                    selectPhotos.add(imageList.get(i).getPath());
                }
            }
            intent.putStringArrayListExtra("selectPhotos", selectPhotos);
            // The gallery limit leaves room for the server images. Example: 1 server and 2 local
            // images give 4 - 3 + 2 = 3.
            intent.putExtra("max", 4 - imageList.size() + selectPhotos.size());
            startActivityForResult(intent, 104);
        }
    }

    private void showVideoChooser() {
        // Only one video is allowed. In modify mode an existing audio entry also counts toward
        // this limit, because it sits in videoList.
        if (videoList.size() == 1) {
            showToast(R.string.video_not_gt_one);
            return;
        }
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_video),
                getString(R.string.open_video_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int position) {
                        switch (position) {
                            case 0:
                                openVideoSource(true);
                                break;
                            case 1:
                                openVideoSource(false);
                                break;
                        }
                    }
                });
    }

    private void openVideoSource(boolean camera) {
        this.mediaRequestType = 1;
        this.pendingVideoCamera = camera;
        if (checkPerms(new String[]{Manifest.permission.CAMERA})) {
            launchVideoRecorder(camera);
        }
    }

    private void launchVideoRecorder(boolean record) {
        // The current list is handed over, and a request 101 result returns a replacement list.
        Intent videoIntent = new Intent(this, VideoUploadActivity.class);
        videoIntent.putExtra("isRecord", record);
        videoIntent.putExtra("isFromNewsBrokeEdit", true);
        videoIntent.putParcelableArrayListExtra("list", this.videoList);
        videoIntent.putExtra("videoCount", 1);
        startActivityForResult(videoIntent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, except that a cancelled request 107 restores the upload
        // state.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data == null) {
                        return;
                    }
                    // The returned list replaces videoList as a whole, so removals made in the
                    // recorder screen are kept.
                    videoList = data.getParcelableArrayListExtra("list");
                    refreshMediaList();
                    return;
                case 103:
                    // The captured file is registered with AppConfig.IMAGE_FLODER_PATH plus the
                    // timestamp name and added as a local image.
                    MediaUtils.afterCamera(this, AppConfig.IMAGE_FLODER_PATH + cameraImagePath);
                    VideoEntity entity = new VideoEntity();
                    entity.setPath(AppConfig.IMAGE_FLODER_PATH + cameraImagePath);
                    imageList.add(entity);
                    refreshMediaList();
                    return;
                case 104:
                    if (data == null) {
                        return;
                    }
                    // Finds image paths that were uploaded but are no longer selected, and drops
                    // their records. Example: uploaded [a, b, v] where v is a video, with
                    // selection [a], leaves [b] to drop.
                    List<String> result = new ArrayList<>(uploadedPaths);
                    ArrayList<String> response = data.getStringArrayListExtra("selectPhotos");
                    for (String path : response) {
                        if (uploadedPaths.contains(path)) {
                            result.remove(path);
                        }
                    }
                    for (FileEntity file : uploadedFiles) {
                        if (file.getFile_identifier().equals("sound") || file.getFile_identifier().equals("video")) {
                            result.remove(file.getPath());
                        }
                    }
                    for (String path : result) {
                        removeUploadedPath(path);
                    }
                    // Local images are cleared and the gallery selection is re-added. Server
                    // images have an id and are kept.
                    Iterator<VideoEntity> iterator = imageList.iterator();
                    while (iterator.hasNext()) {
                        VideoEntity item = iterator.next();
                        if (TextUtils.isEmpty(item.getId())) {
                            iterator.remove();
                        }
                    }
                    ArrayList<String> selectPhotos = data.getStringArrayListExtra("selectPhotos");
                    for (int i = 0; i < selectPhotos.size(); i++) {
                        VideoEntity entity2 = new VideoEntity();
                        entity2.setPath(selectPhotos.get(i));
                        imageList.add(entity2);
                    }
                    refreshMediaList();
                    return;
                case 106:
                    if (data == null) {
                        return;
                    }
                    // The extra gives the index in videoList to remove, defaulting to 0. Its
                    // upload record is dropped first so the path can upload again.
                    removeUploadedPath(videoList.get(data.getIntExtra("position", 0)).getPath());
                    videoList.remove(data.getIntExtra("position", 0));
                    refreshMediaList();
                    return;
                case 107:
                    // An OK result for request 107 closes this screen.
                    finishActi(activity, 1);
                    return;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 107) {
            if (data == null) {
                return;
            }
            // A cancelled request 107 brings back the queue, the uploaded paths and the uploaded
            // file records from the result extras, so uploads resume instead of restarting.
            this.pendingUploads = data.getParcelableArrayListExtra("uploadFiles");
            this.uploadedPaths = data.getStringArrayListExtra("uploadPaths");
            this.uploadedFiles = data.getParcelableArrayListExtra("uploadSuccessFiles");
        }
    }

    /**
     * Removes the first upload record whose path matches. A copy is iterated so the matching index
     * is removed from uploadedFiles.
     */
    private void removeUploadedPath(String path) {
        this.uploadedPaths.remove(path);
        List<FileEntity> uploadedImages = new ArrayList<>(uploadedFiles);
        for (int i = 0; i < uploadedImages.size(); i++) {
            if (uploadedImages.get(i).getPath().equals(path)) {
                uploadedFiles.remove(i);
                break;
            }
        }
    }

    private void requestVerificationCode(final String phoneNumber) {
        // An invalid number stops here with a toast. Otherwise the captcha dialog's callbacks
        // decide whether a code is requested directly or with a captcha answer.
        if (!StringUtils.isMobileNO(phoneNumber)) {
            showToast(R.string.input_valid_phonenum);
            return;
        }
        progressDialog.show();
        final CaptchaDialog captchaDialog = new CaptchaDialog(activity, R.style.custom_dialog, phoneNumber);
        captchaDialog.setCallback(new CaptchaDialog.CaptchaCallback() {
            @Override
            public void onNoCaptchaRequired() {
                // The button is disabled before the request so repeated taps cannot send duplicate
                // requests. Failure re-enables it.
                getCodeView.setEnabled(false);
                getCodeView.setTextColor(getResources().getColor(R.color.color_8c8c8c));
                ConsultApi2.getInstance().requestVerificationCode(activity, phoneNumber, new ConsultApi.VerificationCodeCallback() {
                    @Override
                    public void onSuccess(VerificationCodeEntity entity) {
                        progressDialog.dismiss();
                        // Success starts a 60-second lock before another code can be requested.
                        countdownSeconds = 60;
                        startCountdown();
                    }

                    @Override
                    public void onFailure(String msg) {
                        progressDialog.dismiss();
                        showToast(msg);
                        getCodeView.setEnabled(true);
                        getCodeView.setTextColor(getResources().getColor(R.color.color_2589ff));
                    }
                });
            }

            @Override
            public void onCaptchaEntered(String verifyCode) {
                // This path sends the phone number together with the captcha answer. Its success
                // and failure handling mirror the direct path.
                progressDialog.show();
                getCodeView.setEnabled(false);
                getCodeView.setTextColor(getResources().getColor(R.color.color_8c8c8c));
                CTMediaCloudRequest.getInstance().requestConsultVerificationCode(phoneNumber, verifyCode, VerificationCodeEntity.class, new CmsSubscriber(activity) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((VerificationCodeEntity) data);
                    }

                    private void handleResult(VerificationCodeEntity model) {
                        progressDialog.dismiss();
                        countdownSeconds = 60;
                        startCountdown();
                    }

                    @Override
                    public void onFailure(String err) {
                        progressDialog.dismiss();
                        showToast(err);
                        getCodeView.setEnabled(true);
                        getCodeView.setTextColor(getResources().getColor(R.color.color_2589ff));
                    }
                });
            }

            @Override
            public void onCaptchaShown() {
                // Stop loading
                progressDialog.dismiss();
            }

            @Override
            public void onCancel() {
                // Stop loading
                progressDialog.dismiss();
                getCodeView.setEnabled(true);
                getCodeView.setTextColor(getResources().getColor(R.color.color_0a78cd));
            }
        });
    }

    private void startCountdown() {
        // Reposts itself every second. Example: starting at 60, the label shows 60 down to 1, and
        // after about 60 seconds the button is re-enabled with its original text.
        if (countdownSeconds > 0) {
            getCodeView.setText(String.format(getResources().getString(R.string.after_second_restart), countdownSeconds));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownSeconds--;
                    startCountdown();
                }
            }, 1000);
        } else {
            getCodeView.setEnabled(true);
            getCodeView.setTextColor(getResources().getColor(R.color.color_2589ff));
            getCodeView.setText(R.string.get_verification_code);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consultedit_audio:
                showVideoChooser();
                break;
            case R.id.consultedit_image:
                showImageChooser();
                break;
            case R.id.ll_department_category:
                isCategorySelecting = true;
                isAdministrativeLevelSelecting = false;
                isProblemTypeSelecting = false;
                categoryArrow.setImageResource(R.drawable.department_up);
                // The adapter's own list object is cleared and refilled before being set back, so
                // the popup shows only the tapped field's items.
                List<WZDataEnrity> shownItems = dropdownAdapter.getList();
                shownItems.clear();
                shownItems.addAll(this.categories);
                dropdownAdapter.setData(shownItems);
                dropdownAdapter.notifyDataSetChanged();
                dropdownPopup.showAsDropDown(categoryView);
                break;
            case R.id.ll_administrative_level:
                isCategorySelecting = false;
                isAdministrativeLevelSelecting = true;
                isProblemTypeSelecting = false;
                administrativeLevelArrow.setImageResource(R.drawable.department_up);
                List<WZDataEnrity> areaList = dropdownAdapter.getList();
                areaList.clear();
                areaList.addAll(administrativeLevels);
                dropdownAdapter.setData(areaList);
                dropdownAdapter.notifyDataSetChanged();
                dropdownPopup.showAsDropDown(administrativeLevelView);
                break;
            case R.id.ll_problem_type:
                isProblemTypeSelecting = true;
                isCategorySelecting = false;
                isAdministrativeLevelSelecting = false;
                // The flags are already set when this returns, so no popup opens until problem
                // types have loaded.
                if (problemTypeEntity == null) {
                    return;
                }
                List<WZDataEnrity> list = problemTypeEntity.getData().getTypelist();
                problemTypeArrow.setImageResource(R.drawable.department_up);
                List<WZDataEnrity> problemTypes = dropdownAdapter.getList();
                problemTypes.clear();
                problemTypes.addAll(list);
                dropdownAdapter.setData(problemTypes);
                dropdownAdapter.notifyDataSetChanged();
                dropdownPopup.showAsDropDown(problemTypeView);
                break;
            case R.id.ll_department_name:
                isCategorySelecting = false;
                isAdministrativeLevelSelecting = false;
                isProblemTypeSelecting = false;
                departmentNameArrow.setImageResource(R.drawable.department_up);
                List<WZDataEnrity> enrities = dropdownAdapter.getList();
                enrities.clear();
                enrities.addAll(departments);
                dropdownAdapter.setData(enrities);
                dropdownAdapter.notifyDataSetChanged();
                dropdownPopup.showAsDropDown(departmentNameView);
                // Opening the department list clears the categoryid extra value.
                categoryId = "";
                break;
            case R.id.tv_code:
                requestVerificationCode(phoneEdit.getText().toString().trim());
                break;
            case R.id.commit:
                // Fields are checked in form order, and the first empty one stops the commit with
                // a toast naming it.
                if (TextUtils.isEmpty(problemTypeView.getText().toString().trim())) {
                    showToast("问题类型不能为空");
                    return;
                }
                if (TextUtils.isEmpty(administrativeLevelView.getText().toString().trim())) {
                    showToast("行政级别不能为空");
                    return;
                }
                if (TextUtils.isEmpty(categoryView.getText().toString().trim())) {
                    showToast("部门分类不能为空");
                    return;
                }
                if (TextUtils.isEmpty(departmentNameView.getText().toString().trim())) {
                    showToast("部门名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    showToast("标题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    showToast("正文不能为空");
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    showToast("电话不能为空");
                    return;
                }
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    showToast("验证码不能为空");
                    return;
                }
                // The sensitive-word check receives the trimmed title joined directly to the
                // untrimmed body.
                checkSensitiveAndSubmit(titleEdit.getText().toString().trim() + contentEdit.getText().toString());
                break;
            case R.id.tx_indicatorright:
                finishActi(activity, 1);
                break;
            case R.id.tv_open:
                // The open or confidential choice is kept only as which view has the background.
                // sendConsult2 sends 1 when openView has none.
                openView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_fa0d0d_v2));
                openView.setTextColor(Color.WHITE);
                confidentialView.setBackground(null);
                confidentialView.setTextColor(ContextCompat.getColor(this, com.zt.player.R.color.color_999999));
                break;
            case R.id.tv_confidential:
                confidentialView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_fa0d0d_v3));
                confidentialView.setTextColor(Color.WHITE);
                openView.setBackground(null);
                openView.setTextColor(ContextCompat.getColor(this, com.zt.player.R.color.color_999999));
                break;
            case R.id.tv_city_direct_unit:
                // Switching to city-direct empties the department list, fixes the area at tag 0
                // with the picker disabled, reloads categories and blanks the category and
                // department labels.
                departments.clear();
                countyUnitView.setBackground(null);
                cityDirectUnitView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_fa0d0d_v2));
                cityDirectUnitView.setTextColor(Color.WHITE);
                countyUnitView.setTextColor(ContextCompat.getColor(this, com.zt.player.R.color.color_999999));
                groupType = 1;
                administrativeLevelView.setText("济宁市");
                administrativeLevelView.setTag(0);
                findView(R.id.ll_administrative_level).setOnClickListener(null);
                loadCategories(groupType);
                categoryView.setText("");
                departmentNameView.setText("");
                break;
            case R.id.tv_county_unit:
                departments.clear();
                cityDirectUnitView.setBackground(null);
                countyUnitView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_fa0d0d_v3));
                countyUnitView.setTextColor(Color.WHITE);
                cityDirectUnitView.setTextColor(ContextCompat.getColor(this, com.zt.player.R.color.color_999999));
                groupType = 2;
                // Switching to county blanks the area label, so commit validation stops on the
                // area until one is picked from the dropdown.
                administrativeLevelView.setText("");
                administrativeLevelView.setTag(0);
                findView(R.id.ll_administrative_level).setOnClickListener(this);
                loadCategories(groupType);
                categoryView.setText("");
                departmentNameView.setText("");
                break;
        }
    }

    private void verifyCode() {
        // A wrong code only shows a toast, and the queue built earlier is rebuilt on the next
        // commit. A correct code leads to the send confirmation dialog.
        progressDialog.show();
        ConsultApi2.getInstance().checkVerificationCode(this, phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim(), new ConsultApi.CheckCodeCallback() {
            @Override
            public void onFailure(String msg) {
                progressDialog.dismiss();
                showToast(R.string.verificationcode_error);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                progressDialog.dismiss();
                showSendConfirmDialog();
            }
        });
    }

    private void startUploads() {
        // An empty queue skips straight to sending. Otherwise uploads start at once on Wi-Fi, and
        // off Wi-Fi only after the user confirms.
        if (pendingUploads.isEmpty()) {
            sendConsult2();
        } else {
            uploadCount = pendingUploads.size();
            if (AppUtil.isWifi(ConsultPoliticsEditActivity.this)) {
                showUploadProgressDialog();
                uploadProgressBar.setProgress(0);
                uploadProgressText.setText(getString(R.string.aleady_upload) + "0%");
                uploadNextFile();
            } else {
                Dialog dialog = DialogUtils.getInstance(ConsultPoliticsEditActivity.this).createAlertDialog(null, getString(R.string
                        .suggest_send_with_wifi), getString(R.string.lib_sureTitle), null, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog alert, View v) {
                        alert.dismiss();
                        showUploadProgressDialog();
                        uploadProgressBar.setProgress(0);
                        uploadProgressText.setText(getString(R.string.aleady_upload) + "0%");
                        uploadNextFile();
                    }

                    @Override
                    public void onNegativeClick(Dialog alert, View v) {
                        // Declining leaves the queue intact, and the next commit rebuilds it
                        // anyway.
                        alert.dismiss();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    private void showUploadFailDialog() {
        // The message is built from the head item's type and its index plus one. Example: the
        // first image, at index 0, is reported as number 1.
        String type = pendingUploads.get(0).getType();
        int index = pendingUploads.get(0).getIndex() + 1;
        String message = type.equals("image") ? String.format(getString(R.string.image_attach_upload_fail), index) : type.equals("sound") ? String.format(getString(R.string.audio_attach_upload_fail), index) : String.format(getString(R.string.video_attach_upload_fail), index);
        Dialog dialog = DialogUtils.getInstance(this).createAlertDialog(null, message, getString(R.string.continue_to_upload), null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog alert, View v) {
                // Continuing resumes with the same head item, because a failed upload is never
                // removed from the queue.
                alert.dismiss();
                ConsultPoliticsEditActivity.this.showUploadProgressDialog();
                ConsultPoliticsEditActivity.this.uploadNextFile();
            }

            @Override
            public void onNegativeClick(Dialog alert, View v) {
                alert.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void uploadNextFile() {
        // The path is recorded before the upload starts and removed again on failure, so it is
        // counted only for finished or in-flight uploads.
        uploadedPaths.add(pendingUploads.get(0).getPath());
        FileUploader.upload(activity, pendingUploads.get(0).getType(), pendingUploads.get(0).getType(), pendingUploads.get(0).getPath(), false, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(FileEntity fileEntity) {
                // Stamping the local path and type lets removeUploadedPath match the record and
                // sendConsult2 pick the attachment type.
                fileEntity.setPath(pendingUploads.get(0).getPath());
                fileEntity.setFile_identifier(pendingUploads.get(0).getType());
                uploadedFiles.add(fileEntity);
                // Only a success removes the head. The next file then starts, or the question is
                // sent once the queue is empty.
                pendingUploads.remove(0);
                if (pendingUploads.isEmpty()) {
                    uploadDialog.dismiss();
                    sendConsult2();
                } else {
                    uploadNextFile();
                }
            }

            @Override
            public void onFailure() {
                uploadDialog.dismiss();
                // The last recorded path belongs to the failed head, so removing it lets the retry
                // record it again.
                uploadedPaths.remove(uploadedPaths.size() - 1);
                showUploadFailDialog();
            }

            @Override
            public void onProgress(long curTotal, long allTotal, boolean success, String text) {
                // The second term is the share of finished files. Example: uploadCount 3 with 2
                // still queued gives 100 * 1 / 3 = 33 in integer division.
                float progress = 100 * allTotal / (curTotal * uploadCount) + (100 * (uploadCount - pendingUploads.size()) / uploadCount);
                uploadProgressBar.setProgress((int) progress);
                uploadProgressText.setText(getString(R.string.aleady_upload) + (int) progress + "%");
            }
        }, TemplateManager.getApiVersion(ConsultPoliticsEditActivity.this));
    }

    private void showUploadProgressDialog() {
        // The dialog is built once and reused, including on retries. It cannot be cancelled, so
        // uploads finish or fail before the user can leave it.
        if (this.uploadDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View fileView = inflater.inflate(R.layout.view_horizontalprogressdialog, null);
            this.uploadProgressBar = fileView.findViewById(R.id.horizontal_progressbar);
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) this.uploadProgressBar.getLayoutParams();
            // The bar width is the screen width minus the DIMEN_50DP dimension.
            barParams.width = (int) (ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.DIMEN_50DP));
            this.uploadProgressBar.setLayoutParams(barParams);
            this.uploadProgressBar.setMax(100);
            this.uploadProgressBar.setProgress(0);
            this.uploadProgressText = fileView.findViewById(R.id.horizontal_progress_message);
            this.uploadDialog = new Dialog(this, R.style.custom_dialog);
            this.uploadDialog.setCancelable(false);
            this.uploadDialog.setCanceledOnTouchOutside(false);
            this.uploadDialog.setContentView(fileView);
        }
        this.uploadDialog.show();
    }

    private void showSendConfirmDialog() {
        Dialog dialog = DialogUtils.getInstance(ConsultPoliticsEditActivity.this).createAlertDialog(getString(R.string
                .send_consultedit), getString(R.string.consult_send), null, null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog alert, View v) {
                alert.dismiss();
                // Confirming starts the uploads, and sending follows once the queue is empty.
                startUploads();
            }

            @Override
            public void onNegativeClick(Dialog alert, View v) {
                alert.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void checkSensitiveAndSubmit(String text) {
        // On a successful response it builds the upload queue from local files not yet uploaded,
        // then moves on to code verification. On failure it shows the error and stops.
        progressDialog.show();
        CTMediaCloudRequest.getInstance().isContainSensitiveWord(text, ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(this) {
            @Override
            public void onSuccess(ReplySensitive model) {
                handleResult(model);
            }

            private void handleResult(ReplySensitive model) {
                progressDialog.dismiss();
                pendingUploads = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    // Items with an empty path, such as server media, and paths already uploaded
                    // are skipped. Each item keeps its index within its own list, which the
                    // failure message uses.
                    if (!uploadedPaths.contains(imageList.get(i).getPath()) && !TextUtils.isEmpty(imageList.get(i).getPath())) {
                        pendingUploads.add(new UploadFileEntity(imageList.get(i).getPath(), "image", i));
                    }
                }
                for (int i = 0; i < videoList.size(); i++) {
                    if (!uploadedPaths.contains(videoList.get(i).getPath()) && !TextUtils.isEmpty(videoList.get(i).getPath())) {
                        pendingUploads.add(new UploadFileEntity(videoList.get(i).getPath(), "video", i));
                    }
                }
                verifyCode();
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                ErrorUtils.showError(activity, t);
            }
        });
    }

    private void sendConsult2() {
        // Attachments combine new uploads, mapped by their stamped type, with server media that
        // still has an id. Server audio sits in videoList and so is sent as "video".
        progressDialog.show();
        List<ConsultDataInfoEntity> attachments = new ArrayList<>();
        for (FileEntity file : uploadedFiles) {
            String fileIdentifier = file.getFile_identifier();
            if (fileIdentifier.equals("image")) {
                attachments.add(new ConsultDataInfoEntity("image", file.getId()));
            } else if (fileIdentifier.equals("sound")) {
                attachments.add(new ConsultDataInfoEntity("audio", file.getVid()));
            } else {
                attachments.add(new ConsultDataInfoEntity("video", file.getVid()));
            }
        }
        for (int i = 0; i < imageList.size(); i++) {
            if (!TextUtils.isEmpty(imageList.get(i).getId())) {
                attachments.add(new ConsultDataInfoEntity("image", imageList.get(i).getId()));
            }
        }
        for (int i = 0; i < videoList.size(); i++) {
            if (!TextUtils.isEmpty(videoList.get(i).getId())) {
                attachments.add(new ConsultDataInfoEntity("video", videoList.get(i).getId()));
            }
        }
        // If serialization throws, the attachment data stays an empty string and the request still
        // goes out.
        String data = "";
        try {
            data = FastJsonTools.createJsonString(attachments);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Editing an existing question sends its cid as the content id.
        if (cid != 0) {
            contentId = String.valueOf(cid);
        }
        String departmentId = String.valueOf(departmentNameView.getTag());
        String type = String.valueOf(problemTypeView.getTag());
        // The department and problem type ids come from the view tags. The open flag is 1 when
        // openView has no background, the media-intervention flag is 1 or 0, and groupType is sent
        // as the unit type.
        CTMediaCloudRequest.getInstance().sendConsult(contentId, isModify, type, departmentId, titleEdit.getText().toString().trim(), contentEdit.getText().toString(),
                account.getMemberid(), String.valueOf(openView.getBackground() == null ? 1 : 0), data, phoneEdit.getText().toString().trim(),
                mediaInterventionSwitch.isChecked() ? 1 : 0, groupType, ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(this) {
            @Override
            public void onSuccess(ReplySensitive model) {
                handleResult(model);
            }

            private void handleResult(ReplySensitive model) {
                progressDialog.dismiss();
                // The send succeeds either way, and the flag only chooses which success toast
                // appears.
                if (model.getHasSensitive() == 1)
                    showToast(R.string.commit_reply_success_but_sensitive_words);
                else
                    showToast(R.string.send_success);
                setResult(Activity.RESULT_OK);
                // After the OK result is set, CONSULT_ADD is posted on the default EventBus so
                // subscribers can react before this screen closes.
                EventBus.getDefault().post(ContentEditEnum.CONSULT_ADD);
                finishActi(activity, 1);
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                ErrorUtils.showError(activity, t);
            }
        });
    }
}
