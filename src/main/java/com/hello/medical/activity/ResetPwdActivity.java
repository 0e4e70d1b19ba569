/*
 * Changes the current user's password. The form is checked locally and sent through an
 * asynchronous change-password service. On success, the new password is set on the current User
 * and passed to a UserBSSave synchronous execute before the activity closes. The service's result
 * code chooses the message, and only SUCCESS closes the screen.
 */
package com.hello.medical.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.hello.medical.model.user.UserBSChangePassword;
import com.hello.medical.model.user.UserBSSave;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.ResUtil;
import com.oohla.android.utils.StringUtil;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText curPassword, newPassword, confirmPassword;
	private Button submitBtn;
	private TextView title;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpwd_activity);
		init();
	}

	/**
	 * 初始化控件 注册监听
	 */
	private void init() {
		curPassword = (EditText) findViewById(R.id.curPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		confirmPassword = (EditText) findViewById(R.id.confirmPassword);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		title.setText("修改密码");
		submitBtn.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitBtn:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			sendRequest();
			break;
		case R.id.back:
			// Back also hides the keyboard before finishing.
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		}

	}

	/**
	 * 发送修改密码请求到服务器
	 */
	void sendRequest() {
		// The values are not trimmed for the emptiness checks; only the length checks below use
		// the trimmed new password.
		final String curPwd = curPassword.getText().toString();// 原始密码
		final String newPwd = newPassword.getText().toString();// 新密码
		String confirmPwd = confirmPassword.getText().toString();// 确认新密码

		// Checks stop at the first failure, so only one toast appears, in this order: old empty,
		// new empty, trimmed new shorter than 6, longer than 16, confirmation empty, confirmation
		// different. For example, "abc" fails at the under-6 check and a 20-character password at
		// the over-16 check.
		if (curPwd == null || curPwd.length() <= 0) { // 判断是否为空
			Toast.makeText(mActivity, "旧密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (newPwd == null || newPwd.length() <= 0) { // 判断是否为空
			Toast.makeText(mActivity, "新密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (newPwd.trim().length() < 6) {
			Toast.makeText(mActivity, getString(
								ResUtil.getStringId(mActivity,
										"input_password_limit_less")), Toast.LENGTH_SHORT).show();
			return;
		} else if (newPwd.trim().length() > 16) {
			Toast.makeText(mActivity, getString(
							ResUtil.getStringId(mActivity,
									"password_limit_tips")), Toast.LENGTH_SHORT).show();
			return;
		} else if (confirmPwd == null || confirmPwd.length() <= 0) {
			Toast.makeText(mActivity, "请再次输入密码", Toast.LENGTH_SHORT).show();
			return;
		} else if (!confirmPwd.equals(newPwd)) {
			Toast.makeText(mActivity, "新密码输入不一致", Toast.LENGTH_SHORT).show();
			return;
		}

		final UserBSChangePassword changePassword = new UserBSChangePassword(
				mActivity,
				NMApplicationContext.getInstance().getCurrentUser().getUid(),
				curPwd, newPwd, "1", "", "");

		showProgressDialog("正在提交,请稍候...");
		changePassword.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Service service, Object o) {
				hideProgressDialog();
				// The result is cast directly to Integer; a result of another type throws
				// ClassCastException here.
				Integer result = (Integer) o;
				String msg;
				switch (result) {
					case UserBSChangePassword.SUCCESS:
						msg =  ResUtil.getString(mActivity, "edit_change_success");
						showToastMessage(msg);
						User user = NMApplicationContext.getInstance().getCurrentUser();
						if (!StringUtil.isNullOrEmpty(newPwd)) {
							// The in-memory user is updated first so that the save call below
							// carries the new password with it.
							user.setPass(newPwd);
							UserBSSave userBSSave = new UserBSSave(mActivity, user);
							try {
								userBSSave.syncExecute();
							} catch (Exception e) {
								// A failure in the save is only logged, and the activity still
								// finishes.
								LogUtil.error("Change user head image and save fault", e);
							}
						}
						finish();
						// Return rather than break skips the shared showToastMessage after the
						// switch, since the success toast was already shown.
						return;
					case UserBSChangePassword.INVALID_PASSWORD:
						msg = getString(R.string.invalid_old_password);
						break;
					case UserBSChangePassword.INVALID_NEW_PASSWORD:
						msg = getString(R.string.invalid_new_password);
						break;
					// Any other code gets the generic request-failed message and the form stays
					// open for another try.
					default:
						msg = getString(R.string.request_failed);
						break;
				}
				showToastMessage(msg);
			}
		});
		changePassword.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception e) {
				hideProgressDialog();
				// The form is kept, so the user can resubmit once the service is reachable.
				showToastMessage("修改失败，请您稍后再试");
			}
		});
		changePassword.asyncExecute();
	}

}
