package com.hello.medical.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hello.medical.model.doctordept.Doctordept;

import java.util.List;

/**
 * Department rows of the filter popup; a tap sends the handler a message whose data holds the
 * row index as "selIndex".
 */
public class OptionsAdapter extends DoctordeptAdapter {
	private Handler handler;

	public OptionsAdapter(Context mContext, List<Doctordept> mList, Handler handler) {
		super(mContext, mList);
		this.handler = handler;
	}

	/**
	 * Unlike the parent, this neither casts the context nor finishes; the handler resolves the row
	 * from selIndex.
	 */
	@Override
	protected void pick(int position) {
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("selIndex", position);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
