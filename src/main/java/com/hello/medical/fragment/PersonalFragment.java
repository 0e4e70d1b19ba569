/*
 * Shows the personal-centre screen and sends each menu row to its activity. onCreateView inflates
 * the layout, sets up the avatar image loader and wires the rows to onClick. onResume then reads
 * the current user from the application context into the user field. It shows or hides views by
 * login state, level, user type and medical category. onClick reads that same field, so every
 * handled row except video settings and the sign-in icon opens the login screen while it is null.
 * Signing in and fetching the view count run asynchronous services whose handlers update toasts
 * and text.
 */
package com.hello.medical.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.R;
import com.hello.medical.activity.FeedBackActivity;
import com.hello.medical.activity.IntegralActivity;
import com.hello.medical.activity.LoginActivity;
import com.hello.medical.activity.MyVideoActivity;
import com.hello.medical.activity.RetActivity;
import com.hello.medical.activity.SettingActivity;
import com.hello.medical.activity.UserInfoActivity;
import com.hello.medical.activity.VideoSettingActivity;
import com.hello.medical.alipay.AlipayActivity;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.hello.medical.model.user.JoinBS;
import com.hello.medical.model.user.GetViewCountBS;
import com.hello.medical.util.ImageLoaderFactory;
import com.hello.medical.weight.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.ResUtil;

/**
 * 个人中心Fragment
 * 
 * */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout userRly, integralRly, myOrderRly, vodeoNumRly,
			settingRly, myVideoRly, alipayRly, feedbackRly, videosettingRly;
	private ImageView qiandao, back, image,img;
	private TextView logBtn, title, userName, view_count;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions headImageDisplayOptions;
	private View line, line1, line2;
	/**
	 * Current user, read again from NMApplicationContext on every onResume; null means logged out
	 * and makes onClick send gated rows to LoginActivity. It stays null until the first onResume.
	 */
	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_fragment, container,
				false);
		imageLoader = ImageLoaderFactory.getImageLoader();
		// The stub image is looked up by name among the drawable resources, so the avatar shows
		// the default head while a user photo is still loading.
		headImageDisplayOptions = ImageLoaderFactory
				.generateDefaultDisplayImageOptionsWithStubImage(ResUtil
						.getDrawableId(getActivity(), "head_default"));
		this.inflater = inflater;
		// init must bind the views here because onResume, which in the fragment lifecycle runs
		// after onCreateView, reads every one of them.
		init(view);
		return view;
	}

	private void init(View view) {
		userRly = (RelativeLayout) view.findViewById(R.id.userRly);
		back = (ImageView) view.findViewById(R.id.back);
		img = (ImageView) view.findViewById(R.id.img);
		title = (TextView) view.findViewById(R.id.title);
		image = (ImageView) view.findViewById(R.id.image);
		logBtn = (TextView) view.findViewById(R.id.logBtn);
		qiandao = (ImageView) view.findViewById(R.id.qiandao);
		userName = (TextView) view.findViewById(R.id.userName);
		integralRly = (RelativeLayout) view.findViewById(R.id.integralRly);
		myOrderRly = (RelativeLayout) view.findViewById(R.id.myOrderRly);
		vodeoNumRly = (RelativeLayout) view.findViewById(R.id.vodeoNumRly);
		settingRly = (RelativeLayout) view.findViewById(R.id.settingRly);
		myVideoRly = (RelativeLayout) view.findViewById(R.id.myVideoRly);
		alipayRly = (RelativeLayout) view.findViewById(R.id.alipayRly);
		view_count = (TextView) view.findViewById(R.id.view_count);
		feedbackRly = (RelativeLayout) view.findViewById(R.id.feedbackRly);
		line = view.findViewById(R.id.line);
		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);
		videosettingRly = (RelativeLayout) view.findViewById(R.id.videosettingRly);

		title.setText("个人中心");
		back.setVisibility(View.GONE);
		userRly.setOnClickListener(this);
		integralRly.setOnClickListener(this);
		myOrderRly.setOnClickListener(this);
		vodeoNumRly.setOnClickListener(this);
		settingRly.setOnClickListener(this);
		myVideoRly.setOnClickListener(this);
		// The sign-in icon calls send directly with no login check; onResume hides the icon while
		// nobody is logged in.
		qiandao.setOnClickListener(this);
		videosettingRly.setOnClickListener(this);
		alipayRly.setOnClickListener(this);
		feedbackRly.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integralRly:
			Intent intent = new Intent();
			// A null user sends the tap to LoginActivity instead of the target screen; the same
			// check repeats in the cases below and uses the user read at the last onResume.
			if (user == null) {
				intent.setClass(getActivity(), LoginActivity.class);
			} else {
				intent.setClass(getActivity(), IntegralActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.userRly:
			Intent userInfoIntent = new Intent();
			if (user == null) {
				userInfoIntent.setClass(getActivity(), LoginActivity.class);
			} else {
				userInfoIntent.setClass(getActivity(), UserInfoActivity.class);
			}
			startActivity(userInfoIntent);
			break;
		case R.id.qiandao:
			send();
			break;
		case R.id.myOrderRly:
			Intent retIntent = new Intent();
			if (user == null) {
				retIntent.setClass(getActivity(), LoginActivity.class);
			} else {
				retIntent.setClass(getActivity(), RetActivity.class);
			}
			startActivity(retIntent);
			break;
		case R.id.myVideoRly:
			Intent myVideoIntent = new Intent();
			if (user == null) {
				myVideoIntent.setClass(getActivity(), LoginActivity.class);
			} else {
				myVideoIntent.setClass(getActivity(), MyVideoActivity.class);
			}
			startActivity(myVideoIntent);
			break;
		// Video settings open without a login check; onResume only shows this row for logged-in
		// users whose user type is not "1" and whose medical category is "1".
		case R.id.videosettingRly:
			Intent videoSettingIntent = new Intent();
			videoSettingIntent.setClass(getActivity(), VideoSettingActivity.class);
			startActivity(videoSettingIntent);
			break;
		case R.id.settingRly:
			Intent settingIntent = new Intent();
			if (user == null) {
				settingIntent.setClass(getActivity(), LoginActivity.class);
			} else {
				settingIntent.setClass(getActivity(), SettingActivity.class);
			}
			startActivity(settingIntent);
			break;
		case R.id.alipayRly:
			Intent alipayIntent = new Intent();
			if (user == null) {
				alipayIntent.setClass(getActivity(), LoginActivity.class);
			} else {
				alipayIntent.setClass(getActivity(), AlipayActivity.class);
			}
			startActivity(alipayIntent);
			break;
		case R.id.feedbackRly:
			Intent feedbackIntent = new Intent();
			if (user == null) {
				feedbackIntent.setClass(getActivity(), LoginActivity.class);
			} else {
				feedbackIntent.setClass(getActivity(), FeedBackActivity.class);
			}
			startActivity(feedbackIntent);
			break;
		}
	}
	/**
	 * Fetches the latest view count for uid and writes it as count plus "次" into view_count,
	 * replacing the cached value onResume showed first. The success handler casts the result to
	 * String, so the service must deliver a String.
	 */
	private void getCount(String uid) {
		GetViewCountBS service = new GetViewCountBS(getActivity(), uid);
		service.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Service service, Object data) {
				String count = (String)data;
				view_count.setText(count + "次");
				
			}

		});
		// On failure the cached count stays in place and only a short toast appears.
		service.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception e) {
				Toast.makeText(getActivity(), "签到失败", Toast.LENGTH_SHORT)
						.show();
			}
		});
		service.asyncExecute();
	}

	/**
	 * Runs the daily sign-in: shows a progress dialog, runs JoinBS in the background, and both
	 * handlers hide the dialog before reporting the outcome.
	 */
	private void send() {
		showProgressDialog(getActivity(), "正在签到，请稍候...");
		JoinBS bs = new JoinBS(getActivity());
		bs.setOnSuccessHandler(new Service.OnSuccessHandler() {
			@Override
			public void onSuccess(Service service, Object data) {
				hideProgressDialog();
				// The result is parsed as an integer after the dialog is hidden; non-numeric text
				// throws NumberFormatException here. Code 100 means a new sign-in, 201 means
				// already signed in, and any other code shows no toast.
				int code = Integer.valueOf(data.toString());
				if (code == 100) {
					Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_LONG)
							.show();
				} else if (code == 201) {
					Toast.makeText(getActivity(), "已签到", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
		bs.setOnFaultHandler(new Service.OnFaultHandler() {
			@Override
			public void onFault(Service service, Exception e) {
				hideProgressDialog();
				Toast.makeText(getActivity(), "签到失败", Toast.LENGTH_SHORT)
						.show();
			}
		});
		bs.asyncExecute();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 如果已登录
		user = NMApplicationContext.getInstance().getCurrentUser();
		if (user != null) {
			imageLoader.displayImage(user.getPhoto(), image,
					headImageDisplayOptions);
			logBtn.setVisibility(View.GONE);
			userName.setVisibility(View.VISIBLE);
			// The badge is made visible up front, so a level outside "0" to "5" leaves it visible
			// with whatever image it last held.
			img.setVisibility(View.VISIBLE);
			qiandao.setVisibility(View.VISIBLE);
			userName.setText(user.getNickname());
			// Levels "1" to "5" pick badges vip1 to vip5, and level "0" hides the badge.
			if ("1".equals(user.getLevel())) {
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.vip1);
			} else if ("2".equals(user.getLevel())) {
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.vip2);
			} else if ("3".equals(user.getLevel())) {
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.vip3);
			} else if ("4".equals(user.getLevel())) {
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.vip4);
			} else if ("5".equals(user.getLevel())) {
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.vip5);
			} else if ("0".equals(user.getLevel())) {
				img.setVisibility(View.GONE);
			}

			// Any user type other than "1", including null, shows the video rows, their separators
			// and a checked icon after the name.
			if (!"1".equals(user.getUser_type())) {
				vodeoNumRly.setVisibility(View.VISIBLE);
				myVideoRly.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				line1.setVisibility(View.VISIBLE);
				// The cached count appears at once; getCount overwrites it when the service
				// answers.
				view_count.setText(user.getView_count() + "次");
				getCount(user.getUid());
				// setCompoundDrawables draws with the drawable's own bounds, so they are set to
				// its minimum size first; without them the icon would have zero size.
				Drawable checkedIcon = getResources().getDrawable(
						R.drawable.checked);
				checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(),
						checkedIcon.getMinimumHeight());
				userName.setCompoundDrawables(null, null, checkedIcon, null);

				// getMedical_info() must be non-null for these users, or this line throws
				// NullPointerException.
				if ("1".equals(user.getMedical_info().getCategory())) {
					line2.setVisibility(View.VISIBLE);
					videosettingRly.setVisibility(View.VISIBLE);
				} else {
					line2.setVisibility(View.GONE);
					videosettingRly.setVisibility(View.GONE);
				}
			} else {
				vodeoNumRly.setVisibility(View.GONE);
				myVideoRly.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				videosettingRly.setVisibility(View.GONE);
				userName.setCompoundDrawables(null, null, null, null);
			}

		} else {
			// Logged out: default avatar, login button visible, and the name, badge, sign-in icon
			// and every video row and separator hidden.
			image.setImageResource(R.drawable.head_default);
			logBtn.setVisibility(View.VISIBLE);
			userName.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
			vodeoNumRly.setVisibility(View.GONE);
			myVideoRly.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			videosettingRly.setVisibility(View.GONE);
			qiandao.setVisibility(View.GONE);
		}
	}
}
