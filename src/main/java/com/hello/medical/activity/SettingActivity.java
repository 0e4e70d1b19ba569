/*
 * Sends taps on two rows to the password and phone screens, and runs the logout service from the
 * exit button. During logout a progress dialog is shown. The screen closes only when the service
 * succeeds; on failure the user stays here and sees a toast.
 */
package com.hello.medical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.model.user.UserBSLogout;
import com.oohla.android.common.service.Service;

/**
 * 设置: change password, change phone, log out. Logging out clears the current user, so the
 * personal centre shows itself signed out on resume.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView title;
	private RelativeLayout resetPwdRly, bindPhoneRly;
	private Button exitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		resetPwdRly = (RelativeLayout) findViewById(R.id.resetPwdRly);
		bindPhoneRly = (RelativeLayout) findViewById(R.id.bindPhoneRly);
		exitBtn = (Button) findViewById(R.id.exitBtn);
		title.setText("设置");
		back.setOnClickListener(this);
		resetPwdRly.setOnClickListener(this);
		bindPhoneRly.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.resetPwdRly:
			// These screens open on top of the settings, and going back returns here.
			startActivity(new Intent(mActivity, ResetPwdActivity.class));
			break;
		case R.id.bindPhoneRly:
			startActivity(new Intent(mActivity, BindPhoneActivity.class));
			break;
		case R.id.exitBtn:
			logout();
			break;
		}
	}

	/**
	 * finish is called only in the success handler, so the screen underneath resumes after logout
	 * has completed. A failed logout leaves the settings open so the user can try again.
	 */
	private void logout() {
		showProgressDialog("正在退出,请稍候...");
		UserBSLogout logout = new UserBSLogout(mActivity);
		logout.setOnSuccessHandler(new Service.OnSuccessHandler() {

			@Override
			public void onSuccess(Service service, Object result) {
				hideProgressDialog();
				showToastMessage("已退出登录");
				finish();
			}
		});
		logout.setOnFaultHandler(new Service.OnFaultHandler() {

			@Override
			public void onFault(Service service, Exception ex) {
				hideProgressDialog();
				showToastMessage("退出失败");
			}
		});
		logout.asyncExecute();
	}
}
