/*
 * Shows the login form, fills it from values kept in private shared preferences, checks the phone
 * number and password, and submits them through an asynchronous login service. onCreate reads the
 * preferences before init builds the views, so init can fill the fields from userName and pwd. On
 * a result code of 100, the activity saves the username and removes the stored password entry. It
 * then starts a second login to the EMClient chat server with the current user's uid plus a fixed
 * suffix, and finishes without waiting for that callback. Any other code shows an error dialog.
 */
package com.hello.medical.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.BaseActivity;
import com.hello.medical.MyApplication;
import com.hello.medical.R;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.hello.medical.model.user.UserBSLogin;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.ResUtil;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 登录模块
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView title;
	private EditText phoneEdt, passwordEdt;
	private Button loginBtn;
	private TextView register, forget_password;
	private List<NameValuePair> params;
	/**
	 * Name of the private preferences file that holds the "username" key and the "passWord" key;
	 * the "passWord" key is read at startup and removed on every successful login.
	 */
	public static final String PRERFERENCE_NAME = "last_username";
	private static String TAG = "LoginActivity"; // tag

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// Must run before init, because init reads userName and pwd to fill the fields.
		getLastUsername();
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		register = (TextView) findViewById(R.id.register);
		forget_password = (TextView) findViewById(R.id.forget_password);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		phoneEdt = (EditText) findViewById(R.id.phoneEdt);
		passwordEdt = (EditText) findViewById(R.id.passwordEdt);
		title.setText("登录");
		// The password field is filled only when a stored username exists; an empty or missing
		// username leaves both fields blank.
		if(userName != null && !"".equals(userName)){
			phoneEdt.setText(userName);
			passwordEdt.setText(pwd);

		}
		
		back.setOnClickListener(this);
		register.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		loginBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.loginBtn:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Both inputs are trimmed, so a value made only of spaces counts as empty in login.
			String phoneStr = phoneEdt.getText().toString().trim();
			String passwordStr = passwordEdt.getText().toString().trim();
			login(phoneStr, passwordStr);
			break;
		case R.id.register:
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.forget_password:
			Intent forgetIntent = new Intent();
			forgetIntent.setClass(this, ForgetPwdActivity.class);
			startActivity(forgetIntent);
			break;
		}
	}
	
	/**
	 * 保存当前的用户名；密码不留在本地，以前存下的也删去
	 */
	public void saveLastUsername(String username,String passWord) {
		SharedPreferences.Editor editor = getSharedPreferences(
			PRERFERENCE_NAME, MODE_PRIVATE).edit();
		editor.putString("username", username);
		// Only the username is written; removing the "passWord" key means the next getLastUsername
		// gives an empty pwd.
		editor.remove("passWord");
		editor.commit();
	}


	/**
	 * Set by getLastUsername; both stay empty strings when the keys are absent from the
	 * preferences file.
	 */
	private String userName = "";
	private String pwd ="";
	/**
	 * 获取上次保存的用户名（及以前版本存下的密码）
	 */
	public void getLastUsername() {
		SharedPreferences sharedPreferences = getSharedPreferences(PRERFERENCE_NAME,
				MODE_PRIVATE);
		userName = sharedPreferences.getString("username", "");
		pwd = sharedPreferences.getString("passWord", "");

	}

	/**
	 * Checks the account first, then the password, and shows one toast for the first empty value.
	 * Only when both are non-empty is the progress dialog shown and the request sent. The handlers
	 * run later, so each of them hides the dialog.
	 */
	private void login(final String account, final String passWord) {
		if("".equals(account)){
			showToastMessage("手机号码不能为空");
		}else if("".equals(passWord)){
			showToastMessage("密码不能为空");
		}else {
		showProgressDialog("正在登录,请稍候...");
		UserBSLogin userLogin = new UserBSLogin(mActivity, account, passWord);
		userLogin.setOnSuccessHandler(new Service.OnSuccessHandler() {
			
			@Override
			public void onSuccess(Service service, Object result) {
				hideProgressDialog();
				// The result is read through its string form, so text that is not an integer
				// throws NumberFormatException here; 100 is the only code treated as success.
				if(Integer.valueOf(result.toString())==100){
					Toast.makeText(mActivity, "登陆成功", Toast.LENGTH_LONG).show();
						//保存登录信息
						saveLastUsername(account,passWord);
					//登陆环信聊天服务器
					User user =NMApplicationContext.getInstance().getCurrentUser();
					// The chat account name is the uid followed by "hellodoctor" (uid 42 gives
					// "42hellodoctor"), and the password is the shared value from MyApplication.
					EMClient.getInstance().login(user.getUid()+"hellodoctor", MyApplication.EMOptionsPwd, new EMCallBack() {
						//回调
						@Override
						public void onSuccess() {
							// The chat callbacks only log the outcome; nothing on screen depends
							// on them.
							runOnUiThread(new Runnable() {
								public void run() {
									Log.d("main", "登陆聊天服务器成功！");
								}
							});
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, String message) {
							Log.d("main", "登陆聊天服务器失败！");
						}
					});
						// Runs right after the chat login starts, so the activity closes whether
						// that login later succeeds or fails.
						finish();


					} else {
						// A code other than 100 keeps the activity open and shows a dialog whose
						// single button only dismisses it, so the user can correct the input.
						AlertDialog.Builder normalDia = new AlertDialog.Builder(mActivity);
						// 设置对话框内容
						normalDia.setMessage(getString(ResUtil.getStringId(mActivity, "account_input_error")));
						// 添加关闭按钮
						normalDia.setPositiveButton(getString(ResUtil.getStringId(mActivity, "cancel")),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						// 创建对话框对象
						normalDia.create().show();
					}
				}
		});
		userLogin.setOnFaultHandler(new Service.OnFaultHandler() {
			
			@Override
			public void onFault(Service service, Exception ex) {
				// Service errors arrive here instead of onSuccess, so the progress dialog has to
				// be hidden here as well or it would stay on screen.
				LogUtil.error("登录失败!", ex);
				hideProgressDialog();
				Toast.makeText(mActivity, "登录失败", Toast.LENGTH_SHORT).show();
			}
		});
		// Returns at once; the outcome arrives through the handlers set above.
		userLogin.asyncExecute();
		}
	}
	
}
