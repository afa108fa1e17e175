package com.drabetro.cloud.views;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.widget.BaseRoundDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Picture check before an SMS code is sent to a phone number. Setting the callback starts it:
 * the server is asked whether this number needs a picture code (member/needcaptcha, answering
 * {@code {"need": true|false, "image": "<picture url>"}}). If not, the callback hears
 * onNoCaptchaRequired at once. Otherwise the dialog shows the picture; the typed code is checked
 * with member/checkcaptcha and, when right, handed to onCaptchaEntered for the SMS request. A wrong
 * code shows a new picture; tapping the picture also shows a new one.
 */
public class CaptchaDialog extends BaseRoundDialog {

    private final Context context;
    private final String phone;
    private CaptchaCallback callback;

    private ImageView imageView;
    private EditText codeEdit;
    private TextView errorView;
    private String imageUrl;
    private boolean checking;

    public CaptchaDialog(Context context, int themeResId, String phone) {
        super(context, themeResId);
        this.context = context;
        this.phone = phone;
        setCancelable(false);
        buildContent();
    }

    /**
     * Sets the callback and starts the check described above.
     */
    public void setCallback(CaptchaCallback callback) {
        this.callback = callback;
        CTMediaCloudRequest.getInstance().needCaptcha(phone, JSONObject.class, new CmsSubscriber<JSONObject>(context) {
            @Override
            public void onSuccess(JSONObject result) {
                if (result == null || !result.getBooleanValue("need")) {
                    CaptchaDialog.this.callback.onNoCaptchaRequired();
                    return;
                }
                imageUrl = result.getString("image");
                loadImage();
                show();
                CaptchaDialog.this.callback.onCaptchaShown();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                CaptchaDialog.this.callback.onCancel();
            }
        });
    }

    private void buildContent() {
        LinearLayout root = createPanel(context);
        int padding = dp(context, 20);
        root.setPadding(padding, padding, padding, 0);

        TextView title = new TextView(context);
        title.setText("请输入图形验证码");
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout codeRow = new LinearLayout(context);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        codeEdit = new EditText(context);
        codeEdit.setHint("验证码");
        codeEdit.setSingleLine(true);
        codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        codeRow.addView(codeEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundColor(0xFFF2F2F2);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
            }
        });
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dp(context, 100), dp(context, 40));
        imageParams.leftMargin = dp(context, 10);
        codeRow.addView(imageView, imageParams);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = dp(context, 16);
        root.addView(codeRow, rowParams);

        errorView = new TextView(context);
        errorView.setTextColor(0xFFE64340);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorView.setVisibility(View.GONE);
        root.addView(errorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", 0xFF999999);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        TextView confirm = button(context, "确定", 0xFF0A78CD);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(context, 12);
        root.addView(buttons, buttonsParams);

        setPanel(root, 0.8f);
    }

    /**
     * Loads the picture again; the time parameter makes the server draw a fresh one.
     */
    private void loadImage() {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        String separator = imageUrl.contains("?") ? "&" : "?";
        ImageLoader.getInstance().displayImage(imageUrl + separator + "t=" + System.currentTimeMillis(), imageView);
    }

    private void checkCode() {
        final String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showError("请输入图形验证码");
            return;
        }
        if (checking) {
            return;
        }
        checking = true;
        CTMediaCloudRequest.getInstance().confirmPictureVerificationCode(phone, code, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String result) {
                // The raw answer comes back here whatever its state, so the state is read here.
                JSONObject answer = null;
                try {
                    answer = JSONObject.parseObject(result);
                } catch (Exception e) {
                    // Not JSON: counts as a wrong code.
                }
                if (answer == null || !answer.getBooleanValue("state")) {
                    onFailure(answer == null ? null : answer.getString("error"));
                    return;
                }
                checking = false;
                dismiss();
                if (callback != null) {
                    callback.onCaptchaEntered(code);
                }
            }

            @Override
            public void onFailure(String message) {
                checking = false;
                showError(TextUtils.isEmpty(message) ? "验证码错误" : message);
                codeEdit.setText("");
                loadImage();
            }
        });
    }

    private void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    public interface CaptchaCallback {

        /**
         * The number needs no picture code: the SMS code can be asked for without one.
         */
        void onNoCaptchaRequired();

        /**
         * The dialog with the picture is on screen.
         */
        void onCaptchaShown();

        /**
         * The check ended without a code: the user cancelled, or the server could not be asked.
         */
        void onCancel();

        /**
         * The typed code was checked and is right; it goes with the SMS request.
         */
        void onCaptchaEntered(String captcha);
    }
}
