/*
 * Builds a booking request for the doctor given by the "id" extra. Gallery picks are appended to
 * the static MedList.photosList. The grid adapter reads that list directly, and AlbumActivity
 * receives it through IntentObjectPool. Only a time is required to submit. OrderDoctorBS sends the
 * request, and a reply of 100 closes the screen.
 */
package com.hello.medical.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.model.MediaRes;
import com.hello.medical.model.doctor.OrderDoctorBS;
import com.hello.medical.util.SizeUtil;
import com.hello.medical.view.MedList;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.StringUtil;

/**
 * 预约医师: books the doctor of extra "id" with a time, a length in minutes, a remark and photos
 * (MedList.photosList, sent by OrderDoctorRS). Tapping a photo opens it in AlbumActivity.
 */
public class ToRetActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CODE_PHOTO = 1;
	private ImageView back, moreImage;
	private TextView title;
	private EditText time, order_long, remark;
	private GridView gridView;
	private Button submitBtn;
	private PhotoAdapter adapter;
	/**
	 * Passed unchanged to OrderDoctorBS; it is null if the extra is missing.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toret_activity);
		id = getIntent().getStringExtra("id");
		// The list is shared, so photos of an earlier booking are dropped.
		MedList.photosList.clear();
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		time = (EditText) findViewById(R.id.time);
		order_long = (EditText) findViewById(R.id.order_long);
		remark = (EditText) findViewById(R.id.remark);
		gridView = (GridView) findViewById(R.id.gridView);
		moreImage = (ImageView) findViewById(R.id.moreImage);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		title.setText("预约");
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				Intent intent = new Intent(mActivity, AlbumActivity.class);
				// The album gets the same shared list object, and the tapped index as "num", so it
				// opens at the tapped photo.
				IntentObjectPool.putObjectExtra(intent, AlbumActivity.PARAM_IMG_LIST, MedList.photosList);
				intent.putExtra("num", position);
				startActivity(intent);
			}
		});
		back.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.moreImage:
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_CODE_PHOTO);
			break;
		case R.id.submitBtn:
			send();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each successful pick adds one MediaRes, so picking the same photo twice adds it twice.
		if (requestCode == REQUEST_CODE_PHOTO && data != null && data.getData() != null) {
			MediaRes media = new MediaRes();
			// Looks up the file path of the content URI in the media provider. If no row comes
			// back, the URI's own path is used.
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				media.setFilePath(cursor.getString(0));
			} else {
				media.setFilePath(data.getData().getPath());
			}
			MedList.photosList.add(media);
			// The adapter reads the shared list on every call, so notifying it is enough to show
			// the new thumbnail.
			adapter.notifyDataSetChanged();
		}
	}

	private void send() {
		String timeStr = time.getText().toString().trim();
		// Only the time is checked. The length and remark are sent as typed, even when empty.
		if (StringUtil.isNullOrEmpty(timeStr)) {
			showToastMessage("请填写预约时间");
			return;
		}
		showProgressDialog("正在预约,请稍候...");
		OrderDoctorBS orderDoctorBS = new OrderDoctorBS(mActivity, id, timeStr,
				order_long.getText().toString().trim(), remark.getText().toString().trim());
		orderDoctorBS.setOnSuccessHandler(new Service.OnSuccessHandler() {

			@Override
			public void onSuccess(Service service, Object result) {
				hideProgressDialog();
				// The result is parsed from its string form. Any value other than 100 shows the
				// failure toast and keeps the form filled in.
				if (Integer.valueOf(result.toString()) == 100) {
					showToastMessage("预约成功");
					finish();
				} else {
					showToastMessage("预约失败");
				}
			}
		});
		orderDoctorBS.setOnFaultHandler(new Service.OnFaultHandler() {

			@Override
			public void onFault(Service service, Exception ex) {
				hideProgressDialog();
				showToastMessage("预约失败，请稍后再试");
			}
		});
		orderDoctorBS.asyncExecute();
	}

	/**
	 * One square thumbnail per photo in MedList.photosList.
	 */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows the shared list, so clearing it in onCreate empties the grid.
			return MedList.photosList.size();
		}

		@Override
		public Object getItem(int position) {
			return MedList.photosList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view can be cast to ImageView because this adapter creates only
			// ImageViews. New ones get a 70dp square cell, for example 140px at density 2, cropped
			// to fill.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(mActivity);
				int size = SizeUtil.dip2px(mActivity, 70);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			imageLoader.displayImage("file://" + MedList.photosList.get(position).getFilePath(), imageView);
			return imageView;
		}
	}
}
