/*
 * Lets a logged-in member view and edit their profile, loading the member record from the server
 * and showing each field in a row. Each row opens either a sub-screen, whose result returns
 * through onActivityResult under a request code, or a dialog that sends an editAccount request
 * naming one field. On success the shared account entity and its label are updated, and
 * saveAccountEntity persists the entity and broadcasts a login event. An avatar change runs camera
 * or gallery, then crop, then decode, then a background save, then upload. The photoTimestamp
 * field ties the camera file, the crop output and the cleanup together.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.entities.ThumbEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.views.AddressPickerDialog;
import com.drabetro.cloud.views.DatePickerDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class EditAccountActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private TextView boundMobileArrow;
    private TextView boundEmailArrow;
    private TextView nicknameArrow;
    private TextView thumbArrow;
    private TextView birthdayArrow;
    private TextView sexArrow;
    private TextView passwordArrow;
    private TextView addressArrow;
    private TextView verifiedArrow;

    private TextView mobileText;
    private TextView emailText;
    private TextView nicknameText;
    private TextView sexText;
    private TextView birthdayText;

    private TextView areaText;
    private TextView areaArrow;
    private TextView addressText;
    //邮箱、修改、昵称、头像、性别、生日、 修改密码、实名认证
    private RelativeLayout passwordItem;
    private ImageView thumbImage;
    private AccountEntity account;
    /**
     * Millisecond stamp set when the camera option is picked; it names both the camera file (stamp
     * + ".jpg") and the crop output (stamp + ".png") under IMAGE_FLODER_PATH.
     */
    private long photoTimestamp;
    /**
     * Rebuilt from photoTimestamp on every activity result, so the crop step and saveCroppedImage
     * read the same file.
     */
    private Uri cropOutputUri;
    /**
     * Written on the UI thread and then read and recycled by the background save thread in
     * saveCroppedImage.
     */
    private Bitmap croppedBitmap;
    private Dialog progressDialog;
    /**
     * Captured once in initData and used as "today" both for the default birthday and for the
     * future-date check.
     */
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private TextView certStatusText;
    private ImageView verifiedOval;
    /**
     * Mirrors the "isFirstVerified" preference, which defaults to true; it drives the red dot on
     * the verification row.
     */
    private boolean verifiedTipVisible;
    private ScrollView scrollView;
    private LoadingView loadingView;
    /**
     * True while a getMember request is in flight, so the retry button cannot start a second load.
     */
    private boolean loading;
    /**
     * When true, loadAccount refreshes silently: the loading view is neither shown nor replaced by
     * an error, and the form stays visible. It is reset after every response.
     */
    private boolean refreshPending = false;

    private AddressPickerDialog addressPickerDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_editaccount;
    }

    /**
     * Passes the current account under "accountEntity" and waits for a result. Each sub-screen's
     * answer comes back to onActivityResult under the given request code.
     */
    private void startActivityWithAccount(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("accountEntity", account);
        startActivityForResult(intent, requestCode);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The request codes passed here (603, 604, 605, 607) must match the cases in
        // onActivityResult that read the returned extras.
        switch (v.getId()) {
            case R.id.editaccount_boundmobile://绑定手机
                startActivityWithAccount(BoundMobileActivity.class, 604);
                break;
            case R.id.editaccount_boundemail://绑定邮箱
                startActivityWithAccount(BoundEmailActivity.class, 603);
                break;
            case R.id.editaccount_nickname://昵称
                startActivityWithAccount(EditNickNameActivity.class, 605);
                break;
            case R.id.editaccount_password://修改密码
                // Password editing uses startActivity without a request code, so nothing comes
                // back to onActivityResult from it.
                intent = new Intent(this, EditPasswordActivity.class);
                intent.putExtra("accountEntity", account);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(this, 0);
                break;
            case R.id.editaccount_thumb://头像
                showThumbOptions();
                break;
            case R.id.editaccount_sex://性别
                showSexDialog();
                break;
            case R.id.editaccount_birthday://生日
                showBirthdayPicker();
                break;
            case R.id.editaccount_verified://实名认证
                /**实名认证*/
                XmlUtils.getInstance(this).saveKey("isFirstVerified", false); //点击了提示后就不再显示小红点
                // The flag is cleared before leaving, so onResume hides the red dot on return.
                ActivityUtils.startVerifiedActivity(activity);
                break;
            case R.id.editaccount_area://所在城市
                showAreaPicker();

                break;
            case R.id.editaccount_address://所在街道
                startActivityWithAccount(EditAddressActivity.class, 607);
                break;
            default:
                break;
        }
    }

    private void showAreaPicker() {
        // A new picker is built on each tap and kept in the field, so updateArea can close it once
        // the server accepts the change.
        addressPickerDialog = new AddressPickerDialog(this);
        addressPickerDialog.setOnAddressSelectedListener(new AddressPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Dialog dialog, String proviceStr, String cityStr, String countyStr) {
                // Joins the parts with "-" and drops the county when it is empty, e.g. "P", "C",
                // "" gives "P-C" and "P", "C", "X" gives "P-C-X".
                String cityName = proviceStr + "-" + cityStr + (TextUtils.isEmpty(countyStr) ? "" : "-" + countyStr);
                updateArea(cityName);
            }

            @Override
            public void onAddressIndexSelected(Dialog dialog, int proviceIndex, int cityIndex, int countyIndex) {
                // Only the chosen indices are stored in preferences; the text value goes through
                // updateArea.
                XmlUtils.getInstance(activity).saveKey("proviceIndex", proviceIndex);
                XmlUtils.getInstance(activity).saveKey("cityIndex", cityIndex);
                XmlUtils.getInstance(activity).saveKey("countyIndex", countyIndex);
            }
        });
        // Preselects the account's current province, city and area, and widens the dialog window
        // to the full screen width.
        addressPickerDialog.setAddress(account.getProvince(), account.getCity(), account.getArea());
        WindowManager.LayoutParams params = addressPickerDialog.getWindowAttributes();
        params.width = ScreenUtils.getScreenWidth(this);
        addressPickerDialog.setWindowAttributes(params);
    }

    private void updateArea(final String cityName) {
        // An empty name sends nothing and leaves the picker open.
        if (TextUtils.isEmpty(cityName)) return;
        progressDialog.show();
        CTMediaCloudRequest.getInstance().editAccount(account.getMemberid(), "area", cityName,
                BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(this) {

                    @Override
                    public void onSuccess(BaseMemberEntity result) {
                        progressDialog.dismiss();
                        // The picker is closed and the account changed only when the server
                        // accepts. On failure the picker stays open with a toast, so the user can
                        // retry.
                        addressPickerDialog.dismissDialog();
                        account.setArea(cityName);
                        areaText.setText(cityName);
                    }

                    @Override
                    public void onFailure(String error) {
                        progressDialog.dismiss();
                        showToast(error);
                    }
                });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts from the locally stored account, which supplies the member id for the first
        // getMember call before the server copy replaces it.
        account = AccountUtils.getAccountEntity(this);
        calendar = Calendar.getInstance();
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        verifiedTipVisible = XmlUtils.getInstance(this).getKeyBooleanValue("isFirstVerified", true);
        // Routes posted AccountEntity events to afterVerified. It is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this, "afterVerified", AccountEntity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the whole account with the one posted after verification, stores it, and updates
     * only the certification badge. A null event is ignored.
     */
    public void afterVerified(AccountEntity entity) {
        if (entity != null) {
            this.account = entity;
            saveAccountEntity();
            refreshCertStatus();
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.edit_account);

        scrollView = findView(R.id.editaccount_scrollview);
        boundMobileArrow = findView(R.id.editaccount_boundmobile_righticon);
        boundEmailArrow = findView(R.id.editaccount_boundemail_righticon);
        nicknameArrow = findView(R.id.editaccount_nickname_lefticon);
        birthdayArrow = findView(R.id.editaccount_birthday_lefticon);
        sexArrow = findView(R.id.editaccount_sex_righticon);
        thumbArrow = findView(R.id.editaccount_thumb_righticon);
        passwordArrow = findView(R.id.editaccount_password_lefticon);
        areaArrow = findView(R.id.editaccount_area_lefticon);
        addressArrow = findView(R.id.editaccount_address_lefticon);
        verifiedArrow = findView(R.id.editaccount_verified_lefticon);
        BgTool.setTextColorAndIcon(this, boundMobileArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999, true);
        BgTool.setTextColorAndIcon(this, boundEmailArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999, true);
        BgTool.setTextColorAndIcon(this, nicknameArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999, true);
        BgTool.setTextColorAndIcon(this, birthdayArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999, true);
        BgTool.setTextColorAndIcon(this, sexArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999, true);
        BgTool.setTextColorAndIcon(this, thumbArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999, true);
        BgTool.setTextColorAndIcon(this, passwordArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999, true);
        BgTool.setTextColorAndIcon(this, areaArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999, true);
        BgTool.setTextColorAndIcon(this, addressArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999, true);
        BgTool.setTextColorAndIcon(this, verifiedArrow, R.string.txicon_next_dark, com.zt.player.R.color.color_999999, true);

        mobileText = findView(R.id.editaccount_boundmobile_name);
        emailText = findView(R.id.editaccount_boundemail_name);
        nicknameText = findView(R.id.editaccount_nickname_name);
        birthdayText = findView(R.id.editaccount_birthday_name);
        sexText = findView(R.id.editaccount_sex_name);
        areaText = findView(R.id.editaccount_area_name);
        addressText = findView(R.id.editaccount_address_name);
        thumbImage = findView(R.id.editaccount_thumb_image);
        certStatusText = findView(R.id.editaccount_verified_status);

        loadingView = findView(R.id.loading_view);
        // Retry is ignored while a load is running, which keeps one request in flight.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (!loading) {
                    loadAccount();
                }
            }
        });

        findView(R.id.editaccount_boundmobile).setOnClickListener(this);
        findView(R.id.editaccount_boundemail).setOnClickListener(this);
        findView(R.id.editaccount_nickname).setOnClickListener(this);
        findView(R.id.editaccount_thumb).setOnClickListener(this);
        findView(R.id.editaccount_sex).setOnClickListener(this);
        findView(R.id.editaccount_birthday).setOnClickListener(this);
        findView(R.id.editaccount_area).setOnClickListener(this);
        findView(R.id.editaccount_address).setOnClickListener(this);
        findView(R.id.editaccount_verified).setOnClickListener(this);
        passwordItem = findView(R.id.editaccount_password);
        passwordItem.setOnClickListener(this);

        verifiedOval = findView(R.id.editaccount_verified_oval);
        verifiedOval.setVisibility(this.verifiedTipVisible ? View.VISIBLE : View.INVISIBLE);

        // Camera permission results from checkPerms arrive in permissionCallback below.
        setPermissionCallback(permissionCallback);
    }


    @Override
    protected void afterViewInit() {
        loadAccount();
    }

    /**
     * Fetches the member by id and, on success, swaps the server record in as the account. Without
     * refreshPending, the form is hidden behind the loading view until the reply arrives.
     */
    private void loadAccount() {
        loading = true;
        if (!refreshPending) {
            loadingView.showLoading();
            scrollView.setVisibility(View.GONE);
        }
        CTMediaCloudRequest.getInstance().getMember(account.getMemberid(), SocialLoginEntity.class, new CmsSubscriber<SocialLoginEntity>(this) {
            @Override
            public void onSuccess(SocialLoginEntity entity) {
                loading = false;
                // A reply without info counts as no data. Like a failure, it only replaces the
                // screen on a non-silent load, so a background refresh never blanks a visible
                // form.
                if (entity != null && entity.getInfo() != null) {
                    account = entity.getInfo();
                    loadingView.hide();
                    scrollView.setVisibility(View.VISIBLE);
                    // The password row is shown only when the server marks the account as bound.
                    // INVISIBLE keeps its space in the layout.
                    if (entity.isBind()) {
                        passwordItem.setVisibility(View.VISIBLE);
                    } else {
                        passwordItem.setVisibility(View.INVISIBLE);
                    }

                    // Labels are redrawn from the new entity before it is stored and broadcast.
                    refreshInfo();
                    saveAccountEntity();
                } else {
                    if (!refreshPending) {
                        loadingView.showNoData();
                    }
                }
                refreshPending = false;

            }

            @Override
            public void onFailure(String error) {
                loading = false;
                if (!refreshPending) {
                    loadingView.showLoadFailed();
                }
                refreshPending = false;

            }
        });

    }

    /**
     * An empty denied list means all requested permissions were granted, so the camera starts with
     * the same stamp-named file as the direct path in showThumbOptions.
     */
    BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
        @Override
        public void noPermission(List<String> deniedPermissions) {
            if (deniedPermissions.size() == 0) {
                MediaUtils.startCamera(EditAccountActivity.this, 600, photoTimestamp + ".jpg");
            } else {
                // Per the Android API, shouldShowRequestPermissionRationale returns false once the
                // user has chosen not to be asked again. In that case the permission dialog is
                // shown, and both of its buttons only close it.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(EditAccountActivity.this, deniedPermissions.get(0))) {
                    ActivityUtils.showPermDialog(EditAccountActivity.this, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    };

    private void showThumbOptions() {
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_camera), getString(R.string.open_gallery), true,
                new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int which) {
                        switch (which) {
                            case 0: //相机
                                // The stamp is set before the permission check, so a camera
                                // launched later from permissionCallback writes to the same file
                                // name.
                                photoTimestamp = System.currentTimeMillis();
                                //权限检查
                                if (checkPerms(new String[]{
                                        Manifest.permission.CAMERA})) {
                                    MediaUtils.startCamera(EditAccountActivity.this, 600, photoTimestamp + ".jpg");
                                }
                                break;
                            case 1:
                                //打开相册
                                MediaUtils.selectImageFromAlbum(activity, 601);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void refreshInfo() {
        // An empty mobile or email shows the "bound" string in place of the value; a present
        // mobile is masked.
        mobileText.setText(TextUtils.isEmpty(account.getMobile()) ? getString(R.string.bound) : maskMobile(account.getMobile()));
        emailText.setText(TextUtils.isEmpty(account.getEmail()) ? getString(R.string.bound) : account.getEmail());
        nicknameText.setText(TextUtils.isEmpty(account.getNickname()) ? "" : account.getNickname());
        sexText.setText(TextUtils.isEmpty(account.getGender()) ? "" : account.getGender());
        birthdayText.setText(formatBirthday(account.getYear(), account.getMonth(), account.getDay()));
        // The province guards the whole expression: with no province the label is empty. Otherwise
        // empty city or area parts are skipped, e.g. "P", "", "A" gives "P-A".
        areaText.setText(TextUtils.isEmpty(account.getProvince()) ? "" : account.getProvince()
                + (TextUtils.isEmpty(account.getCity()) ? "" : "-" + account.getCity())
                + (TextUtils.isEmpty(account.getArea()) ? "" : "-" + account.getArea()));
        addressText.setText(TextUtils.isEmpty(account.getAddress()) ? "" : account.getAddress());
        imageLoader.displayImage(account.getThumb(), thumbImage);
        refreshCertStatus();
    }

    /**
     * Builds a rounded outline badge whose stroke colour matches the text colour for each state: 1
     * verified, -1 failed, 2 waiting, and any other value not certified.
     */
    private void refreshCertStatus() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDimension(R.dimen.DIMEN_4DP));
        switch (account.getCert_state()) {
            case 1://已认证
                drawable.setStroke((int) getResources().getDimension(R.dimen.DIMEN_D5P), getResources().getColor(R.color.color_63B332));
                certStatusText.setTextColor(getResources().getColor(R.color.color_63B332));
                certStatusText.setText(getResources().getString(R.string.verified));
                break;
            case -1://认证失败
                drawable.setStroke((int) getResources().getDimension(R.dimen.DIMEN_D5P), getResources().getColor(R.color.color_d0021b));
                certStatusText.setTextColor(getResources().getColor(R.color.color_d0021b));
                certStatusText.setText(getResources().getString(R.string.certification_failed));
                break;
            case 2:
                drawable.setStroke((int) getResources().getDimension(R.dimen.DIMEN_D5P), getResources().getColor(R.color.color_80AEF3));
                certStatusText.setTextColor(getResources().getColor(R.color.color_80AEF3));
                certStatusText.setText(getResources().getString(R.string.waiting_for_certification));

                break;
            default://未认证
                drawable.setStroke((int) getResources().getDimension(R.dimen.DIMEN_D5P), getResources().getColor(R.color.color_bdbdbd));
                certStatusText.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                certStatusText.setText(getResources().getString(R.string.not_certified));
                break;
        }
        certStatusText.setBackground(drawable);

    }

    /**
     * Keeps the first three characters and everything from index 7 on, e.g. "12345678901" becomes
     * "123****8901". Strings shorter than 11 characters are returned unchanged.
     */
    private String maskMobile(String mobile) {
        if (mobile.length() >= 11) {
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return mobile;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Built before the result code is checked, from whatever photoTimestamp holds at that
        // moment.
        cropOutputUri = Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + photoTimestamp + ".png"));
        String mobile;
        String email;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 600:
                    // The camera wrote its photo to the stamp-named .jpg. It is sent to the crop
                    // step under request 602 with cropOutputUri as the target.
                    MediaUtils.startUCrop(this, 602, Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + photoTimestamp + ".jpg")), cropOutputUri, 1, 1, true);
                    break;
                case 601:
                    //从相册选取
                    MediaUtils.startUCrop(this, 602, data.getData(), cropOutputUri, 1, 1, true);
                    break;
                case 602:
                    //裁剪成功
                    onCropDone();
                    break;

                case 603: //绑定邮箱
                    //更新邮箱
                    refreshPending = true;
                    loadAccount();
                    email = data.getStringExtra("email");
                    account.setEmail(email);
                    emailText.setText(email);
                    saveAccountEntity();

                    break;
                case 604: //绑定手机
                    mobile = data.getStringExtra("mobile");
                    account.setMobile(mobile);
                    // Returned extras are used as given; for a mobile of fewer than 11 characters
                    // maskMobile returns it unchanged.
                    mobileText.setText(maskMobile(mobile));
                    saveAccountEntity();
                    break;
                case 605:
                    // 更新昵称
                    String nickName = data.getStringExtra("nickName");
                    account.setNickname(nickName);
                    nicknameText.setText(nickName);
                    saveAccountEntity();

                    break;
                case 606:
                    //更新性别
                    String sex = data.getStringExtra("sex");
                    // A gender request is sent only when the value differs from the stored one;
                    // otherwise just the current entity is stored again.
                    if (!sex.equals(account.getGender())) {
                        updateGender(sex);
                    }
                    saveAccountEntity();

                    break;

                case 607://更新街道
                    // After storing the address this case runs on into default, which does
                    // nothing.
                    String address = data.getStringExtra("address");
                    account.setAddress(address);
                    addressText.setText(address);
                    saveAccountEntity();

                default:
                    break;
            }
        }
    }

    /**
     * The crop output file is deleted only after saveCroppedImage has decoded it into memory on
     * this thread, so the order matters.
     */
    private void onCropDone() {
        //获取剪切后图片
        saveCroppedImage();

        //删除裁剪输出的图片
        FileUtlis.deleteFile(AppConfig.IMAGE_FLODER_PATH + photoTimestamp + ".png");
    }

    /**
     * 保存剪切后的图片
     */
    private void saveCroppedImage() {
        // The name for the saved copy is a fresh stamp, separate from photoTimestamp, because the
        // crop output file is deleted right after decoding.
        final String timename = System.currentTimeMillis() + "";

        croppedBitmap = null;
        if (cropOutputUri != null) {
            ContentResolver mContentResolver = getContentResolver();
            // The stream is closed by try-with-resources. An IOException or an undecodable image
            // leaves croppedBitmap null, which leads to the failure toast below.
            try (InputStream in = mContentResolver.openInputStream(cropOutputUri)) {
                croppedBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (croppedBitmap != null) {
            // The progress dialog shown here stays up through the upload and is dismissed by
            // uploadThumb's callbacks or by the IOException path.
            progressDialog.show();
            new Thread() {
                public void run() {
                    try {

                        // File writing runs off the UI thread. The bitmap is recycled only after a
                        // successful save, and the upload is started back on the UI thread from
                        // the path built from the same stamp name.
                        ImageLoaderUtil.saveBitmapToFile(EditAccountActivity.this, croppedBitmap, timename);
                        croppedBitmap.recycle();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadThumb(AppConfig.IMAGE_FLODER_PATH + timename + ".png");
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                showToast(R.string.select_photo_fail);
                            }
                        });
                    }
                }
            }.start();

        } else {
            showToast(R.string.select_photo_fail);
        }
    }

    /**
     * Stores the entity locally and posts a LoginAccountEntity login event, so any EventBus
     * subscribers can reload the account.
     */
    private void saveAccountEntity() {
        /**保存到配置*/
        AccountUtils.setAccountEntity(this, account);
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));

    }

    private void showBirthdayPicker() {
        int year, month, day;
        // If any birthday part is empty, the picker opens on today's date from calendar, with the
        // month shifted from 0-based to 1-based. Otherwise the stored strings are parsed with
        // Integer.parseInt.
        if (TextUtils.isEmpty(account.getYear())
                || TextUtils.isEmpty(account.getMonth())
                || TextUtils.isEmpty(account.getDay())) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Integer.parseInt(account.getYear());
            month = Integer.parseInt(account.getMonth());
            day = Integer.parseInt(account.getDay());

        }
        // The dialog and its listener are created once and reused; each call only moves it to the
        // computed date.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this);
            datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Dialog dialog, DatePicker datePicker) {
                    int selectedYear = datePicker.getYear();
                    int selectedMonth = datePicker.getMonth() + 1;
                    int selectedDay = datePicker.getDayOfMonth();
                    //日期晚于当前日期
                    if (selectedYear >= calendar.get(Calendar.YEAR)
                            && (selectedYear != calendar.get(Calendar.YEAR) || selectedMonth >= calendar.get(Calendar.MONTH) + 1)
                            && (selectedYear != calendar.get(Calendar.YEAR) || selectedMonth != calendar.get(Calendar.MONTH) + 1
                            || selectedDay > calendar.get(Calendar.DAY_OF_MONTH))) {
                        showToast(R.string.birthday_lt_nowdate);
                    } else {
                        datePickerDialog.dismissDialog();
                        // Year and day are passed as raw numbers and the month as 1-based.
                        // formatBirthday then pads month and day, e.g. 7 becomes "07".
                        updateBirthday("" + datePicker.getYear(), "" + selectedMonth, "" + datePicker.getDayOfMonth());
                    }
                }

            });

        }
        datePickerDialog.showDate(year, month, day);
    }

    /**
     * Builds "year-MM-DD", with "YYYY", "MM" or "DD" for an empty part and a leading zero for
     * values below 10, e.g. "1990", "3", "" gives "1990-03-DD". A non-numeric month or day makes
     * Integer.parseInt throw.
     */
    private String formatBirthday(String year, String month, String day) {
        String birthday = "";
        if (TextUtils.isEmpty(year)) {
            birthday += "YYYY-";
        } else {
            birthday += year + "-";
        }

        if (TextUtils.isEmpty(month)) {
            birthday += "MM-";
        } else {
            int m = Integer.parseInt(month);
            if (m < 10) {
                birthday += "0" + Integer.parseInt(month) + "-";
            } else {
                birthday += month + "-";
            }
        }
        if (TextUtils.isEmpty(day)) {
            birthday += "DD";
        } else {
            int d = Integer.parseInt(day);
            if (d < 10) {
                birthday += "0" + Integer.parseInt(day);
            } else {
                birthday += day;
            }
        }
        return birthday;
    }

    private void updateBirthday(final String year, final String month, final String day) {
        final String birthday = formatBirthday(year, month, day);
        // The new value is compared with the label as displayed, so picking the date already shown
        // sends no request.
        if (birthday.equals(birthdayText.getText().toString())) {
            return;
        }

        progressDialog.show();
        CTMediaCloudRequest.getInstance().editAccount(account.getMemberid(), "birthday", birthday,
                BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(this) {

                    @Override
                    public void onSuccess(BaseMemberEntity result) {
                        progressDialog.dismiss();
                        // The account fields and the label change only after the server accepts.
                        // On failure the old birthday stays and the error text is toasted.
                        account.setYear(year);
                        account.setMonth(month);
                        account.setDay(day);
                        birthdayText.setText(birthday);
                    }

                    @Override
                    public void onFailure(String error) {
                        progressDialog.dismiss();
                        showToast(error);
                    }
                });
    }

    /**
     * Sends the gender text as given and updates the account and label only on success; a failure
     * shows the server's error.
     */
    private void updateGender(final String gender) {
        progressDialog.show();
        CTMediaCloudRequest.getInstance().editAccount(account.getMemberid(), "gender", gender,
                BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(this) {

                    @Override
                    public void onSuccess(BaseMemberEntity result) {
                        progressDialog.dismiss();
                        account.setGender(gender);
                        sexText.setText(gender);
                    }

                    @Override
                    public void onFailure(String error) {
                        progressDialog.dismiss();
                        showToast(error);
                    }
                });
    }

    /**
     * 更新头像
     */
    private void uploadThumb(String path) {
        // An empty path shows the thumb_isnull toast. The progress dialog from saveCroppedImage is
        // left untouched in that case.
        if (TextUtils.isEmpty(path)) {
            showToast(R.string.thumb_isnull);
            return;
        }
        CTMediaCloudRequest.getInstance().uploadAccountThumb(account.getMemberid(), path, ThumbEntity.class, new UploadSubscriber<ThumbEntity>() {
            @Override
            public void onLoading(long progress, long total) {

            }

            @Override
            public void onFailure(Throwable e) {
                progressDialog.dismiss();
                showToast(R.string.requestfail);
            }

            @Override
            public void onSuccess(ThumbEntity result) {
                progressDialog.dismiss();
                // The server's returned thumb address replaces the account's and is loaded into
                // the avatar view before the entity is stored and broadcast.
                account.setThumb(result.getThumb());
                imageLoader.displayImage(result.getThumb(), thumbImage);
                saveAccountEntity();
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read again here because the verification row click clears it before leaving
        // this screen.
        this.verifiedTipVisible = XmlUtils.getInstance(this).getKeyBooleanValue("isFirstVerified", true);
        verifiedOval.setVisibility(this.verifiedTipVisible ? View.VISIBLE : View.INVISIBLE);
        // Every resume reloads the account unless it is already verified (state 1), so a state
        // such as waiting (2) is refreshed on returning.
        if (account != null && account.getCert_state() != 1) {
            loadAccount();
        }
    }


    /**
     * 显示选择性别的弹框
     */
    private void showSexDialog() {
        // A bottom-anchored dialog whose content is set to the full screen width.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.sex_choose_dialog_layout, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = DeviceUtils.getScreenWidth(this);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three buttons close the dialog. Cancel leaves sex null, so no request is
                // sent.
                dialog.dismiss();
                String sex = null;
                switch (v.getId()) {
                    case R.id.male_text:
                        sex = EditAccountActivity.this.getString(R.string.man);
                        break;
                    case R.id.female_text:
                        sex = EditAccountActivity.this.getString(R.string.woman);
                        break;
                    default:
                        break;
                }
                if (sex != null) {
                    if (!sex.equals(account.getGender())) {
                        updateGender(sex);
                    }
                }
                // This runs for every button, including cancel, and before any gender request has
                // answered, so it stores the account as it stands at that moment.
                saveAccountEntity();
            }
        };
        View maleSex = view.findViewById(R.id.male_text);
        View femaleSex = view.findViewById(R.id.female_text);
        View cancelText = view.findViewById(R.id.cancel_text);
        maleSex.setOnClickListener(listener);
        femaleSex.setOnClickListener(listener);
        cancelText.setOnClickListener(listener);


        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
