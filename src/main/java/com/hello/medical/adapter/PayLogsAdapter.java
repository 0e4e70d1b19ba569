/*
 * Adapts recharge records to rows of three text views, recycling row views through a holder kept
 * in the view tag. setList only replaces the reference, so the caller still has to notify the list
 * view.
 */
package com.hello.medical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hello.medical.R;
import com.hello.medical.model.paylogs.Paylog;

import java.util.List;

/**
 * Recharge log rows: amount, points and time.
 */
public class PayLogsAdapter extends BaseAdapter {
	private List<Paylog> mList;
	private Context mContext;

	public PayLogsAdapter(List<Paylog> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	public void setList(List<Paylog> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// The list must be non-null; this adapter counts it directly.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.paylogs_list_item, null, false);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Amount and points are wrapped in fixed text. For example, money 50 and jifen 500 show as
		// "充值50元" and "500积分". The time is shown exactly as stored.
		Paylog paylog = mList.get(position);
		holder.money.setText("充值" + paylog.getMoney() + "元");
		holder.jifen.setText(paylog.getJifen() + "积分");
		holder.time.setText(paylog.getTime());
		return convertView;
	}

	private class ViewHolder {
		TextView money;
		TextView jifen;
		TextView time;
	}
}
