/*
 * Registers a new member with a phone number, password and SMS verification code. Getting a code
 * goes through CaptchaDialog, whose callbacks decide whether a captcha ticket goes with the SMS
 * request; a successful send starts a 90-second countdown on the shared Handler. The text, focus
 * and check listeners keep the register button's look in step with the fields and checkbox.
 * doRegister checks every input again and also needs the separate agreed flag. A successful
 * registration stores the returned account, sets RESULT_OK and finishes.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.cloud.views.CaptchaDialog;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.widget.ActionDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * 
 * 注册页面
 * 
 */
public class RegistActivity extends BaseActivity implements TextWatcher,
		View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText codeEdit;
	private TextView getCodeButton;
	private Button registButton;
	private CheckBox agreeCheck;

	/**
	 * Seconds left before another code may be requested; startCountdown counts it down from 90 to
	 * 0.
	 */
	private int countdown;
	private Handler handler;
	private Dialog progressDialog;

	private ImageView agreeIcon;
	private TextView agreementText;
	/**
	 * Set only by the agree icon or by a result code of 100, not by the checkbox; doRegister
	 * checks this flag.
	 */
	private boolean agreed = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_sel:
				// Each tap flips the flag; only a change to agreed opens the user agreement
				// screen, with title 1, and no result is awaited.
				agreed = !agreed;
				agreeIcon.setImageResource(agreed ? R.drawable.sel : R.drawable.unsel);
				if (agreed) {
					Intent i = new Intent(RegistActivity.this, UserAgreementPrivacyActivity.class);
					i.putExtra("register", true);
					i.putExtra("title", 1);
					startActivity(i);
				}
				break;
			case R.id.regist_get_verification_code:
				requestVerificationCode();
				break;
			case R.id.register_user_agreement:
				Intent intent = new Intent(this, PrivacyActivity.class);
				intent.putExtra("isUserAgreement", true);
				startActivity(intent);
				AnimationUtil.setActivityAnimation(this, 0);
				break;
			case R.id.regist_bt:
				doRegister();
				break;
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		handler = new Handler();
		progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
	}

	@Override
	protected void initView() {
		TitleView titleView = (TitleView) findView(R.id.title_view);

		titleView.setTitle(R.string.regist);
		agreeIcon = (ImageView) findViewById(R.id.iv_sel);
		agreeIcon.setOnClickListener(this);
		agreementText = (TextView) findView(R.id.txt_agreement_tactics);
		SpannableStringBuilder agreementPrefix = new SpannableStringBuilder("已阅读并同意");
		SpannableStringBuilder userAgreementLink = makeAgreementLink("《用户协议》", getResources().getColor(R.color.color_4a90e2));
		SpannableStringBuilder privacyLink = makeAgreementLink("《隐私策略》", getResources().getColor(R.color.color_4a90e2));
		// A transparent highlight keeps a tapped link from drawing a coloured background.
		agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
		agreementText.setText(agreementPrefix.append(userAgreementLink).append("与").append(privacyLink));
		// LinkMovementMethod is what makes the ClickableSpans in this text respond to taps.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		phoneEdit = (EditText) findView(R.id.regist_phonenum);
		phoneEdit.addTextChangedListener(this);
		phoneEdit.setOnFocusChangeListener(this);
		// The tag holds the id of the underline view under this field, which updateFieldLine looks
		// up on focus changes; every field with this focus listener needs such a tag.
		phoneEdit.setTag(R.id.regist_phonenum_line);

		passwordEdit = (EditText) findView(R.id.regist_password);
		passwordEdit.addTextChangedListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		passwordEdit.setTag(R.id.regist_password_line);

		codeEdit = (EditText) findView(R.id.regist_verification_code);
		codeEdit.addTextChangedListener(this);
		codeEdit.setOnFocusChangeListener(this);
		codeEdit.setTag(R.id.regist_verification_code_line);

		getCodeButton = (TextView) findView(R.id.regist_get_verification_code);
		getCodeButton.setOnClickListener(this);

		registButton = (Button) findView(R.id.regist_bt);
		registButton.setOnClickListener(this);

		TextView protocolTextView = (TextView) findView(R.id.register_user_agreement);
		protocolTextView.setText(Html.fromHtml(getString(R.string.user_agreement_desc)));
		protocolTextView.setOnClickListener(this);

		agreeCheck = (CheckBox) findView(R.id.cb_register);
		agreeCheck.setOnCheckedChangeListener(this);

		// Sets the button's first look while all fields are still empty.
		updateRegistButton();
	}

	private void updateRegistButton() {
		// Active only when phone, password and code are all non-empty and the checkbox is ticked;
		// runs on every text change and check change.
		boolean enabled = !TextUtils.isEmpty(phoneEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText()) &&
				!TextUtils.isEmpty(codeEdit.getText()) && agreeCheck.isChecked();
		ButtonStateUtils.setActiveState(this, registButton, enabled);
	}

	private void updateFieldLine(View v, boolean focus) {
		View line = findViewById((Integer) v.getTag());
		ButtonStateUtils.setActiveState(this, line, focus);
	}

	private void requestVerificationCode() {
		String phone = phoneEdit.getText().toString().trim();
		// Checked before anything is shown, so an empty or malformed number never reaches the
		// captcha step.
		if (StringUtils.isEmpty(phone)) {
			showToast(R.string.input_phonenum);
			return;
		}
		if (!StringUtils.isMobileNO(phone)) {
			showToast(R.string.input_valid_phonenum);
			return;
		}
		// The captcha callbacks drive this dialog: onCaptchaShown hides it while the user types,
		// onCaptchaEntered shows it again, and onCancel hides it and re-enables the button.
		progressDialog.show();
		CaptchaDialog captchaDialog = new CaptchaDialog(activity, R.style.custom_dialog, phone);
		captchaDialog.setCallback(new CaptchaDialog.CaptchaCallback() {
			@Override
			public void onNoCaptchaRequired() {
				getCodeButton.setEnabled(false);
				getCodeButton.setTextColor(getResources().getColor(R.color.color_8c8c8c));
				// A null ticket sends the SMS request without a captcha answer.
				requestSmsCode(null, phone);
			}

			@Override
			public void onCaptchaShown() {
				progressDialog.dismiss();
			}

			@Override
			public void onCancel() {
				progressDialog.dismiss();
				getCodeButton.setEnabled(true);
				getCodeButton.setTextColor(getResources().getColor(R.color.color_0a78cd));
			}

			@Override
			public void onCaptchaEntered(String ticket) {
				progressDialog.show();
				getCodeButton.setEnabled(false);
				getCodeButton.setTextColor(getResources().getColor(R.color.color_8c8c8c));
				requestSmsCode(ticket, phone);
			}
		});
	}

	private void requestSmsCode(String ticket, final String phone) {
		CTMediaCloudRequest.getInstance().requestMemberCaptcha(phone, ticket, VerificationCodeEntity.class,
				new CmsSubscriber<VerificationCodeEntity>(activity) {
					@Override
					public void onSuccess(VerificationCodeEntity data) {
						progressDialog.dismiss();
						// Starting at 90, the label shows 90, 89 … 1 at one-second steps, and the
						// button is re-enabled about 90 seconds later.
						countdown = 90;
						startCountdown();
					}

					@Override
					public void onFailure(String error) {
						progressDialog.dismiss();
						showToast(error);
						// On failure the button is re-enabled at once instead of waiting for a
						// countdown.
						getCodeButton.setEnabled(true);
						getCodeButton.setTextColor(getResources().getColor(R.color.color_0a78cd));
					}
				});
	}

	private void startCountdown() {
		if (countdown > 0) {
			getCodeButton.setText(String.format(getString(R.string.after_seconds_reacquire), countdown));
			// Each tick reschedules itself; the chain ends when countdown reaches 0 or when
			// onDestroy clears the Handler.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					countdown--;
					startCountdown();
				}
			}, 1000);
		} else {
			getCodeButton.setEnabled(true);
			getCodeButton.setTextColor(getResources().getColor(R.color.color_0a78cd));
			getCodeButton.setText(R.string.get_verification_code);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Removing all callbacks stops a running countdown from touching views after the
			// activity is gone.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on the result code alone, so any child screen that returns 100 marks the
		// agreement as accepted.
		if (resultCode == 100) {
			agreed = true;
			agreeIcon.setImageResource(R.drawable.sel);
		}
	}

	private void doRegister() {
		String phone = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String verificationCode = codeEdit.getText().toString().trim();

		// Checks run in this order and stop at the first failure: empty phone, empty password and
		// empty code, then phone format, then a password of at least 6 characters (e.g. "12345" is
		// rejected), then the agreed flag.
		if (StringUtils.isEmpty(phone)) {
			showToast(R.string.input_phonenum);
			return;
		}
		if (StringUtils.isEmpty(password)) {
			showToast(R.string.input_password);
			return;
		}
		if (StringUtils.isEmpty(verificationCode)) {
			showToast(R.string.input_verificationcode);
			return;
		}
		if (!StringUtils.isMobileNO(phone)) {
			showToast(R.string.input_valid_phonenum);
			return;
		}
		if (!StringUtils.isMobileNO(phone)) {
			showToast(R.string.input_valid_phonenum);
			return;
		}
		if (password.length() < 6) {
			showToast(R.string.password_gt_six);
			return;
		}
		if (!agreed) {
			showAgreementDialog();
			return;
		}
		// Avoids showing the dialog twice if it is already up.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		CTMediaCloudRequest.getInstance().memberRegist(phone, password, verificationCode, AccountEntity.class,
				new CmsSubscriber<AccountEntity>(this) {
					@Override
					public void onSuccess(AccountEntity accountEntity) {

						progressDialog.dismiss();
						ToastUtils.show(RegistActivity.this, R.string.register_successfully);
						// The new account is stored before RESULT_OK is set and the screen
						// finishes.
						AccountUtils.setAccountEntity(RegistActivity.this, accountEntity);
						setResult(RESULT_OK);
						ActivityUtils.getIntegarl(RegistActivity.this, "SYS_REGISTER");
						finishActi(RegistActivity.this, 1);
					}

					@Override
					public void onFailure(String error) {
						progressDialog.dismiss();
						showToast(error);
					}
				});
	}

	@Override
	protected void afterViewInit() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aty_regist;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateRegistButton();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		updateFieldLine(v, hasFocus);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// updateRegistButton below then applies the full rule, which also needs all three
			// fields filled.
			registButton.setEnabled(true);
		}else{
			registButton.setEnabled(false);
		}
		updateRegistButton();
	}

	@Override
	protected void setWindowFlag() {
		super.setWindowFlag();
		// FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	}

	private SpannableStringBuilder makeAgreementLink(final String text, final int color) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent i = new Intent(RegistActivity.this, UserAgreementPrivacyActivity.class);
				i.putExtra("register", true);
				// The link text chooses the title extra: 1 for the user agreement link, 2 for the
				// other link.
				if (text.equals("《用户协议》")) {
					i.putExtra("title", 1);
				} else {
					i.putExtra("title", 2);
				}
				// Starts the agreement screen with request code 100; onActivityResult looks for
				// result code 100 to set agreed.
				startActivityForResult(i, 100);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.setColor(color);
			}
		}, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	private void showAgreementDialog() {
		final ActionDialog dialog = new ActionDialog(this);
		// Back cannot dismiss it; the close, cancel and confirm controls each only cancel the
		// dialog, and doRegister has already returned without registering.
		dialog.setCancelable(false);
		dialog.getCloseView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
