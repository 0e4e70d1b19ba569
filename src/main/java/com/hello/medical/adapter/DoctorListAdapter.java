/*
 * Binds a list of Doctor records to rows of the doctor_list layout, loading each head photo
 * through the shared image loader with a stub image. getView reuses rows through a ViewHolder kept
 * in the view tag, fills in the text and a category icon, then attaches three click handlers that
 * read the doctor back from mList by position at click time. The whole row opens the doctor detail
 * screen, the play area opens the payment screen, and the reservation area opens the reservation
 * screen. The last two need a logged-in user from the application context, and a reservation is
 * refused when the doctor's id equals that user's uid.
 */
package com.hello.medical.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.R;
import com.hello.medical.activity.Doctor_info;
import com.hello.medical.activity.ToRetActivity;
import com.hello.medical.alipay.AlipayActivity;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.hello.medical.model.doctor.Doctor;
import com.hello.medical.util.ImageLoaderFactory;
import com.hello.medical.weight.CircleImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Replaced wholesale by setList and read by index in getView and in every click handler, so a
	 * swapped list is what a later click sees.
	 */
	private List<Doctor> mList = new ArrayList<Doctor>();
	protected ImageLoader imageLoader;
	protected DisplayImageOptions headImageDisplayOptions;
	
	public DoctorListAdapter(List<Doctor> mList, Context mContext){
		this.mList = mList;
		this.mContext = mContext;
		imageLoader = ImageLoaderFactory.getImageLoader();
		// Built once per adapter with the head_default drawable as the stub image, and shared by
		// every row this adapter binds.
		headImageDisplayOptions = ImageLoaderFactory
				.generateDefaultDisplayImageOptionsWithStubImage(ResUtil.getDrawableId(mContext, "head_default"));
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	
	/**
	 * Swaps the backing list without a redraw; the caller must call notifyDataSetChanged for rows
	 * to reflect it.
	 */
	public void setList(List<Doctor> mList){
		this.mList = mList;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views looked up once; recycled rows get the same
		// holder back from the tag, so setTag here and getTag below must stay paired.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.doctor_list, null, false);
			holder.image = (CircleImage) convertView.findViewById(R.id.image);
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.position = (TextView) convertView.findViewById(R.id.position);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.introduce = (TextView) convertView.findViewById(R.id.introduce);
			holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
			holder.toRet = (RelativeLayout) convertView.findViewById(R.id.rly_to_ret);
			holder.toplay = (RelativeLayout) convertView.findViewById(R.id.rly_to_play);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(mList != null){
			Doctor doctor = mList.get(position);
			imageLoader.displayImage(doctor.getPhoto(), holder.image, headImageDisplayOptions);
			holder.position.setText(doctor.getNickname());
			holder.nickname.setText(doctor.getPosition());
			holder.introduce.setText(doctor.getIntroduce());
			// Builds the price line from two rate fields, e.g. rules 10 and 30 give "10元/5分钟  |
			// 30元/20分钟".
			holder.jifen.setText(doctor.getJifen_rule1() + "元/"+ "5分钟  |  "+ doctor.getJifen_rule2() +"元/" + "20分钟");
			
			// 判断用户类型，显示不同图标
			if ("1".equals(doctor.getCategory())) { // 民间
				// An unknown category shows no icon, so a recycled row drops the one it had.
				holder.image1.setImageResource(R.drawable.medical);
			} else if ("2".equals(doctor.getCategory())) { // 医生
				holder.image1.setImageResource(R.drawable.doctor);
			} else if ("3".equals(doctor.getCategory())) { // 医院
				holder.image1.setImageResource(R.drawable.hospital);
			} else if ("4".equals(doctor.getCategory())) { // 坐台医生
				holder.image1.setImageResource(R.drawable.doctorshop); 
			} else {
				holder.image1.setImageDrawable(null);
			}
		}
		
		// Listeners are set again on every bind because a recycled row must act for its new
		// position rather than the one it last showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Doctor doctor = mList.get(position);
				Bundle bundle = new Bundle();
				// The id is turned into a String before it goes into the bundle, so the detail
				// screen reads a String under "id".
				bundle.putSerializable("id", doctor.getId() + "");
				intent.putExtras(bundle);
				intent.setClass(mContext, Doctor_info.class);
				mContext.startActivity(intent);
			}
		});
		
		holder.toplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login is checked when the area is tapped, not when the row is bound, so logging
				// in later takes effect without a rebind.
				User user = NMApplicationContext.getInstance().getCurrentUser();
				if(user == null){
					Toast.makeText(mContext, "请先登陆", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.setClass(mContext, AlipayActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		
		holder.toRet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Doctor doctor = mList.get(position);
				User user = NMApplicationContext.getInstance().getCurrentUser();
				if(user == null){
					Toast.makeText(mContext, "请先登陆", Toast.LENGTH_SHORT).show();
				}else{
					// Both sides are compared as strings: doctor id 42 becomes "42", and if the
					// user's uid is also "42" the booking is refused as a self-booking.
					String id = doctor.getId()+"";
					String uid = user.getUid();
					if(!id.equals(uid)){ // 不是自己则可以预约
						Intent intent = new Intent();
						// Unlike the row click, the id goes in as a plain string extra rather than
						// inside a Bundle.
						intent.putExtra("id", doctor.getId()+"");
						intent.setClass(mContext, ToRetActivity.class);
						mContext.startActivity(intent);
					}else{
						Toast.makeText(mContext, "自己不能预约自己", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		return convertView;
		
	}
	
	/**
	 * Holds a row's child views so findViewById runs only when the row is first inflated.
	 */
	private class ViewHolder{
		CircleImage image;
		ImageView image1;
		TextView position;
		TextView nickname;
		TextView introduce;
		TextView jifen;
		RelativeLayout toplay;
		RelativeLayout toRet;
	}

}
