/*
 * Binds one row per doctor: a title bar, plus a non-scrolling grid of that doctor's videos. Each
 * bind gives the grid a new VideoGridViewAdapter over the row's video list. It also reattaches the
 * click listeners, which capture the row's item, so a recycled row never opens the previous
 * doctor. A tap on any grid cell opens the same screen as a tap on the title bar, carrying the
 * whole item. Which cell was tapped is not used.
 */
package com.hello.medical.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.medical.R;
import com.hello.medical.activity.MyVideoActivity;
import com.hello.medical.model.doctorvideo.Doctorvideo;
import com.hello.medical.weight.NoScrollGridView;

import java.util.List;

/**
 * A row per doctor: title bar (rly) and that doctor's videos in a grid. Tapping either opens the
 * doctor's videos in MyVideoActivity, which checks playing rights.
 */
public class VideoListViewAdapter extends BaseAdapter {
	private List<Doctorvideo> mList;
	private Context mContext;

	public VideoListViewAdapter(List<Doctorvideo> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	public void setList(List<Doctorvideo> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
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
			// A NoScrollGridView measures itself at full height, so all of its rows take space
			// inside this list row.
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			holder.rly = (RelativeLayout) convertView.findViewById(R.id.rly);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so that both listeners capture this row's item rather than a position.
		final Doctorvideo doctorvideo = mList.get(position);
		holder.title.setText(doctorvideo.getTitle());
		// A fresh child adapter on each bind is what makes a recycled row show the new doctor's
		// videos. A null video list yields an empty grid.
		holder.gridView.setAdapter(new VideoGridViewAdapter(mContext, doctorvideo.getVideo()));
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				open(doctorvideo);
			}
		});
		holder.rly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				open(doctorvideo);
			}
		});
		return convertView;
	}

	private void open(Doctorvideo doctorvideo) {
		Intent intent = new Intent(mContext, MyVideoActivity.class);
		// The receiving activity has to read the item under this exact key.
		intent.putExtra("boctorvideo", doctorvideo);
		mContext.startActivity(intent);
	}

	private class ViewHolder {
		TextView title;
		NoScrollGridView gridView;
		RelativeLayout rly;
	}
}
