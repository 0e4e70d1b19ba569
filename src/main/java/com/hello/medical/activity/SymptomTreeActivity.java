/*
 * Fetches the symptom list once in onCreate and, on success, gives it to a new SymptomTreeAdapter.
 * How levels expand and how leaves open details is up to that adapter. A failed fetch leaves the
 * list empty with a toast; reopening the screen is the only way to retry.
 */
package com.hello.medical.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.adapter.SymptomTreeAdapter;
import com.hello.medical.model.Symptom;
import com.hello.medical.model.symptom.SymptomTreeBS;
import com.oohla.android.common.service.Service;

import java.util.List;

/**
 * 症状自查: the symptom tree, one level at a time; leaves open the disease detail.
 */
public class SymptomTreeActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_symptom_tree);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.listView);
		title.setText("症状自查");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getData();
	}

	private void getData() {
		showProgressDialog("正在获取症状列表,请稍候...");
		SymptomTreeBS symptomTreeBS = new SymptomTreeBS(mActivity);
		symptomTreeBS.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Service service, Object result) {
				hideProgressDialog();
				// The result is cast unchecked to List<Symptom>. The adapter is set only here, so
				// the list view has no adapter until data arrives.
				listView.setAdapter(new SymptomTreeAdapter(mActivity, (List<Symptom>) result));
			}
		});
		symptomTreeBS.setOnFaultHandler(new Service.OnFaultHandler() {

			@Override
			public void onFault(Service service, Exception ex) {
				hideProgressDialog();
				showToastMessage("获取失败");
			}
		});
		symptomTreeBS.asyncExecute();
	}
}
