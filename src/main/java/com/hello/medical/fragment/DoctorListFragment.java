/*
 * An Activity that shows a pull-to-refresh list of doctors, optionally filtered by a department
 * picked from a popup list. getdata asks the server for one page, using cid as the department
 * filter and endItem as the cursor. Its success callback replaces or extends doctorList depending
 * on isRefresh. The department list is fetched by initDatas, shown through OptionsAdapter, and the
 * chosen index comes back through this class's Handler callback. handleMessage then resets paging
 * and reloads. The progress dialog opened by getdata is closed on fault, or on success either
 * directly or by initDatas's callbacks.
 */
package com.hello.medical.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.activity.LoginActivity;
import com.hello.medical.activity.RetActivity;
import com.hello.medical.adapter.DoctorListAdapter;
import com.hello.medical.adapter.OptionsAdapter;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.doctor.DoctorBSList;
import com.hello.medical.model.doctor.Doctor;
import com.hello.medical.model.doctordept.Doctordept;
import com.hello.medical.model.doctordept.DoctordeptBSList;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频医生列表
 * 
 */
public class DoctorListFragment extends BaseActivity implements Handler.Callback 

{

    private DoctorListAdapter adapter;
    private TextView searchEdt;
    private PullToRefreshListView refreshListView;
    private ListView videoListView;
    private TextView title;
    private ImageView back;
    private TextView myRet;
    
    
    private Boolean hasMeasured = true;
    private ArrayList<String> datas = new ArrayList<String>();
    
    private RelativeLayout parent;
    private OptionsAdapter optionsAdapter;
    //PoPUP window
    private PopupWindow selectPopupWindow; 
    
    private View line;
    
    //PoPUP listView
    private ListView listView;
    
    //弹窗宽高
    private int pwidth;

    private int popupHeight;
    /**
     * Created in init and passed to OptionsAdapter, so the popup's selection reaches handleMessage
     * on this activity.
     */
    public Handler handler;
    private String searchStr;
    /**
     * 科室id
     */

     private String cid = "";
    /**
     * 是顶刷新还是低刷新
     */
    private boolean isRefresh = true;
    /**
     * Paging cursor sent to the server as text. It is 0 for a fresh first page, otherwise the id
     * of the last doctor already shown.
     */
    private int endItem;
    /**
     * 科室列表
     */
    private List<Doctordept> doctordeptList = new ArrayList<Doctordept>();
    /**
     * 医生列表集合
     */
    private List<Doctor> doctorList = new ArrayList<Doctor>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_fragment);
        // init must run before getdata, because getdata's callbacks use refreshListView and
        // adapter, which init creates.
        init();
        getdata();
    }

    private void init() {
        handler = new Handler(this);
        searchEdt = (TextView) findViewById(R.id.searchEdt);
        back = (ImageView)findViewById(R.id.back);
        title = (TextView)findViewById(R.id.title);
        myRet = (TextView)findViewById(R.id.my_ret);
        myRet.setVisibility(View.VISIBLE);
        parent = (RelativeLayout)findViewById(R.id.parent);

        cid="";
        refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshView);
        // Pull-up stays off at first. getdata turns it on only after a full page arrives.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down sets the cursor to 0 and sets isRefresh, so the reply replaces
                        // the list instead of being appended.
                        isRefresh = true;
                        endItem = 0;
                        getdata();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isRefresh = false;
                        // The cursor becomes the last doctor's id. For example, a list ending with
                        // id 42 requests the page after 42, and the results are appended.
                        endItem = doctorList.get(doctorList.size()-1).getId();
                        getdata();
                    }
                });
        videoListView = refreshListView.getRefreshableView();
        videoListView.setDivider(new ColorDrawable(getResources().getColor(R.color.xian)));
        videoListView.setDividerHeight(1);
        // The adapter receives the current list object. Because getdata may assign a new list to
        // doctorList, it also calls setList after every load.
        adapter = new DoctorListAdapter(doctorList,DoctorListFragment.this);
        videoListView.setAdapter(adapter);
        line = findViewById(R.id.line);
        title.setText("视频医生");
        searchEdt.setVisibility(View.VISIBLE);
        searchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Width is measured at click time, after layout, so the popup matches the parent's
                // width. Height is fixed at 800 pixels.
                pwidth = parent.getMeasuredWidth();
                popupHeight = 800;
                initPopupWindow();
                popupWindowShowing();
                
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DoctorListFragment.this.finish();
            }
        });
        myRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // With no logged-in user, the button opens the login screen instead of
                // RetActivity.
                if (NMApplicationContext.getInstance().getCurrentUser() == null) {
                    intent.setClass(mActivity, LoginActivity.class);
                } else {
                    intent.setClass(mActivity, RetActivity.class);
                }
                startActivity(intent);
            }
        });
    }


    
    /** 获取数据 */
    private void getdata() {
        showProgressDialog("正在获取医师列表,请稍候...");
        // endItem + "" turns the int cursor into text; for example, 0 is sent as "0".
        DoctorBSList doctorBSList = new DoctorBSList(this,
                cid, endItem + "");
        doctorBSList.setOnSuccessHandler(new Service.OnSuccessHandler() {
            @Override
            public void onSuccess(Service service, Object result) {
                refreshListView.onRefreshComplete();
                @SuppressWarnings("unchecked")
                List<Doctor> newDoctorList = result == null ? new ArrayList<Doctor>() : (List<Doctor>) result;
                // A null result is taken as an empty page.
                if (isRefresh) {
                    doctorList = newDoctorList;
                } else {
                    doctorList.addAll(newDoctorList);
                }
                if (doctorList.isEmpty()) {
                    Toast.makeText(DoctorListFragment.this,
                            ResUtil.getString(DoctorListFragment.this,
                                    "no_data"), Toast.LENGTH_SHORT).show();
                }
                // 15 is used as the full-page size. If a reply returns 15 or more doctors, both
                // pull directions are enabled. If it returns 7, only pull-down remains, so no
                // further pages are requested.
                if (newDoctorList.size() < 15) {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                adapter.setList(doctorList);
                adapter.notifyDataSetChanged();
                // Departments are fetched only while the list is still empty. In that case the
                // dialog stays up until initDatas's success or fault handler closes it.
                if(doctordeptList==null||doctordeptList.size()==0){
                    initDatas();
                }else{
                    hideProgressDialog();
                }
            }
        });
        doctorBSList.setOnFaultHandler(new Service.OnFaultHandler() {
            @Override
            public void onFault(Service service, Exception e) {
                hideProgressDialog();
                refreshListView.onRefreshComplete();
                // On a fault, doctorList and the adapter are left unchanged, so the previously
                // shown doctors stay visible.
                Toast.makeText(DoctorListFragment.this, "暂无数据", Toast.LENGTH_SHORT).show();
            }
        });
        doctorBSList.asyncExecute();

    }
    /**
     * 获取科室列表
     */
    private void initDatas() {
       // Called from getdata and from every popup open. Each success replaces doctordeptList with
       // the new result.
       DoctordeptBSList doctordeptBSList = new DoctordeptBSList(this); 
       doctordeptBSList.setOnSuccessHandler(new Service.OnSuccessHandler() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Service service, Object result) {
            // The result is stored as-is with an unchecked cast. handleMessage later indexes into
            // this list.
            doctordeptList = (List<Doctordept>) result;
            hideProgressDialog();
        }
    });
       doctordeptBSList.setOnFaultHandler(new Service.OnFaultHandler() {
        @Override
        public void onFault(Service service, Exception e) {
            hideProgressDialog();
        }
    });
       doctordeptBSList.asyncExecute();
    }
    // 初始化popupwindow
    private void initPopupWindow() {
        // initDatas runs asynchronously, so the adapter below is built from whatever
        // doctordeptList holds at this moment. The reply is stored into the field later.
        initDatas();
        View view = getLayoutInflater().inflate(R.layout.options, null);
        listView = (ListView)view.findViewById(R.id.list);
        optionsAdapter = new OptionsAdapter(this, doctordeptList, handler);
        listView.setAdapter(optionsAdapter);
        //加载popwindow基视图 
        selectPopupWindow = new PopupWindow(view, pwidth,
                popupHeight, true);
        selectPopupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup closes it.
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    // 显示popuwindow
    private void popupWindowShowing() {
        
        // Anchored under the line view, 5 pixels lower.
        selectPopupWindow.showAsDropDown(line, 0, 5);
    }
    /**
     * Requires initPopupWindow to have run first, because selectPopupWindow is only assigned
     * there.
     */
    public void dismiss(){
        selectPopupWindow.dismiss();
    }
    @Override
    public boolean handleMessage(Message msg) {
        // selIndex defaults to 0 when it is missing from the message and is used directly as an
        // index into doctordeptList.
        int selIndex = msg.getData().getInt("selIndex");
        // The chosen department's name is shown in the search box. Its id becomes the cid filter,
        // and paging restarts from the first page.
        searchStr = doctordeptList.get(selIndex).getName();
        searchEdt.setText(searchStr);
        cid = doctordeptList.get(selIndex).getId()+"";
        dismiss();
        isRefresh = true;
        endItem = 0;
        getdata();
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
    
    
}
