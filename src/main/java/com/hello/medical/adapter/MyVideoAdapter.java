/*
 * Shows a whole video list as one row: the count is fixed at one, and that row hosts a
 * non-scrolling grid whose own adapter gets every video. Tapping a grid item either opens the
 * video player straight away or, when flag is 1, first runs an asynchronous permission check and
 * opens the player only if the service returns code 100. setList replaces both the list and the
 * flag, and both the bind and the click handler read them.
 */
package com.hello.medical.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.R;
import com.hello.medical.activity.VideoActivity;
import com.hello.medical.model.doctordept.Video;
import com.hello.medical.model.myVideo.HasPowerPlayBS;
import com.hello.medical.weight.NoScrollGridView;
import com.oohla.android.common.service.Service;

import java.util.List;

public class MyVideoAdapter extends BaseAdapter {
	private List<Video> mList;
	private Context mContext;
	private int flag;      //1：播放前校验权限

	public MyVideoAdapter(List<Video> mList, Context mContext, int flag) {
		this.mList = mList;
		this.mContext = mContext;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// One row regardless of list size, because the grid inside it carries the individual
		// videos; a null list still gives one row, just without a grid adapter.
		return 1;
	}

	/**
	 * Takes effect on the next getView, which builds a fresh grid adapter from the current list.
	 */
	public void setList(List<Video> mList, int flag) {
		this.mList = mList;
		this.flag = flag;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.video_listview_item, null, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			holder.rly = (RelativeLayout) convertView.findViewById(R.id.rly);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null) {
			// The rly area is hidden whenever there is a list to show.
			holder.rly.setVisibility(View.GONE);
			if (holder.gridView != null) {
				// A new grid adapter is made on each bind, so a recycled row always reflects the
				// current mList.
				holder.gridView.setAdapter(new VideoGridViewAdapter(mContext, mList));

				// 点击gridview item
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The grid position indexes mList directly, which matches because the grid
						// adapter was built from this same list.
						final Video video = mList.get(arg2);
						if (flag == 1) { // 校验播放权限后跳到播放页
							HasPowerPlayBS hasPowerPlayBS = new HasPowerPlayBS(
									mContext, video.getId() + "");
							hasPowerPlayBS
									.setOnSuccessHandler(new Service.OnSuccessHandler() {

										@Override
										public void onSuccess(Service arg0,
												Object arg1) {
											// The result is read as an integer from its string
											// form; 100 means permission granted, and any other
											// number shows the insufficient-balance message.
											if (Integer.valueOf(arg1
													.toString()) == 100) { // 有权限
																			// ,直接跳到视频播放页面
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putSerializable("video",
														video);
												intent.putExtras(bundle);
												intent.setClass(mContext,
														VideoActivity.class);
												mContext.startActivity(intent);
											} else {
												Toast.makeText(mContext,
														"没有权限，余额不足",
														Toast.LENGTH_SHORT).show();
											}
										}
									});
							hasPowerPlayBS
									.setOnFaultHandler(new Service.OnFaultHandler() {

										@Override
										public void onFault(Service arg0,
												Exception arg1) {
											Toast.makeText(mContext,
													"获取失败，请确定是否已经登陆再试",
													Toast.LENGTH_SHORT).show();
										}
									});
							// Both handlers are attached before the asynchronous call starts, so
							// its outcome reaches one of them.
							hasPowerPlayBS.asyncExecute();

						} else { // 直接跳到播放页（不校验权限）
							// 跳到具体的视频
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// The Video goes in serialized under "video", the same key the checked
							// path uses.
							bundle.putSerializable("video", video);
							intent.putExtras(bundle);
							intent.setClass(mContext, VideoActivity.class);
							mContext.startActivity(intent);
						}

					}
				});
			}

		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		NoScrollGridView gridView;
		RelativeLayout rly;
	}
}
