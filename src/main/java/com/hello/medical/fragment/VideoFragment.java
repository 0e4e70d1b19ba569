/*
 * Shows a pull-to-refresh list of doctor videos for one tab, loading pages through
 * DoctorvideoBSList; on the tab whose tabType is "1" it also lets the user pick a department from
 * a popup to filter the list. onCreateView reads the tab type, wires the views in init, then
 * requestData fetches the first page only once the fragment is visible, prepared and still empty.
 * getdata is the single loading path. Pull-down, pull-up and a department pick each set isRefresh,
 * endItem and cid before calling it, and its success handler either replaces or appends to
 * doctorvideoList. The handler given to OptionsAdapter receives the pick, and handleMessage
 * applies it.
 */
package com.hello.medical.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hello.medical.R;
import com.hello.medical.adapter.OptionsAdapter;
import com.hello.medical.adapter.VideoListViewAdapter;
import com.hello.medical.model.doctordept.Doctordept;
import com.hello.medical.model.doctordept.DoctordeptBSList;
import com.hello.medical.model.doctorvideo.Doctorvideo;
import com.hello.medical.model.doctorvideo.DoctorvideoBSList;
import com.hello.medical.util.ListUtil;
import com.hello.medical.weight.BaseFragment;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment implements Handler.Callback{
	private Boolean hasMeasured = true;
	private ArrayList<String> datas = new ArrayList<String>();
	/**
	 * Department id passed with every video request; it starts empty and is set only when
	 * handleMessage applies a picked department.
	 */
	private String cid = "";
	private RelativeLayout parent;
	public Handler handler;
	private TextView title;
	private int pwidth;
	private int popupHeight;
	private TextView searchEdt;
	private ListView listView;
	private OptionsAdapter optionsAdapter;
	private ImageView back;
	private PopupWindow selectPopupWindow;
	private View line;
	private LayoutInflater inflater;
	private RelativeLayout tit;
	private PullToRefreshListView refreshListView;
	private ListView videoListView;
	private VideoListViewAdapter adapter;
	private List<Doctordept> doctordeptList = new ArrayList<Doctordept>();
	private List<Doctorvideo> doctorvideoList = new ArrayList<Doctorvideo>();
	/**
	 * True when the next successful page replaces doctorvideoList, false when it is appended to
	 * it.
	 */
	private boolean isRefresh=true;
	/**
	 * Paging cursor sent with each request: 0 for a fresh load, otherwise the uid of the last
	 * loaded video.
	 */
	private int endItem;
	
	/**
	 * Tab type from the tabType argument; "1" shows the department search and triggers the
	 * department fetch after videos load.
	 */
	private String type="0";

	/**
	 * Set at the end of init so that requestData cannot load before the views and adapter exist.
	 */
	private boolean isPrepared;
	
    /**
     * The bundle must carry a tabType string, because onCreateView reads it and later code calls
     * trim on it.
     */
    public static VideoFragment newInstance(Bundle args){
    	 VideoFragment fragment = new VideoFragment();
         fragment.setArguments(args);
         return fragment;
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_fragment, container, false);		
		type = getArguments().getString("tabType");
		this.inflater = inflater;
		init(view);
		// Loads only if requestData's visibility, first-time and empty-list checks all pass;
		// otherwise nothing is fetched here.
		requestData();
		return view;

	}

	
	
	private void init(View view) {
		cid="";
		handler = new Handler(this);
	    searchEdt = (TextView) view.findViewById(R.id.searchEdt);
	    if("1".equals(type.trim())){
	    	searchEdt.setVisibility(View.VISIBLE);
	    }else{
	    	searchEdt.setVisibility(View.GONE);
	    }
		tit = (RelativeLayout) view.findViewById(R.id.tit);
		tit.setVisibility(View.GONE);
		parent = (RelativeLayout) view.findViewById(R.id.parent);
		line = view.findViewById(R.id.line);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshView);
		// Starts with pull-down only; pull-up is turned on after a page of at least 15 items
		// arrives.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				endItem = 0;
				getdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// Uses the last loaded video's uid as the cursor, so getUid must hold an integer
				// string; a last uid of "120" sends endItem "120".
				endItem = Integer.valueOf(doctorvideoList
						.get(doctorvideoList.size() - 1).getUid());
				getdata();				
			}
		});
		videoListView = refreshListView.getRefreshableView();
		searchEdt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup width follows the parent layout as measured at click time, and the
				// height is a fixed 800 pixels.
				pwidth=parent.getMeasuredWidth();
			    popupHeight=800;
				initPopupWindow();
				popupWindowShowing();
			}
		});
		adapter = new VideoListViewAdapter(doctorvideoList,getActivity());
		videoListView.setAdapter(adapter);
		isPrepared = true;
		
	}

	@Override
	protected void requestData() {
		// isVisible and isFirstTime come from BaseFragment; clearing isFirstTime below makes this
		// load run at most once while that flag stays false.
		if (isVisible && isFirstTime && isPrepared && ListUtil.isEmpty(doctorvideoList)) {
			getdata();
			isFirstTime = false;
		}
	}

	// 获取数据
	private void getdata() {
		// The dialog stays up until the video request fails, or, on success, until the department
		// request (tab "1" with no departments yet) finishes.
		showProgressDialog(getActivity(), "正在获取视频列表,请稍候...");
		DoctorvideoBSList doctorvideoBSList = new DoctorvideoBSList(
				getActivity(), cid, String.valueOf(endItem),type);
		doctorvideoBSList
				.setOnSuccessHandler(new Service.OnSuccessHandler() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Service service, Object result) {
						refreshListView.onRefreshComplete();
						// A null result is taken as an empty page.
						List<Doctorvideo> list = result == null ? new ArrayList<Doctorvideo>() : (List<Doctorvideo>) result;
						if (!isRefresh) {
							doctorvideoList.addAll(list);
						} else {
							// On refresh the field is replaced by the returned list, which is why
							// adapter.setList is called below instead of relying on the list the
							// adapter was built with.
							doctorvideoList = list;
						}
						if (doctorvideoList.isEmpty()) {
							Toast.makeText(
									getActivity(),
									ResUtil.getString(getActivity(),
											"no_data"), Toast.LENGTH_SHORT)
									.show();
						}
						// Fewer than 15 items is treated as the last page: 9 items turns pull-up
						// off, while 15 leaves both directions on.
						if (list.size() < 15) {
							refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						adapter.setList(doctorvideoList);
						adapter.notifyDataSetChanged();
						
						// On tab "1" departments are fetched after a successful page if none are
						// held yet, and initDatas then closes the dialog.
						if(("1".equals(type.trim()))&&(doctordeptList==null||doctordeptList.size()==0)){
							initDatas();
						}else{
							hideProgressDialog();
						}
					}
				});		
		doctorvideoBSList.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception arg1) {
				hideProgressDialog();
				refreshListView.onRefreshComplete();
				Toast.makeText(getActivity(), "暂无数据",
						Toast.LENGTH_SHORT).show();
			}
		});
		doctorvideoBSList.asyncExecute();
	}

	// 初始化数据
	private void initDatas() {
		// Replaces doctordeptList with the fetched departments; success and failure both hide the
		// progress dialog opened by getdata.
		DoctordeptBSList doctordeptBSList = new DoctordeptBSList(getActivity());
		doctordeptBSList
				.setOnSuccessHandler(new Service.OnSuccessHandler() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Service service, Object result) {
						doctordeptList = (List<Doctordept>) result;
						hideProgressDialog();
					}
				});
		doctordeptBSList.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception exception) {
				hideProgressDialog();
			}
		});
		doctordeptBSList.asyncExecute();
	}

	private void initPopupWindow() {
		// The department request started here is asynchronous, so the adapter below is built from
		// doctordeptList as it stands at this moment.
		initDatas();
		View view = inflater.inflate(R.layout.options, null);
		listView = (ListView) view.findViewById(R.id.list);
		optionsAdapter = new OptionsAdapter(getActivity(), doctordeptList, handler);
		listView.setAdapter(optionsAdapter);
		selectPopupWindow = new PopupWindow(view,pwidth, popupHeight,
				true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private void popupWindowShowing() {
		// Drops the popup below the line view, offset 5 pixels down.
		selectPopupWindow.showAsDropDown(line, 0, 5);
	}

	/**
	 * Expects the popup to have been created by initPopupWindow first.
	 */
	public void dismiss() {
		selectPopupWindow.dismiss();
	}

	


	@Override
	public boolean handleMessage(Message message) {
		// selIndex is the position of the picked department in doctordeptList, read from the
		// message bundle.
		int selIndex = message.getData().getInt("selIndex");
		searchEdt.setText(doctordeptList.get(selIndex).getName());
		cid = String.valueOf(doctordeptList.get(selIndex).getId());
		dismiss();
		// A pick restarts paging from 0 with the new cid, so the list is replaced, not appended.
		isRefresh = true;
		endItem = 0;
		getdata();
		return false;
	}
}
