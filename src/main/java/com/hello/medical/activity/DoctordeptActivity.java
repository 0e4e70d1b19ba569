/*
 * Lists departments fetched asynchronously by DoctordeptBSList. The adapter is attached to an
 * empty list in init, and the success callback swaps in the fetched list and refreshes the view;
 * on a fault only the progress dialog is closed, so the list stays empty.
 */
package com.hello.medical.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.adapter.DoctordeptAdapter;
import com.hello.medical.model.doctordept.Doctordept;
import com.hello.medical.model.doctordept.DoctordeptBSList;
import com.oohla.android.common.service.Service;

import java.util.ArrayList;
import java.util.List;

public class DoctordeptActivity extends BaseActivity implements View.OnClickListener{
	
	
	private ImageView back ;
	private ListView listView;
	private TextView title;
	private DoctordeptAdapter mAdapter;
	/**
	 * Starts empty so the adapter has a non-null list before the request returns; when data
	 * arrives the field is replaced by a new list, not filled.
	 */
	private List<Doctordept> doctordeptList = new ArrayList<Doctordept>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctordept);
		init();
	}
	private void init(){
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.listView);
		mAdapter = new DoctordeptAdapter(mActivity, doctordeptList);
		listView.setAdapter(mAdapter);
		title.setText("科室");
		back.setOnClickListener(this);
		initDatas();
	}
	private void initDatas(){
		showProgressDialog("正在获取科室列表,请稍候...");
		DoctordeptBSList  doctordeptBSList = new   DoctordeptBSList(mActivity);
		doctordeptBSList.setOnSuccessHandler(new Service.OnSuccessHandler() {
			
			@Override
			public void onSuccess(Service arg0, Object arg1) {
				// The result is cast unchecked to a list of Doctordept; any other type fails at
				// runtime, not here.
				doctordeptList = (List<Doctordept>)arg1;
				// The field now points to a new object while the adapter was built with the
				// earlier one, so the new list is handed over through setList before the redraw.
				mAdapter.setList(doctordeptList);
				mAdapter.notifyDataSetChanged();
				hideProgressDialog();
			}
		});
		doctordeptBSList.setOnFaultHandler(new Service.OnFaultHandler() {
			
			@Override
			public void onFault(Service arg0, Exception arg1) {
				hideProgressDialog();
			}
		});
		doctordeptBSList.asyncExecute();
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener, so any other id falls to the
		// default case and does nothing.
		switch (v.getId()) {
		
			case R.id.back:
				finish();
			  break;
		default:
			break;
		}
		
		
		
		
	}
	
	
	
	

}
