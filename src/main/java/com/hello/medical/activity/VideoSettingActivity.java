/*
 * Lets a doctor view and set the two amounts (jifen rules) that the two video tiers require.
 * onCreate wires the views in init, then getdata fetches the current user's DoctorInfoModel
 * through DoctorInfoBS and fills edt1 and edt2 with any non-empty rules. Tapping registerBtn runs
 * send, which validates both fields before JifenSetBS submits them. Each asynchronous call shows a
 * progress dialog that its success or fault handler hides.
 */
package com.hello.medical.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.hello.medical.model.doctor.DoctorInfoBS;
import com.hello.medical.model.doctor.DoctorInfoModel;
import com.hello.medical.model.doctor.JifenSetBS;
import com.oohla.android.common.service.Service;

public class VideoSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView title, edt1;
	private EditText edt2;
	private Button registerBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_setting_activity);
		init();
		getdata();
	}

	private void getdata() {
		showProgressDialog("正在获取医师详情,请稍候...");
		User user = NMApplicationContext.getInstance().getCurrentUser();
		// The current user's uid is sent as a string.
		DoctorInfoBS doctorInfoBS = new DoctorInfoBS(mActivity, user.getUid()
				+ "");
		doctorInfoBS.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Service service, Object result) {
				hideProgressDialog();
				DoctorInfoModel doctorInfoModel = (DoctorInfoModel) result;
				// Empty or null rules leave the fields as the layout defines them.
				if (doctorInfoModel.getJifen_rule1() != null
						&& !"".equals(doctorInfoModel.getJifen_rule1()))
					edt1.setText(doctorInfoModel.getJifen_rule1());
				if (doctorInfoModel.getJifen_rule2() != null&& !"".equals(doctorInfoModel.getJifen_rule2())) {
					if(!"".equals(doctorInfoModel.getJifen_rule2()))
					edt2.setText(doctorInfoModel.getJifen_rule2());
					// Moves the cursor to the end of the loaded amount.
					edt2.setSelection(edt2.getText().toString().length());
				}
			}
		});

		doctorInfoBS.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception ex) {
				hideProgressDialog();
				Toast.makeText(mActivity, "获取失败", Toast.LENGTH_SHORT).show();
			}
		});

		doctorInfoBS.asyncExecute();

	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		// The first amount is bound as a TextView, while the second is an EditText.
		edt1 = (TextView) findViewById(R.id.edt1);
		edt2 = (EditText) findViewById(R.id.edt2);
		registerBtn = (Button) findViewById(R.id.registerBtn);

		title.setText("视频设置");
		back.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.registerBtn:
			send();
			break;
		default:
			break;
		}
	}

	private void send() {
		String edtString1 = edt1.getText().toString().trim();
		String edtString2 = edt2.getText().toString().trim();
		// The emptiness check comes first, so that the regex and the parse below see only
		// non-empty text.
		if (!"".equals(edtString1) && !"".equals(edtString2)) {
			// Both tiers must be whole amounts (up to nine digits) of at least 200; 199 and 500, for
			// example, is rejected.
			if (!edtString1.matches("\\d{1,9}") || !edtString2.matches("\\d{1,9}")) {
				Toast.makeText(mActivity, "两档视频所需金额须为整数", Toast.LENGTH_SHORT).show();
			} else if (( Integer.valueOf(edtString1)>= 200 && Integer.valueOf(edtString2)>= 200)) {
				showProgressDialog("正在设置,请稍候...");
				JifenSetBS jifenSetBS = new JifenSetBS(mActivity, edtString1,
						edtString2);
				jifenSetBS.setOnSuccessHandler(new Service.OnSuccessHandler() {
					@Override
					public void onSuccess(Service service, Object result) {
						hideProgressDialog();
						// Success is reported whenever the call completes, without inspecting
						// result.
						Toast.makeText(mActivity, "设置成功", Toast.LENGTH_SHORT).show();
					}
				});
				jifenSetBS.setOnFaultHandler(new Service.OnFaultHandler() {
					@Override
					public void onFault(Service service, Exception ex) {
						hideProgressDialog();
						Toast.makeText(mActivity, "设置失败，请重新设置", Toast.LENGTH_SHORT).show();
					}
				});
				jifenSetBS.asyncExecute();
			} else {
				Toast.makeText(mActivity, "两档视频所需金额不能低于200元", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mActivity, "两档视频所需金额不能为空", Toast.LENGTH_SHORT).show();
		}
	}
}
