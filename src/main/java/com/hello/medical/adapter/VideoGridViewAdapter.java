/*
 * Binds one group's videos to grid cells that show a cover image and a title. Covers load
 * asynchronously through the process-wide image loader, which uses a stub drawable while loading,
 * for empty URLs and on failure. Cells are recycled through a holder kept in the view tag. A null
 * list counts as empty, so getCount returns 0 and no cell is ever requested.
 */
package com.hello.medical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.medical.R;
import com.hello.medical.model.doctordept.Video;
import com.hello.medical.util.ImageLoaderFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid cells of videos: cover and title. A group whose video list failed to parse is null and
 * shows no cells.
 */
public class VideoGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<Video> mList;
	/**
	 * Taken from ImageLoaderFactory, so every grid shares one loader instance.
	 */
	protected ImageLoader imageLoader;
	protected DisplayImageOptions coverImageDisplayOptions;

	public VideoGridViewAdapter(Context mContext, List<Video> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoader = ImageLoaderFactory.getImageLoader();
		// The options are built once per adapter, not once per cell.
		coverImageDisplayOptions = ImageLoaderFactory
				.generateDefaultDisplayImageOptionsWithStubImage(R.drawable.default_pic);
	}

	@Override
	public int getCount() {
		// With a null list the grid shows zero cells instead of throwing.
		return mList == null ? 0 : mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_grid_item, null, false);
			holder.cover = (ImageView) convertView.findViewById(R.id.videoCover);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Video video = mList.get(position);
		// Loading runs asynchronously; the stub drawable stays in the cell until the cover arrives
		// or fails.
		imageLoader.displayImage(video.getCover(), holder.cover, coverImageDisplayOptions);
		holder.title.setText(video.getTitle());
		return convertView;
	}

	private class ViewHolder {
		ImageView cover;
		TextView title;
	}
}
