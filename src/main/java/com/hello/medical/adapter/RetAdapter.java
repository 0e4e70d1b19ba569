/*
 * Lists reservation records (Ret) as rows with photo, requested time, duration, nickname, reply, a
 * VIP level badge and a status button. The current user is read once when the adapter is built and
 * decides which controls work: for users whose type is not "1", an end button marks an active
 * reservation finished through UpdateOrderStatusBS, and a pending one opens a confirmation screen
 * for a result. Status "1" turns the status button into a video call starter. The context is cast
 * to BaseActivity for progress dialogs and to RetActivity to start the confirmation screen for a
 * result, so the adapter expects to be hosted by those activities.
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
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.activity.RetActivity;
import com.hello.medical.activity.RetInfoActivity;
import com.hello.medical.activity.ToRetInfoActivity;
import com.hello.medical.activity.VideoCallActivity;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.hello.medical.model.doctor.UpdateOrderStatusBS;
import com.hello.medical.model.user.Ret;
import com.hello.medical.util.ImageLoaderFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.ResUtil;

import java.util.List;

public class RetAdapter extends BaseAdapter {

	private List<Ret> mList;
	private Context mContext;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions headImageDisplayOptions;
    /**
     * Captured in the constructor, so a later change of logged-in user is not seen by this adapter
     * instance.
     */
    private User user;
	
	public RetAdapter(List<Ret> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
		user = NMApplicationContext.getInstance().getCurrentUser();
		imageLoader = ImageLoaderFactory.getImageLoader();
		headImageDisplayOptions = ImageLoaderFactory.generateDefaultDisplayImageOptionsWithStubImage(
				ResUtil.getDrawableId(mContext, "user"));
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for any row in that case.
		return mList == null ? 0 : mList.size();
	}

	/**
	 * Swaps the list without a redraw; the caller must notify the adapter afterwards.
	 */
	public void setList(List<Ret> mList) {
		this.mList = mList;
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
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
					R.layout.ret_list_item, null, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.order_long = (TextView) convertView.findViewById(R.id.order_long);
			holder.over = (TextView) convertView.findViewById(R.id.over);
			holder.reply = (TextView) convertView.findViewById(R.id.reply);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null) {
			// Captured as final so the end-button and row handlers act on the record bound here,
			// not on whatever sits at this position later.
			final Ret ret = mList.get(position);
		    imageLoader.displayImage(mList.get(position).getPhoto(), holder.image, headImageDisplayOptions);
			// The suffix marks the time as valid for one hour, e.g. "14:00" is shown as
			// "14:00(1个小时内有效)".
			holder.time.setText(mList.get(position).getTime()+"(1个小时内有效)");  
			holder.order_long.setText(mList.get(position).getOrder_long());
			holder.nickname.setText(mList.get(position).getNickname());
			holder.reply.setText(mList.get(position).getReply());
			
			// 用户等级
			if("1".equals(mList.get(position).getLevel())){
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.vip1);
			}else if("2".equals(mList.get(position).getLevel())){
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.vip2);				
			}else if("3".equals(mList.get(position).getLevel())){
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.vip3);				
			}else if("4".equals(mList.get(position).getLevel())){
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.vip4);				
			}else if("5".equals(mList.get(position).getLevel())){
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.vip5);				
			}else{
				holder.img.setVisibility(View.GONE);
			}
			
			
			// Status codes: "1" active (video can start), "0" awaiting confirmation, "2" declined,
			// "3" expired, "4" ended; only "1" gets the highlighted button background, and "2"
			// also hides the end button.
			if("1".equals(mList.get(position).getStatus())){
				holder.status.setText("开始视频");
				holder.status.setBackgroundResource(R.drawable.button_apply);
			}else if("0".equals(mList.get(position).getStatus())){ 
				holder.status.setText("待确认");
				holder.status.setBackgroundResource(R.drawable.btn_gray);
			}else if("2".equals(mList.get(position).getStatus())){
				holder.status.setText("不同意");
				holder.over.setVisibility(View.GONE);
				holder.status.setBackgroundResource(R.drawable.btn_gray);
			}else if("3".equals(mList.get(position).getStatus())){
				holder.status.setText("已过期");
				holder.status.setBackgroundResource(R.drawable.btn_gray);
			}else if("4".equals(mList.get(position).getStatus())){
				holder.status.setText("已结束");
				holder.status.setBackgroundResource(R.drawable.btn_gray);
			}
			
			// Only users whose type is not "1" get a working end control, and it is visible only
			// while the reservation status is "1".
			if(!"1".equals(user.getUser_type())){ 
				if("1".equals(mList.get(position).getStatus())){ 
					holder.over.setVisibility(View.VISIBLE);
				}else{
					holder.over.setVisibility(View.GONE);
				}
				holder.over.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((BaseActivity)mContext).showProgressDialog("正在修改预约状态，请稍后...");
						// Asks the server to set this reservation's status to "4" (ended); the
						// last argument is passed empty.
						UpdateOrderStatusBS updateOrderStatusBS = new UpdateOrderStatusBS(mContext, ret.getId()+"", "4","");
						updateOrderStatusBS.setOnSuccessHandler(new Service.OnSuccessHandler() {
							
							@Override
							public void onSuccess(Service arg0, Object arg1) {
								((BaseActivity)mContext).hideProgressDialog();
								// On code 100 the local record is set to "4" and the list redrawn,
								// so the row shows "已结束" and its end button is hidden without
								// fetching the list again.
								if(Integer.valueOf(arg1.toString())==100){
									ret.setStatus("4");
									notifyDataSetChanged();
								}
							}
						});
						updateOrderStatusBS.setOnFaultHandler(new Service.OnFaultHandler() {
							
							@Override
							public void onFault(Service arg0, Exception arg1) {
								((BaseActivity)mContext).hideProgressDialog();
								Toast.makeText(mContext, "预约状态修改失败", Toast.LENGTH_SHORT).show();
							}
						});
						updateOrderStatusBS.asyncExecute();
					}
				});
			}
			
			holder.status.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if("1".equals(mList.get(position).getStatus())){
						// Notifies the other party through RetActivity before opening the outgoing
						// call screen; the call name is the user id plus "hellodoctor", e.g. user
						// 57 becomes "57hellodoctor".
						RetActivity.videoJpush(mList.get(position).getUserid());
						Intent intent = new Intent();
						intent.setClass(mContext, VideoCallActivity.class);
						intent.putExtra("username", mList.get(position).getUserid()+"hellodoctor");
						intent.putExtra("nickName", mList.get(position).getNickname());
						intent.putExtra("isComingCall", false);
						mContext.startActivity(intent);
					}else if("0".equals(mList.get(position).getStatus())){ // 待确认状态
						if("1".equals(user.getUser_type())){ // 普通用户给医生预约，正在预约中
							Toast.makeText(mContext, "正在预约中，请稍候...", Toast.LENGTH_SHORT).show();
						}else{ // 医生登陆查看是否接受其他人预约
							Intent intent = new Intent();
							intent.setClass(mContext, ToRetInfoActivity.class);
							// The row position goes with the request started on RetActivity with
							// request code 0, and that activity receives the result.
							intent.putExtra("position", position);
							((RetActivity)mContext).startActivityForResult(intent, 0);
						}
					}
				}
			});

			// Tapping anywhere else on the row opens the detail screen with this Ret serialized
			// under "ret".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, RetInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ret", ret);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView status;
		TextView nickname;
		TextView time;
		TextView order_long;
		TextView reply;
		TextView over;
		ImageView img;
	}
}
