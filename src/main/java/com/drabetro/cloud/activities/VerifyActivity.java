/*
 * Runs an SMS code check on the signed-in account's mobile, or in a second mode shows only the
 * nickname row and tips. The intent's title extra picks the mode, and initView sets the visible
 * views from it. Tapping the code text validates the number, passes it through CaptchaDialog and
 * then requestCaptcha. On success, requestCaptcha starts a two-minute CodeCountDownTimer that
 * locks the code text. Tapping next sends the entered code through verifyCode and opens
 * ConfirmCancellationActivity on a success message, while PhoneTextWatcher restyles the next
 * button and the clear icon as the input fills or empties.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CheckPhone;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.cloud.views.CaptchaDialog;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

public class VerifyActivity extends BaseActivity {

    private TitleView titleView;
    private TextView codeTipsText;
    private TextView phoneNumText;
    private TextView verifyCodeText;
    private CodeCountDownTimer codeTimer;
    private TextView nextText;
    private TextView tipsText;
    private TextView nicknameText;
    private RelativeLayout codeLayout, nicknameLayout;
    private View lineView;
    private ImageView cleanImageView;
    private EditText phoneEditText;
    private Dialog progressDialog;
    /**
     * Stays 0 when the extra is missing; only 1 and 2 change views in initView, so any other value
     * keeps the layout's own visibilities.
     */
    private int mode = 0;
    /**
     * Read once in initData; it is the number displayed on screen and the one submitVerifyCode
     * sends with the code.
     */
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_verify;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mode = getIntent().getIntExtra("title", 0);
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        mobile = AccountUtils.getAccountEntity(this).getMobile();
    }


    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        // 120000 ms with a 1000 ms interval gives a two-minute lockout that ticks once a second.
        codeTimer = new CodeCountDownTimer(120000, 1000);
        codeTipsText = (TextView) findViewById(R.id.txt_code_tips);
        phoneNumText = (TextView) findViewById(R.id.txt_phone_num);
        verifyCodeText = (TextView) findViewById(R.id.txt_verify_code);
        verifyCodeText.setOnClickListener(this);
        nextText = (TextView) findViewById(R.id.txt_next);
        nextText.setOnClickListener(this);
        tipsText = (TextView) findViewById(R.id.txt_tips);
        nicknameText = (TextView) findViewById(R.id.txt_nickname);
        codeLayout = (RelativeLayout) findViewById(R.id.rl_code);
        lineView = findViewById(R.id.line);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rl_nickname);
        cleanImageView = (ImageView) findViewById(R.id.iv_clean);
        cleanImageView.setOnClickListener(this);
        phoneEditText = (EditText)  findView(R.id. et_phone);

        if(mode==1){
            titleView.setTitle(R.string.account_verify);
            nicknameLayout.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
            codeTipsText.setVisibility(View.VISIBLE);
            phoneNumText.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            nextText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.INVISIBLE);
        }else if(mode==2){
            titleView.setTitle(R.string.verify);
            codeTipsText.setVisibility(View.GONE);
            phoneNumText.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            nextText.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            nicknameLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
        }

        //addListener
        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher();
        phoneEditText.addTextChangedListener(phoneTextWatcher);

    }

    @Override
    protected void afterViewInit() {
       // formatPhone needs at least 7 characters, so a null or shorter number is shown as it is.
       String phone = mobile != null && mobile.length() >= 7 ? formatPhone(mobile) : mobile;
        phoneNumText.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_verify_code:
                // This local shadows the field and re-reads the mobile from the stored account at
                // click time.
                String mobile = AccountUtils.getAccountEntity(this).getMobile();
                sendVerificationCode(mobile);
                break;
            case R.id.rl_nickname:
                startActivity(new Intent(this,ConfirmCancellationActivity.class));
                break;
            case R.id.txt_next:

                submitVerifyCode();
                break;
            case R.id. iv_clean:
                phoneEditText.setText("");
                break;
            default:
                break;
        }
    }

    //手机号格式化
    public String formatPhone(String phone){

        // Splits the number into 3, 4 and the rest, so 13812345678 becomes 138 1234 5678; a
        // 7-character input ends with a trailing space, and a shorter one would throw, which is
        // why afterViewInit checks the length.
        return phone.substring(0, 3) + " " + phone.substring(3 ,7) + " " +  phone.substring(7);

    }


    @Override
    protected void onDestroy() {
        // Cancelling first stops any further tick from touching verifyCodeText once the activity
        // is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * 发送短信验证码
     */
    private void sendVerificationCode(final String phone) {
        // Both checks return before any dialog appears, so the progress dialog is only raised for
        // a number that passes them.
        if (StringUtils.isEmpty(phone)) {
            showToast(R.string.input_phonenum);
            return;
        }

        if (!StringUtils.isMobileNO(phone)){
            showToast(R.string.input_valid_phonenum);
            return;
        }

        // The progress dialog is shown before the captcha dialog. Cancelling and showing the
        // picture dismiss it here, and requestCaptcha dismisses it on success or failure.
        progressDialog.show();
        new CaptchaDialog(activity, R.style.custom_dialog, phone).setCallback(new CaptchaDialog.CaptchaCallback() {
            @Override
            public void onNoCaptchaRequired() {
                // With no captcha the request goes out with a null captcha, and the progress dialog
                // stays up until requestCaptcha finishes.
                requestCaptcha(null, phone);
            }

            @Override
            public void onCancel() {
                progressDialog.dismiss();
            }

            @Override
            public void onCaptchaShown() {
                progressDialog.dismiss();
            }

            @Override
            public void onCaptchaEntered(String captcha) {
                // The progress dialog was dismissed when the captcha picture appeared, so it is
                // raised again for the SMS request.
                progressDialog.show();
                requestCaptcha(captcha, phone);
            }
        });

    }

    /**
     * 请求短信验证码
     */
    private void requestCaptcha(String picCode, String phone) {
        // picCode is null when no captcha was needed; both callbacks dismiss the progress dialog
        // whichever path led here.
        CTMediaCloudRequest.getInstance().requestMemberCaptcha2(phone, picCode, VerificationCodeEntity.class, new CmsSubscriber<VerificationCodeEntity>(activity) {
            @Override
            public void onSuccess(VerificationCodeEntity verificationCodeEntity) {
                progressDialog.dismiss();
                // The countdown's ticks keep verifyCodeText unclickable until onFinish restores
                // it.
                codeTimer.start();
            }


            @Override
            public void onFailure(String msg) {
                progressDialog.dismiss();
                VerifyActivity.this.showToast(msg);
            }
        });
    }

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (verifyCodeText != null) {
                // Restores the original label, the blue color and clickability so that another
                // code can be requested.
                verifyCodeText.setText("获取短信验证码");
                verifyCodeText.setTextColor(getResources().getColor(R.color.color_4a90e2));
                verifyCodeText.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (verifyCodeText != null) {
                verifyCodeText.setClickable(false);
                verifyCodeText.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                // Subtracting 1 before the integer division rounds exact seconds down, so 120000
                // shows 119s, 5000 shows 4s and 1000 shows 0s.
                verifyCodeText.setText((millisUntilFinished - 1) / 1000 + "s后重新获取");
            }
        }
    }

    //校验验证码
    private void submitVerifyCode() {

        // The trimmed text of phoneEditText is sent as the code, together with the mobile field
        // read in initData.
        CTMediaCloudRequest.getInstance().verifyCode(mobile, phoneEditText.getText().toString().trim(), CheckPhone.class, new CmsSubscriber<CheckPhone>(this) {


            @Override
            public void onSuccess(CheckPhone checkPhone) {
                // Only a message equal to success opens ConfirmCancellationActivity; any other
                // message and a failed request show the same toast and leave this screen open.
                if(checkPhone.getMessage().equals("success")){
                    Intent intent = new Intent(VerifyActivity.this ,ConfirmCancellationActivity.class);
                    VerifyActivity.this.startActivity(intent);
                }else{
                    ToastUtils.show(VerifyActivity.this ,"验证失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(VerifyActivity.this ,"验证失败");
            }
        });

    }

    //手机号输入框textWatcher
   class PhoneTextWatcher implements TextWatcher{

       @Override
       public void beforeTextChanged(CharSequence s, int start, int count, int after) {

       }

       @Override
       public void onTextChanged(CharSequence s, int start, int before, int count) {

       }

       @Override
       public void afterTextChanged(Editable s) {
          // A non-empty field shows the clear icon and the line and gives next its gradient style;
          // an empty field hides both and greys next out again.
          if(phoneEditText.length() > 0){
               cleanImageView.setVisibility(View.VISIBLE);
               nextText.setBackgroundResource(R.drawable.gradient_agree);
               nextText.setTextColor(getResources().getColor(R.color.color_ffffff));
              lineView.setVisibility(View.VISIBLE);

            }else{
               cleanImageView.setVisibility(View.INVISIBLE);
               nextText.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
               nextText.setTextColor(getResources().getColor(R.color.color_aaaaaa));
              lineView.setVisibility(View.INVISIBLE);
            }
       }
   }

}
