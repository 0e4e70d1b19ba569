/*
 * Resets the account password from a phone number, a verification code and a new password, using
 * UserBSChangePassword with different argument sets for requesting a code and for submitting.
 * Tapping the code view requests a code; on success a once-a-second Timer posts messages to
 * timerHandler, which counts down on the main thread and keeps the view disabled until the count
 * runs out. Tapping the submit button validates the three fields and sends the change; the
 * returned code picks the message, and only success closes the screen. onDestroy cancels the timer
 * so it stops ticking once the screen is destroyed.
 */
package com.hello.medical.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.model.user.UserBSChangePassword;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.ResUtil;
import com.oohla.android.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private boolean agreed = true;
	private TextView title, code;
	private EditText  number, password;
	private ImageView back;
	private Button registerBtn;
	private EditText phone;
	
	/**
	 * timer is shared by setTimer, timerHandler and onDestroy; it stays null until the first code
	 * request succeeds.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * Seconds left in the resend countdown; it reads 60 right after a code is sent and is put back
	 * to 60 when the countdown ends.
	 */
	private int count = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd_activity);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		code = (TextView) findViewById(R.id.code);
		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		number = (EditText) findViewById(R.id.number);
		registerBtn = (Button) findViewById(R.id.registerBtn);
		title.setText("找回密码");
		back.setOnClickListener(this);
		code.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The keyboard is hidden through the tapped view's window, which is there even when no
		// field has the focus; the same call is repeated in each case.
		case R.id.back:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.code:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			getValidateCode();
			break;
		case R.id.registerBtn:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			// The fields are trimmed here, so send compares lengths without surrounding spaces.
			String phoneStr = phone.getText().toString().trim();
			String passwordStr = password.getText().toString().trim();
			String numberStr = number.getText().toString().trim();
			send(phoneStr,passwordStr,numberStr);
			break;
		default:
			break;
		}
	}
	/**
	 * 提交
	 * @param phoneStr
	 * @param passwordStr
	 * @param numberStr
	 */
	private void send(String phoneStr, String passwordStr,
			String numberStr) {
		// Checks run in order: phone, code, then a password that is present and 6 to 16 characters
		// long; only the first failure is reported. For example, a 5-character password gets the
		// too-short message and a 17-character one the too-long message.
		if (phoneStr == null || phoneStr.length() <= 0) {
			Toast.makeText(mActivity, "电话号码不能为空", Toast.LENGTH_SHORT).show();
		} else if (numberStr == null || numberStr.length() <= 0) {
			Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
		}else if (passwordStr == null || passwordStr.length() <= 0) {
			Toast.makeText(mActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (passwordStr.trim().length() < 6) {
			Toast.makeText(mActivity, getString(ResUtil.getStringId(mActivity, "input_password_limit_less")), Toast.LENGTH_SHORT).show();
		} else if (passwordStr.trim().length() > 16) {
			Toast.makeText(mActivity, getString(ResUtil.getStringId(mActivity, "password_limit_tips")), Toast.LENGTH_SHORT).show();
		} else {
			// The first two string arguments are empty; the call carries the new password, phone
			// and code, with "2" in the fourth place where the code request below uses "3".
			UserBSChangePassword changePassword = new UserBSChangePassword(mActivity, "", "", passwordStr, "2", phoneStr, numberStr);
			
			showProgressDialog("正在提交,请稍候...");
			
			changePassword.setOnSuccessHandler(new Service.OnSuccessHandler() {

				@Override
				public void onSuccess(Service service, Object o) {

					hideProgressDialog();
					// The result is cast to Integer and unboxed by the switch, so a null result
					// would throw here.
					Integer result = (Integer) o;
					String msg = "";
					switch (result) {
						// Success returns early so the shared toast below is skipped; every other
						// code ends in one message, with 303 given its own text and unknown codes
						// a generic failure.
						case UserBSChangePassword.SUCCESS:
							showToastMessage(ResUtil.getString(mActivity, "edit_change_success"));
							finish();
							return;
						case UserBSChangePassword.INVALID_PASSWORD:
							msg = getString(R.string.invalid_old_password);
							break;
							
						case UserBSChangePassword.INVALID_NEW_PASSWORD:
							msg = getString(R.string.invalid_new_password);
							break;
						case 303:
							msg = "验证码错误";
							break;
						default:
							msg = getString(R.string.request_failed);
					}

					showToastMessage(msg);

				}

			});

			changePassword.setOnFaultHandler(new Service.OnFaultHandler() {

				@Override
				public void onFault(Service service, Exception e) {
					hideProgressDialog();
					showToastMessage("修改失败，请您稍后再试");
				}

			});

			changePassword.asyncExecute();
		}
	}
	
	/**
	 * 验证码获取
	 */
	private void getValidateCode(){
		String phoneStr = phone.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(phoneStr)) {
			Toast.makeText(mActivity, "电话号码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Only the phone is filled in for this request; the success callback switches on the
			// returned code, and 204 is reported as an unregistered number.
			UserBSChangePassword changePassword = new UserBSChangePassword(mActivity, "", "", "", "3", phoneStr, "");
			
			changePassword.setOnSuccessHandler(new Service.OnSuccessHandler() {
										
										@Override
										public void onSuccess(Service arg0, Object arg1) {
											
											int resultCode = (Integer) arg1;
											switch (resultCode) {
											case 100: {
												Toast.makeText(mActivity, ResUtil.getString(mActivity, "verification_has_sending"), Toast.LENGTH_SHORT).show();
												// The countdown starts and the view is disabled at
												// once showing 60 seconds, since the first timer
												// tick comes one second later.
												setTimer();
												code.setText("(" + count + ")" + ResUtil.getString(mActivity, "second_text") + ResUtil.getString(mActivity,"get_inspect_code_again"));
												code.setEnabled(false);
												break;
											}
											case 204: {

												Toast.makeText(mActivity, "手机号未注册", Toast.LENGTH_SHORT).show();
												break;

											}
											default: {

												Toast.makeText(mActivity, "获取验证码失败，请稍后重试...", Toast.LENGTH_SHORT).show();

											}

											}

										}
									});
			
			changePassword.setOnFaultHandler(new Service.OnFaultHandler() {

				@Override
				public void onFault(Service arg0, Exception arg1) {
					Toast.makeText(mActivity, "获取验证码失败，请稍后重试...",Toast.LENGTH_SHORT).show();
				}
			});
			changePassword.asyncExecute();

			
		}	
	}
	
	private void setTimer() {
		timer = new Timer(true);
		timerTask = new TimerTask() {

			@Override
			public void run() {
				timerHandler.sendEmptyMessage(-1001);
			}
		};
		// Ticks run on the timer's own daemon thread, so they only post message -1001 and leave
		// every view change to timerHandler, which was created on the main thread.
		timer.schedule(timerTask, 1000, 1000);

	}
	
	private final Handler timerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == -1001) {
				// Worked through: after 60 ticks count is 0 and the view shows (0); the 61st tick
				// makes it -1, which resets it to 60, re-enables the view and cancels the timer.
				count--;
				if (count < 0) {
					count = 60;
					code.setText(getString(ResUtil.getStringId(mActivity, "get_inspect_code_again")));
					code.setEnabled(true);
					timer.cancel();
				} else if (code != null) {
					code.setText("(" + count + ")" + ResUtil.getString(mActivity, "second_text")
							+ ResUtil.getString(mActivity,"get_inspect_code_again"));
				}

			}
		}
	};

}
