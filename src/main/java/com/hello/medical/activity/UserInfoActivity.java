/*
 * Lets the current user edit their profile: nickname and avatar for everyone, plus position,
 * hospital, department and introduction when user_type is not "1". onCreate takes the shared User
 * from NMApplicationContext, and init fills the views from it. onClick dispatches taps. The avatar
 * popup, camera, gallery, crop, department picker and introduction editor all report back through
 * onActivityResult, keyed by request code. A finished crop sets file; saving then uploads that
 * file first and afterwards calls updateDoctorinfo or updateUserinfo, which are otherwise called
 * directly. Each successful server update is copied into the same User object and persisted with
 * UserBSSave.
 */
package com.hello.medical.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.common.Config;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.AvatarImageBSUpLoader;
import com.hello.medical.model.User;
import com.hello.medical.model.doctordept.Doctordept;
import com.hello.medical.model.user.DoctorBSUpdate;
import com.hello.medical.model.user.UserBSSave;
import com.hello.medical.model.user.UserBSUpdate;
import com.hello.medical.util.ImageLoaderFactory;
import com.hello.medical.util.SizeUtil;
import com.hello.medical.util.Tool;
import com.hello.medical.weight.CircleImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.ResUtil;
import com.oohla.android.utils.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	/* 用来标识请求照相功能的activity */
	private static final int REQUEST_CODE_CAMERA = 2;
	/* 用来标识请求gallery的activity */
	private static final int REQUEST_CODE_PHOTO = 1;
	/* 裁剪图片 */
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	private EditText nameEdt;
	private Button save;
	private User user;

	protected DisplayImageOptions headImageDisplayOptions;
	private CircleImage image;
	/**
	 * Path of the image being edited. cameraMethod sets it before capture, or the gallery result
	 * sets it; it is then read by startPhotoZoom and by the crop result.
	 */
	private String imagePath;
	/**
	 * Stays null until a crop result arrives. Once set, it makes the save button upload an avatar
	 * before updating the profile.
	 */
	private File file;
	private TextView title;
	private ImageView back;
	private TextView office, introduce;
	private EditText position, hospital;
	private LinearLayout doctorLy;

	/**
	 * Department chosen in DoctordeptActivity. While null, save sends a null department id.
	 */
	private Doctordept doctordept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_activity);

		// This is the shared application user, and every success handler below mutates this same
		// object.
		user = NMApplicationContext.getInstance().getCurrentUser();

		// 用户图标准备
		headImageDisplayOptions = ImageLoaderFactory
				.generateDefaultDisplayImageOptionsWithStubImage(ResUtil
						.getDrawableId(mActivity, "head_default"));

		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		image = (CircleImage) findViewById(R.id.image);
		nameEdt = (EditText) findViewById(R.id.nameEdt);
		save = (Button) findViewById(R.id.save);
		title = (TextView) findViewById(R.id.title);
		office = (TextView) findViewById(R.id.office);
		introduce = (TextView) findViewById(R.id.introduce);
		position = (EditText) findViewById(R.id.position);
		hospital = (EditText) findViewById(R.id.hospital);
		doctorLy = (LinearLayout) findViewById(R.id.doctorLy);

		title.setText("个人信息");
		// Shows the stored photo URL, with head_default as the stub image.
		imageLoader.displayImage(user.getPhoto(), image, headImageDisplayOptions);
		nameEdt.setText(user.getNickname().trim());
		if (!"1".equals(user.getUser_type())) {// 判断改用户是否是医生类型 是则显示医生信息输入选项
			doctorLy.setVisibility(View.VISIBLE);
			// Medical info is read only in this branch, so ordinary users never touch
			// getMedical_info here.
			office.setText(user.getMedical_info().getOffice());
			introduce.setText(user.getMedical_info().getIntroduce());
			hospital.setText(user.getMedical_info().getHospital());
			position.setText(user.getMedical_info().getPosition());
		} else {
			doctorLy.setVisibility(View.GONE);
		}

		// 按钮点击操作
		back.setOnClickListener(this);
		image.setOnClickListener(this);
		save.setOnClickListener(this);
		office.setOnClickListener(this);
		introduce.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.introduce:
			// The current text goes out under "concent", and request code 0 brings the edited text
			// back under "edit".
			Intent editIntent = new Intent(mActivity, ToRetInfoActivity.class);
			editIntent.putExtra("concent", introduce.getText().toString());
			startActivityForResult(editIntent, 0);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.image: // 修改头像
			// The constructor shows the popup itself, so nothing else needs to be called.
			new PopupWindows(mActivity, image);
			break;
		case R.id.office:
			Intent intent = new Intent();
			intent.setClass(mActivity, DoctordeptActivity.class);
			// Request code 5 is matched in onActivityResult to receive the chosen Doctordept.
			startActivityForResult(intent, 5);
			break;
		case R.id.save:
			// The id is sent only for a department picked in this session, e.g. id 7 becomes "7";
			// otherwise it is null.
			String officeStr = doctordept == null ? null : doctordept.getId()+"";
			String   introduceStr = introduce.getText().toString().trim();
			String   positionStr = position.getText().toString().trim();
			String   hospitalStr = hospital.getText().toString().trim();
			if (file == null) {
				// Saving is refused when every field equals the stored value. The office text only
				// has to be a suffix of the stored office, so the unchanged department name
				// passes.
				if (user.getNickname().equals(nameEdt.getText().toString().trim())  && user.getMedical_info().getOffice().endsWith(office.getText().toString().trim())
						&& user.getMedical_info().getHospital().equals(hospitalStr) &&user.getMedical_info().getPosition().equals(positionStr)
						&& user.getMedical_info().getIntroduce().equals(introduceStr) ) 
				{
				Toast.makeText(mActivity, "请更改所要保存的数据", Toast.LENGTH_SHORT).show();
				}else{
				// The dialog stays up until the update's success or fault handler hides it.
				showProgressDialog(getString(ResUtil.getStringId(mActivity,
						"uploading_avatar_text")));
				if (!"1".equals(user.getUser_type())) {// 判断该用户是否是医生类型
					updateDoctorinfo(positionStr,officeStr,hospitalStr,introduceStr);
				} else {
					updateUserinfo();
				}
			}
			} else {
				// With a new avatar the unchanged-field check is skipped, and the upload always
				// runs.
				save(positionStr,officeStr,hospitalStr,introduceStr);
			}
			break;

		default:
			break;
		}
	}

	private void save(final String positionStr,final String officeStr,final String hospitalStr,final String introduceStr) {
		// The dialog is kept through the upload and the profile update that follows. Only the
		// failure paths of this call hide it.
		showProgressDialog(getString(ResUtil.getStringId(mActivity,
				"uploading_avatar_text")));
		final AvatarImageBSUpLoader uploader = new AvatarImageBSUpLoader(
				mActivity);
		uploader.setFile(file);
		uploader.setOnSuccessHandler(new Service.OnSuccessHandler() {

			@Override
			public void onSuccess(Service service, Object result) {
				// A status of 100 is treated as success, with result carrying the new photo URL.
				// Any other status is reported as a failed avatar change.
				switch (uploader.getStatus()) {
				case 100:
					String photoURL = (String) result;
					// An empty URL skips saving the photo, but the profile update below still
					// runs.
					if (!StringUtil.isNullOrEmpty(photoURL)) {
						user.setPhoto(photoURL);
						UserBSSave userBSSave = new UserBSSave(mActivity, user);
						try {
							userBSSave.syncExecute();
						} catch (Exception e) {
							LogUtil.error(
									"Change user head image and save fault", e);
						}
					}
					if (!"1".equals(user.getUser_type())) {// 判断该用户是否是医生类型
						updateDoctorinfo(positionStr,officeStr,hospitalStr,introduceStr);
					} else {
						updateUserinfo();

					}
					// This toast appears as soon as the update has been started, before that
					// asynchronous call finishes.
					Toast.makeText(mActivity, "修改头像成功", Toast.LENGTH_SHORT).show();
					break;
				default:
					hideProgressDialog();
					Toast.makeText(mActivity, "修改头像失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

		uploader.setOnFaultHandler(new Service.OnFaultHandler() {

			@Override
			public void onFault(Service service, Exception ex) {
				LogUtil.error("Upload head fault", ex);
				hideProgressDialog();
			}
		});

		// The handlers run later, so this method returns while the upload is still in flight.
		uploader.asyncExecute();
	}

	protected void updateDoctorinfo(final String positionStr,final String officeStr,final String hospitalStr,final String introduceStr) {
		// The server receives the department id, while the local copy at the success branch keeps
		// the displayed department name.
		DoctorBSUpdate doctorBSUpdate = new DoctorBSUpdate(mActivity, nameEdt
				.getText().toString(), positionStr, officeStr, hospitalStr, introduceStr);
		doctorBSUpdate.setOnSuccessHandler(new Service.OnSuccessHandler() {

			@Override
			public void onSuccess(Service service, Object result) {
				// The result is parsed as an integer status, where 100 means success. A
				// non-numeric result throws inside the handler.
				int status = Integer.valueOf(result.toString());

				switch (status) {
				case 100:
					hideProgressDialog();
					user.getMedical_info().setHospital(hospitalStr);
					user.getMedical_info().setIntroduce(introduceStr);
					user.getMedical_info().setOffice(office.getText().toString().trim());
					user.getMedical_info().setPosition(positionStr);
					user.setNickname(nameEdt.getText().toString().trim());
					// The user is persisted synchronously. A failure here is only logged, and the
					// success toast still shows.
					UserBSSave userBSSave = new UserBSSave(mActivity, user);
					try {
						userBSSave.syncExecute();
					} catch (Exception e) {
						LogUtil.error("Change user head image and save fault",
								e);
					}
					
					Toast.makeText(mActivity, "修改医生信息成功", Toast.LENGTH_SHORT).show();
					break;
				default:
					hideProgressDialog();
					Toast.makeText(mActivity, "修改医生信息失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

		doctorBSUpdate.setOnFaultHandler(new Service.OnFaultHandler() {

			@Override
			public void onFault(Service service, Exception ex) {
				LogUtil.error("Upload head fault", ex);
				hideProgressDialog();
			}
		});

		doctorBSUpdate.asyncExecute();

	}

	protected void updateUserinfo() {
		// Ordinary users send only the nickname.
		UserBSUpdate userBSUpdate = new UserBSUpdate(mActivity, nameEdt
				.getText().toString());
		userBSUpdate.setOnSuccessHandler(new Service.OnSuccessHandler() {

			@Override
			public void onSuccess(Service service, Object result) {
				int status = Integer.valueOf(result.toString());

				switch (status) {
				case 100:
					hideProgressDialog();
					user.setNickname(nameEdt.getText().toString().trim());
					UserBSSave userBSSave = new UserBSSave(mActivity, user);
					try {
						userBSSave.syncExecute();
					} catch (Exception e) {
						LogUtil.error("Change user head image and save fault",
								e);
					}
					Toast.makeText(mActivity, "修改用户昵称成功", Toast.LENGTH_SHORT).show();
					break;
				default:
					hideProgressDialog();
					Toast.makeText(mActivity, "修改用户昵称失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

		userBSUpdate.setOnFaultHandler(new Service.OnFaultHandler() {

			@Override
			public void onFault(Service service, Exception ex) {
				LogUtil.error("Upload head fault", ex);
				hideProgressDialog();
				// Unlike the doctor update's fault handler, this one also tells the user the
				// request failed.
				Toast.makeText(mActivity, "上传失败", Toast.LENGTH_SHORT).show();
			}
		});

		userBSUpdate.asyncExecute();

	}

	/**
	 * 拍照功能
	 */
	private void cameraMethod() {
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String strImgPath = Config.PATH_TEMP;
		// The file is named from the current time to the second: fourteen digits, then ".jpg".
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date())
				+ ".jpg";// 照片命名

		File dir = new File(strImgPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File imageFile = new File(strImgPath, fileName);
		// The camera writes to the EXTRA_OUTPUT location, so the camera result finds the photo
		// through this field rather than through the returned intent.
		imagePath = strImgPath + fileName;

		Uri uri = Uri.fromFile(imageFile);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		startActivityForResult(imageCaptureIntent, REQUEST_CODE_CAMERA);
	}

	public class PopupWindows extends PopupWindow

	{

		public PopupWindows(Context context, View parent) {

			// The layout fades in, and its ll_popup panel slides up from the bottom.
			View view = View.inflate(context, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set so that, together with setOutsideTouchable and
			// setFocusable, touches outside the content can dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			// The buttons are wired after the popup is already showing.
			Button cameraBtn = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button photoBtn = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button cancelBtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			cameraBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cameraMethod();
					dismiss();
				}
			});
			photoBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					// The gallery result comes back under REQUEST_CODE_PHOTO and is then cropped.
					startActivityForResult(intent, REQUEST_CODE_PHOTO);
					dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cases are chosen only by requestCode; resultCode is not consulted.
		switch (requestCode) {
		case 0:
			if (data != null) {
				introduce.setText(data.getStringExtra("edit"));
			}
			break;
		case REQUEST_CODE_PHOTO:
			if (data != null && data.getData() != null) {

				// The picked content URI is queried for its MediaStore DATA column to obtain a
				// file path for cropping.
				Uri uri = Uri.parse(data.getData().toString());
				ContentResolver cr = mActivity.getContentResolver();

				/* 此处还可以活得原图片的路径以及文件名 */
				Cursor cursor = cr.query(uri, null, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();

					// After the loop, imagePath holds the DATA value of the first row.
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						imagePath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
					}
					cursor.close();
				} else {
					// When no cursor comes back, the URI's own path is used.
					imagePath = uri.getPath();
				}
				startPhotoZoom(imagePath);
			}

			break;
		case REQUEST_CODE_CAMERA:

			try {
				// The captured photo at imagePath goes through Tool.changeImageBitmap before
				// cropping. Any exception from either step is logged.
				Tool.changeImageBitmap(imagePath);
				startPhotoZoom(imagePath);
			} catch (Exception e) {
				LogUtil.error("image error", e);
			}

			break;
		case REQUEST_CODE_CROP_IMAGE:
			try {
				// The cropped bitmap arrives in the "data" extra because the crop intent set
				// "return-data". A null intent throws here and is logged.
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				// file points at the full image at imagePath, not the cropped bitmap, so that path
				// is what save uploads. The crop is only displayed.
				file = new File(imagePath);
				image.setImageBitmap(bm);

			} catch (Exception e) {
				LogUtil.error("cut image error", e);
			} catch (Error e) {
				LogUtil.error("cut image error", e);
			}

			break;
		case 5:
			if (data != null) {
				doctordept = (Doctordept) data.getSerializableExtra("data");
				// The chosen Doctordept arrives as a Serializable under "data", and its name is
				// shown in the office field.
				office.setText(doctordept.getName());
			}
			break;
		}

	}

	/**
	 * 根据路径裁剪图片
	 * 
	 * @param imagePath
	 */
	private void startPhotoZoom(String imagePath) {
		Uri uri = Uri.fromFile(new File(imagePath));

		// The crop is requested as a square (aspect 1:1). Its result returns under
		// REQUEST_CODE_CROP_IMAGE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框宽高比
		intent.putExtra("aspectY", 1);
		// The output edge is 60 dp, converted to pixels by SizeUtil for this screen.
		intent.putExtra("outputX", SizeUtil.dip2px(mActivity, 60)); // 输出图片大小
		intent.putExtra("outputY", SizeUtil.dip2px(mActivity, 60));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

}
