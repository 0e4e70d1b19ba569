/*
 * Drives a drill-down list of symptoms: tapping a row that is not a leaf replaces the adapter's
 * list with that symptom's children and redraws, while tapping a leaf opens the disease detail
 * screen with its id and name. While rows are bound, the first symptom found with a suggestion
 * pops up a dialog showing that suggestion's text. The dialog field stays set afterwards, so later
 * suggestions never open another one. Tapping the dialog's chat area dismisses it.
 */
package com.hello.medical.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.medical.R;
import com.hello.medical.activity.DisraseDetailActivity;
import com.hello.medical.model.Symptom;

import java.util.List;

public class SymptomTreeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Created at most once per adapter and never reset in this class, which limits the suggestion
	 * popup to a single showing.
	 */
	private MyDialog myDialog;
	private List<Symptom> mList;
	private LayoutInflater inflater;

	public SymptomTreeAdapter(Context context, List<Symptom> mList) {
		this.context = context;
		this.mList = mList;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<Symptom> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating against parent without attaching lets the row take the parent's layout
			// params.
			convertView = inflater.inflate(R.layout.item_symptom_tree, parent,
					false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_symptom_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Symptom sy = mList.get(position);
		holder.name.setText(sy.getName());
		// Triggered from getView, so the popup appears as soon as a row with a suggestion is
		// bound, not when it is tapped.
		if (sy.getHasSuggestion() && myDialog == null) {
			myDialog = new MyDialog(context, sy);
			myDialog.show();
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sy.getLeaf()) {
					Intent intent = new Intent();
					intent.setClass(context, DisraseDetailActivity.class);
					intent.putExtra("id", sy.getId());
					intent.putExtra("name", sy.getName());
					context.startActivity(intent);
				} else {
					// Navigation replaces the list in place with the children; the adapter keeps
					// no record of the parent level.
					setList(sy.getChildren());
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}

	/**
	 * A dialog in the MyDialog style that shows one symptom's suggestion text and closes when its
	 * chat area is tapped.
	 */
	class MyDialog extends Dialog {
		TextView tv_content;
		Context context;
		RelativeLayout rly_chat;

		public MyDialog(Context context, Symptom sy) {
			super(context, R.style.MyDialog);
			setContentView(R.layout.my_dialog);
			this.context = context;

			tv_content = (TextView) findViewById(R.id.tv_content);
			tv_content.setText(sy.getSuggestion());

			rly_chat = (RelativeLayout) findViewById(R.id.rly_chat);
			rly_chat.setOnClickListener(new clickListener());

			Window window = getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// The window's y offset is set to the display height and both dimensions to
			// MATCH_PARENT; onWindowAttributesChanged then applies these attributes.
			wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.MATCH_PARENT;

			onWindowAttributesChanged(wl);
			setCancelable(true);
		}
	}

	/**
	 * Reads myDialog when tapped, and by then the field holds the dialog that was shown, since the
	 * listener only fires after show.
	 */
	private class clickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			myDialog.dismiss();
		}

	}
}
