/*
 * Checks a phone number, a texted code and a password locally, then runs one of two registration
 * services, chosen by the person/doctor toggle. The doctor path also needs a category from TYPES
 * and a certificate image path taken from the gallery result. Asking for a code starts a
 * one-second Timer. Its ticks are posted to timerHandler on the main thread, which counts the
 * shared count field down and re-enables the code button at the end. onDestroy cancels the Timer.
 */
package com.hello.medical.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.model.register.RegisterBS;
import com.hello.medical.model.user.RegisterBSBusiness;
import com.hello.medical.model.user.UserBSGetValidateCodeNew;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.ResUtil;
import com.oohla.android.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册: a person registers with phone, texted code and password; a doctor or institution also picks
 * a category (the video tab types) and a certificate photo from the gallery.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Matched in onActivityResult to recognise the gallery pick started from the image view.
	 */
	private static final int REQUEST_CODE_PHOTO = 1;
	/** Category types in the order of R.array.data_tab_titles, as VideoAllFragment maps its tabs. */
	private static final String[] TYPES = { "1", "4", "3", "15" };
	private ImageView back, image;
	private TextView title, code, personBtn, doctorBtn, searchType;
	private EditText phone, number, password;
	private RelativeLayout businessRly;
	private Button registerBtn;
	/**
	 * isDoctor selects both the extra checks and the service class in register.
	 */
	private boolean isDoctor = false;
	/**
	 * type and path stay null until a category and a photo are picked. register refuses a doctor
	 * registration while either one is null.
	 */
	private String type, path;

	/**
	 * A new timer is created by each successful code request. count holds the seconds left and
	 * goes back to 60 when the countdown passes zero.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	private int count = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown, if one was started, so no further ticks are scheduled after the
		// screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		personBtn = (TextView) findViewById(R.id.personBtn);
		doctorBtn = (TextView) findViewById(R.id.doctorBtn);
		phone = (EditText) findViewById(R.id.phone);
		code = (TextView) findViewById(R.id.code);
		number = (EditText) findViewById(R.id.number);
		password = (EditText) findViewById(R.id.password);
		businessRly = (RelativeLayout) findViewById(R.id.businessRly);
		searchType = (TextView) findViewById(R.id.searchType);
		image = (ImageView) findViewById(R.id.image);
		registerBtn = (Button) findViewById(R.id.registerBtn);
		title.setText("注册");
		// Starts in person mode, so the doctor-only section is hidden.
		setDoctor(false);
		back.setOnClickListener(this);
		personBtn.setOnClickListener(this);
		doctorBtn.setOnClickListener(this);
		code.setOnClickListener(this);
		searchType.setOnClickListener(this);
		image.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	/**
	 * Switching modes keeps any type and path already chosen; they are only checked while isDoctor
	 * is true.
	 */
	private void setDoctor(boolean doctor) {
		isDoctor = doctor;
		personBtn.setSelected(!doctor);
		doctorBtn.setSelected(doctor);
		businessRly.setVisibility(doctor ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.personBtn:
			setDoctor(false);
			break;
		case R.id.doctorBtn:
			setDoctor(true);
			break;
		case R.id.code:
			getValidateCode();
			break;
		case R.id.searchType:
			// which is the row index in titles, so TYPES needs at least as many entries as
			// data_tab_titles. With the four shown, row 2 maps to type "3".
			final String[] titles = getResources().getStringArray(R.array.data_tab_titles);
			new AlertDialog.Builder(mActivity).setItems(titles, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					type = TYPES[which];
					searchType.setText(titles[which]);
				}
			}).show();
			break;
		case R.id.image:
			// Only the resulting path is stored, and the preview is set in onActivityResult.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_CODE_PHOTO);
			break;
		case R.id.registerBtn:
			register(phone.getText().toString().trim(), number.getText().toString().trim(),
					password.getText().toString().trim());
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked. A cancelled pick normally returns null data, which these
		// tests skip.
		if (requestCode == REQUEST_CODE_PHOTO && data != null && data.getData() != null) {
			// Asks the media provider for the file-path column of the picked content URI. If no
			// row comes back, the URI's own path is used instead.
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
			} else {
				path = data.getData().getPath();
			}
			imageLoader.displayImage("file://" + path, image);
		}
	}

	/**
	 * Checks run in order, and only the first failure is shown. For example, a 5-character
	 * password gets the too-short message even when a doctor has not picked a category yet. The
	 * trimmed password must be 6 to 16 characters long. A service is built and run asynchronously
	 * only when every check passes, and both handlers hide the progress dialog.
	 */
	private void register(String phoneStr, String numberStr, String passwordStr) {
		if (StringUtil.isNullOrEmpty(phoneStr)) {
			showToastMessage("电话号码不能为空");
		} else if (StringUtil.isNullOrEmpty(numberStr)) {
			showToastMessage("验证码不能为空");
		} else if (StringUtil.isNullOrEmpty(passwordStr)) {
			showToastMessage("密码不能为空");
		} else if (passwordStr.length() < 6) {
			showToastMessage(ResUtil.getString(mActivity, "input_password_limit_less"));
		} else if (passwordStr.length() > 16) {
			showToastMessage(ResUtil.getString(mActivity, "password_limit_tips"));
		} else if (isDoctor && type == null) {
			showToastMessage("请选择类别");
		} else if (isDoctor && path == null) {
			showToastMessage("请选择证书照片");
		} else {
			showProgressDialog("正在注册,请稍候...");
			Service service = isDoctor ? new RegisterBSBusiness(mActivity, phoneStr, passwordStr, numberStr, path, type)
					: new RegisterBS(mActivity, phoneStr, passwordStr, numberStr);
			service.setOnSuccessHandler(new Service.OnSuccessHandler() {

				@Override
				public void onSuccess(Service service, Object result) {
					hideProgressDialog();
					// The two service classes share no type here that exposes getStatus, so the
					// status is read through a cast chosen by the runtime class. A status of 100
					// closes the screen, 201 reports the number as registered, and anything else
					// blames the code.
					int status = service instanceof RegisterBS ? ((RegisterBS) service).getStatus()
							: ((RegisterBSBusiness) service).getStatus();
					if (status == 100) {
						showToastMessage("注册成功，请登录");
						finish();
					} else if (status == 201) {
						showToastMessage(ResUtil.getString(mActivity, "number_has_registered"));
					} else {
						showToastMessage("注册失败，请检查验证码");
					}
				}
			});
			service.setOnFaultHandler(new Service.OnFaultHandler() {

				@Override
				public void onFault(Service service, Exception ex) {
					hideProgressDialog();
					showToastMessage("注册失败，请稍后再试");
				}
			});
			service.asyncExecute();
		}
	}

	/**
	 * 验证码获取
	 */
	private void getValidateCode() {
		String phoneStr = phone.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(phoneStr)) {
			showToastMessage("电话号码不能为空");
			return;
		}
		// Only the phone number is checked before sending. The success handler casts the result to
		// Integer, so the service must deliver the status code as its result.
		UserBSGetValidateCodeNew validateCodeBS = new UserBSGetValidateCodeNew(mActivity, phoneStr);
		validateCodeBS.setOnSuccessHandler(new Service.OnSuccessHandler() {

			@Override
			public void onSuccess(Service service, Object object) {
				switch ((Integer) object) {
				case 100:
					showToastMessage(ResUtil.getString(mActivity, "verification_has_sending"));
					// On 100 the button shows 60 seconds and is disabled, so no second request can
					// be sent until handleMessage enables it again.
					setTimer();
					code.setText("(" + count + ")" + ResUtil.getString(mActivity, "second_text")
							+ ResUtil.getString(mActivity, "get_inspect_code_again"));
					code.setEnabled(false);
					break;
				case 201:
					showToastMessage(ResUtil.getString(mActivity, "number_has_registered"));
					break;
				case 400:
					showToastMessage(ResUtil.getString(mActivity, "phone_number_input_error"));
					break;
				default:
					showToastMessage(ResUtil.getString(mActivity, "occur_server_data_error"));
				}
			}
		});
		validateCodeBS.setOnFaultHandler(new Service.OnFaultHandler() {

			@Override
			public void onFault(Service service, Exception exception) {
				showToastMessage("获取验证码失败，请稍后重试...");
			}
		});
		validateCodeBS.asyncExecute();
	}

	private void setTimer() {
		// A daemon timer whose first tick comes one second after scheduling, then one every
		// second. The task runs on the timer thread, so it only posts message -1001 to
		// timerHandler, which runs on the main thread and updates the views.
		timer = new Timer(true);
		timerTask = new TimerTask() {

			@Override
			public void run() {
				timerHandler.sendEmptyMessage(-1001);
			}
		};
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * Counts 60 seconds down on the code button, then enables it again.
	 */
	private final Handler timerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Example: after 60 ticks count is 0 and the label shows (0). On the 61st tick count
			// becomes -1, so the label resets, the button is enabled, count goes back to 60 for
			// the next request and the timer is cancelled.
			if (msg.what == -1001) {
				count--;
				if (count < 0) {
					count = 60;
					code.setText(ResUtil.getString(mActivity, "get_inspect_code_again"));
					code.setEnabled(true);
					timer.cancel();
				} else {
					code.setText("(" + count + ")" + ResUtil.getString(mActivity, "second_text")
							+ ResUtil.getString(mActivity, "get_inspect_code_again"));
				}
			}
		}
	};
}
