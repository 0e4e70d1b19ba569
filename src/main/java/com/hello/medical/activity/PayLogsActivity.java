/*
 * Shows recharge records in a pull-to-refresh list with the same paging scheme. Pull-down requests
 * from endItem 0 and replaces the list; pull-up sends the last record's id and appends the
 * returned page. The service receives only the paging id, with no user argument. Pull-up is
 * offered only after a page of at least 15 records.
 */
package com.hello.medical.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.adapter.PayLogsAdapter;
import com.hello.medical.model.paylogs.Paylog;
import com.hello.medical.model.paylogs.PaylogBS;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**我的充值记录页面
 */
public class PayLogsActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private PayLogsAdapter myAdapter;
	/**
	 * 0 for the first page; otherwise the id of the last loaded record, used as the cursor for the
	 * next page.
	 */
	private int   endItem;
	private boolean isRefresh = true;
	private List<Paylog> paylogList = new ArrayList<Paylog>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_logs_activity);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshView);
		// Pull-down only at first, so pull-up cannot read a last element from an empty list.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				endItem = 0;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// Pull-up is enabled only once a page of 15 or more is shown, so the list is
				// non-empty here.
				endItem = paylogList.get(paylogList.size() - 1).getId();
				getData();
			}
		});
		listView = refreshListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.xian)));
		listView.setDividerHeight(1);

		title.setText("充值记录");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		myAdapter = new PayLogsAdapter(paylogList, mActivity);
		listView.setAdapter(myAdapter);
		showProgressDialog("正在获取充值列表,请稍候...");
		getData();
		
	}

	protected void getData() {
		PaylogBS paylogBs = new PaylogBS(mActivity, endItem + "");
		paylogBs.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Service service, Object result) {
				hideProgressDialog();
				refreshListView.onRefreshComplete();
				// A null result counts as an empty page.
				List<Paylog>newPaylogList=result == null ? new ArrayList<Paylog>() : (List<Paylog>)result;
				if (isRefresh) {
					// A new reference is assigned here, so setList below passes it to the adapter.
					paylogList = newPaylogList;
				} else {
					paylogList.addAll(newPaylogList);
				}
				if (paylogList.isEmpty()) {
					showToastMessage(ResUtil.getString(mActivity, "no_data"));
				}
				// The threshold here is 15: 15 records keep BOTH mode, while a 3-record page drops
				// back to pull-down only.
				if (newPaylogList.size()<15) {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				myAdapter.setList(paylogList);	
				myAdapter.notifyDataSetChanged();
			}
		});
		paylogBs.setOnFaultHandler(new Service.OnFaultHandler() {
			
			@Override
			public void onFault(Service service, Exception ex) {
				// The loaded records stay as they were; only the dialog and the refresh indicator
				// are reset.
				hideProgressDialog();
				refreshListView.onRefreshComplete();
				showToastMessage(ResUtil.getString(mActivity, "no_data"));
			}
		});
		paylogBs.asyncExecute();
	}

}
