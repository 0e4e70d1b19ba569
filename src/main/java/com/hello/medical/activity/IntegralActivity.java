/*
 * Shows the current account balance fetched by IntegralBS and opens PayLogsActivity when the
 * balance row is tapped. init binds the views and listeners before getdata starts the asynchronous
 * request, whose success callback writes the balance into account_jifen; a fault closes the dialog
 * and shows a toast.
 */
package com.hello.medical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.model.integral.Integral;
import com.hello.medical.model.integral.IntegralBS;
import com.oohla.android.common.service.Service;

public class IntegralActivity extends BaseActivity  implements View.OnClickListener{
	
	private TextView account_jifen,title;
	private RelativeLayout integralRly;
	private ImageView back;
	private Integral integral;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_activity);
		init();
		getdata();
	}
	
	
	private void getdata(){
		// The dialog stays open until one of the two callbacks below hides it.
		showProgressDialog("正在获取余额,请稍候...");
		IntegralBS integralBS = new IntegralBS(mActivity);
		integralBS.setOnSuccessHandler(new Service.OnSuccessHandler() {
			
			@Override
			public void onSuccess(Service arg0, Object arg1) {
				hideProgressDialog();
				// The result is cast to Integral and kept in the field; its account_jifen value is
				// passed straight to setText.
				integral = (Integral)arg1;
				account_jifen.setText(integral.getAccount_jifen());
			}
		});
		integralBS.setOnFaultHandler(new Service.OnFaultHandler() {
			
			@Override
			public void onFault(Service arg0, Exception arg1) {
				hideProgressDialog();
				Toast.makeText(mActivity, "获取失败", Toast.LENGTH_SHORT).show();
			}
		});
		integralBS.asyncExecute();
	}
	
	private void init(){
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		account_jifen = (TextView) findViewById(R.id.account_jifen);
		integralRly = (RelativeLayout) findViewById(R.id.integralRly);
		title.setText("我的余额");
		back.setOnClickListener(this);
		integralRly.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back view and the balance row are registered with this listener; any other id
		// does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.integralRly:
			Intent intent = new Intent();
			intent.setClass(mActivity, PayLogsActivity.class);
			startActivity(intent);
			break;
		}
		
		
		
		
	}
}
