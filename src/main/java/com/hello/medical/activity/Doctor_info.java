/*
 * Shows one doctor's profile, picked by the "id" string extra of the launching intent, and lets a
 * logged-in user go on to book that doctor. onCreate binds the views in init before getdata starts
 * the asynchronous DoctorInfoBS request, so the success callback finds every view ready when it
 * fills in the photo, position, nickname and introduction. The booking button passes the same id
 * on to ToRetActivity.
 */
package com.hello.medical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.hello.medical.model.doctor.DoctorInfoBS;
import com.hello.medical.model.doctor.DoctorInfoModel;
import com.hello.medical.util.ImageLoaderFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.ResUtil;

public class Doctor_info extends BaseActivity{
	
	private ImageView image;
	/**
	 * position, nickname and introduce are filled only by the request's success callback; title
	 * gets its fixed text once in init.
	 */
	private TextView position,nickname,introduce,title;
	private ImageView back;
	private  Button retBtn;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions headImageDisplayOptions;
	private DoctorInfoModel doctorInfoModel;
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_info);
		id = getIntent().getStringExtra("id");
		imageLoader = ImageLoaderFactory.getImageLoader();
		// Loader and options are set up before the request starts so the callback can use them;
		// the options show the drawable named "user" as the stub image while the photo loads.
		headImageDisplayOptions = ImageLoaderFactory.generateDefaultDisplayImageOptionsWithStubImage(ResUtil.getDrawableId(mActivity, "user"));
		init();
		getdata();
	}
	private void getdata(){
		// The dialog stays up until one of the two callbacks below hides it.
		showProgressDialog("正在获取医师详情,请稍候...");
		DoctorInfoBS doctorInfoBS = new DoctorInfoBS(mActivity, id);
		doctorInfoBS.setOnSuccessHandler(new Service.OnSuccessHandler() {
			
			@Override
			public void onSuccess(Service arg0, Object arg1) {
				hideProgressDialog();
				// The result is cast to DoctorInfoModel and kept in the field; its medical info
				// supplies both the position and the introduction.
				doctorInfoModel = (DoctorInfoModel)arg1;
				imageLoader.displayImage(doctorInfoModel.getPhoto(), image,
						headImageDisplayOptions);
				position.setText(doctorInfoModel.getMedicalInfo().getPosition());
				nickname.setText(doctorInfoModel.getNickname());
				introduce.setText(doctorInfoModel.getMedicalInfo().getIntroduce());
				
			}
		});
		doctorInfoBS.setOnFaultHandler(new Service.OnFaultHandler() {
			
			@Override
			public void onFault(Service arg0, Exception arg1) {
				hideProgressDialog();
				Toast.makeText(mActivity, "获取失败", Toast.LENGTH_SHORT).show();
			}
		});
		doctorInfoBS.asyncExecute();
	}
	private void init(){
		image = (ImageView) findViewById(R.id.image);
		position = (TextView) findViewById(R.id.position);
		nickname = (TextView) findViewById(R.id.nickname);
		introduce = (TextView) findViewById(R.id.introduce);
		title =(TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		retBtn = (Button) findViewById(R.id.retBtn);
		title.setText("医师");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		retBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Booking needs a signed-in user, and a user whose uid equals the shown doctor's
				// id gets a toast instead of the booking screen; otherwise only the id is handed
				// on.
				User user = NMApplicationContext.getInstance().getCurrentUser();
				if(user == null ){
					Toast.makeText(mActivity, "请先登陆", Toast.LENGTH_SHORT).show();
				}else{
					if(id.equals(user.getUid())){
						Toast.makeText(mActivity, "自己不能预约自己", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.putExtra("id", id);
						intent.setClass(mActivity, ToRetActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}
	
}
