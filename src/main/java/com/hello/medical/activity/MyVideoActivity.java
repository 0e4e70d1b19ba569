/*
 * Lists videos in a pull-to-refresh list: the current user's own videos, or those of the
 * Doctorvideo passed in the intent under "boctorvideo". Pulling down reloads from the start with
 * endItem 0 and replaces the list. Pulling up sends the id of the last loaded video as endItem and
 * appends the returned page. flag records which of the two cases applies and is handed to the
 * adapter; pull-up is enabled only after a page of at least 14 items.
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
import com.hello.medical.adapter.MyVideoAdapter;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.hello.medical.model.doctordept.Video;
import com.hello.medical.model.doctorvideo.Doctorvideo;
import com.hello.medical.model.myVideo.MyVideoBS;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class MyVideoActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private Doctorvideo doctorvideo;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MyVideoAdapter myAdapter;
	// 上拉加载时列表最后一条的id
	private int   endItem;
	/**
	 * True means the next result replaces the list; false means it is appended.
	 */
	private boolean isRefresh = true;
	private List<Video> myVideoList = new ArrayList<Video>();
	private ArrayList<String> roomList;
	/**
	 * 0 for the current user's videos and 1 when a Doctorvideo was passed; set in onCreate and
	 * again in init.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_video_activity);
		if (getIntent().getSerializableExtra("boctorvideo") != null) {
			doctorvideo =  (Doctorvideo) getIntent().getSerializableExtra("boctorvideo");
			flag=1;
		}
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshView);
		// Starts with pull-down only, so pull-up, which reads the last list element, cannot fire
		// before a full page has arrived.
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
				// Reachable only in BOTH mode, which is set after a page of 14 or more items, so
				// the list has a last element here.
				endItem = myVideoList.get(myVideoList.size() - 1).getId();
				getData();
			}
		});
		listView = refreshListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.xian)));
		listView.setDividerHeight(1);
		if(doctorvideo==null){
		title.setText("我的视频");
		flag = 0;
		}else {
			title.setText(doctorvideo.getTitle());
			flag = 1;
		}
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myAdapter = new MyVideoAdapter(myVideoList, mActivity,flag);
		listView.setAdapter(myAdapter);
		showProgressDialog("正在获取视频列表,请稍候...");
		getData();
		
	}

	protected void getData() {
		String uid;
		if(doctorvideo!=null){
			uid=doctorvideo.getUid();
		}else {
			User user = NMApplicationContext.getInstance().getCurrentUser();
			uid=user.getUid();
		}
		// Uses the Doctorvideo's uid when one was passed, otherwise the current user's; endItem
		// goes as a string, with "0" asking for the first page.
		final MyVideoBS myVideoBS = new MyVideoBS(mActivity, uid, endItem + "");
		myVideoBS.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Service service, Object result) {
				hideProgressDialog();
				refreshListView.onRefreshComplete();
				// A null result is treated as an empty page.
				List<Video>newMyVideoList=result == null ? new ArrayList<Video>() : (List<Video>)result;
				if (isRefresh) {
					// This replaces the reference rather than the contents, which is why setList
					// is called below to hand the new list to the adapter.
					myVideoList = newMyVideoList;
				} else {
					myVideoList.addAll(newMyVideoList);
				}
				if (myVideoList.isEmpty()) {
					showToastMessage(ResUtil.getString(mActivity, "no_data"));
				}
				// A page shorter than 14 is taken as the last one. For example, 9 items switch
				// back to pull-down only, while 14 or more allow loading another page.
				if (newMyVideoList.size()<14) {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				myAdapter.setList(myVideoList,flag);	
				myAdapter.notifyDataSetChanged();
			}
		});
		myVideoBS.setOnFaultHandler(new Service.OnFaultHandler() {
			
			@Override
			public void onFault(Service service, Exception ex) {
				// On failure the list is left as it was; only the dialog and the refresh indicator
				// are cleared.
				hideProgressDialog();
				refreshListView.onRefreshComplete();
				showToastMessage(ResUtil.getString(mActivity, "no_data"));
			}
		});
		myVideoBS.asyncExecute();

	}
}
