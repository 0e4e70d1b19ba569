/*
 * Loads pages of bookings with RetBS, keyed by endItem. An endItem of 0 asks for the first page;
 * any other value is the id of the last booking loaded. Pull-down reloads from the start and
 * replaces the list, while pull-up appends the next page. Pull-up is enabled only after a full
 * page of 15 arrives. When ToRetInfoActivity returns an answer, UpdateOrderStatusBS sends it to
 * the server, and the chosen booking is then changed in place in the list.
 */
package com.hello.medical.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hello.medical.BaseActivity;
import com.hello.medical.MyApplication;
import com.hello.medical.R;
import com.hello.medical.adapter.RetAdapter;
import com.hello.medical.model.VideoJpushBS;
import com.hello.medical.model.doctor.UpdateOrderStatusBS;
import com.hello.medical.model.user.Ret;
import com.hello.medical.model.user.RetBS;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约: a user's bookings, or the bookings a doctor received; a doctor answers a pending one
 * through ToRetInfoActivity (request 0).
 */
public class RetActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private RetAdapter myAdapter;
	/**
	 * endItem is sent to RetBS as a string. isRefresh tells the success handler whether to replace
	 * or append, and it is set before every getData call.
	 */
	private int endItem;
	private boolean isRefresh = true;
	/**
	 * This list is handed to the adapter and replaced after a refresh. setList is therefore called
	 * after every load to keep the adapter on the current list.
	 */
	private List<Ret> retList = new ArrayList<Ret>();

	/**
	 * Tells the other party of a booking that a video call is coming.
	 */
	public static void videoJpush(String userid) {
		// Uses the application context, so it needs no activity. No handlers are attached, so the
		// outcome is not observed.
		new VideoJpushBS(MyApplication.applicationContext, userid).asyncExecute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ret_activity);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshView);
		// Pull-up stays off until a load returns a full page.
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
				// The next page is requested starting from the id of the last row.
				endItem = retList.get(retList.size() - 1).getId();
				getData();
			}
		});
		listView = refreshListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.xian)));
		listView.setDividerHeight(1);

		title.setText("我的预约");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myAdapter = new RetAdapter(retList, mActivity);
		listView.setAdapter(myAdapter);
		showProgressDialog("正在获取预约列表,请稍候...");
		getData();
	}

	protected void getData() {
		RetBS retBS = new RetBS(mActivity, endItem + "");
		retBS.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Service service, Object result) {
				hideProgressDialog();
				refreshListView.onRefreshComplete();
				List<Ret> newRetList = (List<Ret>) result;
				// A refresh swaps in the received list itself; loading more appends to the current
				// one.
				if (isRefresh) {
					retList = newRetList;
				} else {
					retList.addAll(newRetList);
				}
				if (retList.isEmpty()) {
					showToastMessage(ResUtil.getString(mActivity, "no_data"));
				}
				// A page shorter than 15 is taken as the last one, so pull-up is switched off. For
				// example, 15 rows keep BOTH, while 7 rows leave only pull-down.
				if (newRetList.size() < 15) {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				myAdapter.setList(retList);
				myAdapter.notifyDataSetChanged();
			}
		});
		retBS.setOnFaultHandler(new Service.OnFaultHandler() {

			@Override
			public void onFault(Service service, Exception ex) {
				hideProgressDialog();
				refreshListView.onRefreshComplete();
				// On failure the current rows stay as they are.
				showToastMessage(ResUtil.getString(mActivity, "no_data"));
			}
		});
		retBS.asyncExecute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from request 0 that carry data are handled. A back press in
		// ToRetInfoActivity finishes without a result and so delivers null data.
		if (requestCode != 0 || data == null) {
			return;
		}
		// ToRetInfoActivity answers "status" "1" (accept) or "2" (refuse) with a "reply".
		final Ret ret = retList.get(data.getIntExtra("position", 0));
		final String status = data.getStringExtra("status");
		final String reply = data.getStringExtra("reply");
		showProgressDialog("正在修改预约状态，请稍后...");
		// The server gets the booking id. The local row changes only after a reply of 100, so a
		// failed update keeps showing the old status and reply.
		UpdateOrderStatusBS updateOrderStatusBS = new UpdateOrderStatusBS(mActivity, ret.getId() + "", status, reply);
		updateOrderStatusBS.setOnSuccessHandler(new Service.OnSuccessHandler() {

			@Override
			public void onSuccess(Service service, Object result) {
				hideProgressDialog();
				if (Integer.valueOf(result.toString()) == 100) {
					ret.setStatus(status);
					ret.setReply(reply);
					myAdapter.notifyDataSetChanged();
				} else {
					showToastMessage("预约状态修改失败");
				}
			}
		});
		updateOrderStatusBS.setOnFaultHandler(new Service.OnFaultHandler() {

			@Override
			public void onFault(Service service, Exception ex) {
				hideProgressDialog();
				showToastMessage("预约状态修改失败");
			}
		});
		updateOrderStatusBS.asyncExecute();
	}
}
