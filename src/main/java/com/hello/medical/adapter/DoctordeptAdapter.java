/*
 * Shows departments as one-text rows and turns a tap on a row into pick(position), which a
 * subclass may override. Row views are recycled through a ViewHolder kept in each view's tag.
 * setList only swaps the list reference and does not notify the list view itself.
 */
package com.hello.medical.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hello.medical.R;
import com.hello.medical.model.doctordept.Doctordept;

import java.util.List;

/**
 * Department rows of DoctordeptActivity; a tapped department is returned to the caller as the
 * Serializable extra "data" and the screen finishes.
 */
public class DoctordeptAdapter extends BaseAdapter {
	private Context mContext;
	private List<Doctordept> mList;

	public DoctordeptAdapter(Context mContext, List<Doctordept> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	public void setList(List<Doctordept> mList) {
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
		// A recycled row already carries its holder in its tag, so inflating and looking up the
		// TextView happen only for new rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.options_item, null, false);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mList.get(position).getName());
		// The listener is set again on every bind because a recycled row would otherwise keep the
		// position of the row it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pick(position);
			}
		});
		return convertView;
	}

	protected void pick(int position) {
		// The context given to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		Activity activity = (Activity) mContext;
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", mList.get(position)));
		activity.finish();
	}

	private class ViewHolder {
		TextView name;
	}
}
