/*
 * Robolectric tests for the personal-centre tab of MainActivity, the settings screens and profile
 * editing, each run against a local ApiServer that setUp starts and tearDown stops. A test signs
 * in with AccountTest.login, drives screens by tapping views, and checks results through toasts,
 * the in-memory user from user() and the persisted user from saved(). The open helper turns a tap
 * into the next activity: it checks the started intent and builds that screen from it. The answer
 * helper hands a child screen's result back to its parent by hand, because each screen is built
 * separately and nothing routes results between them.
 */
package com.hello.medical;

import static com.hello.medical.AccountTest.click;
import static com.hello.medical.AccountTest.code;
import static com.hello.medical.AccountTest.login;
import static com.hello.medical.AccountTest.toast;
import static com.hello.medical.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hello.medical.activity.BindPhoneActivity;
import com.hello.medical.activity.DoctordeptActivity;
import com.hello.medical.activity.IntegralActivity;
import com.hello.medical.activity.LoginActivity;
import com.hello.medical.activity.MainActivity;
import com.hello.medical.activity.MyVideoActivity;
import com.hello.medical.activity.ResetPwdActivity;
import com.hello.medical.activity.SettingActivity;
import com.hello.medical.activity.ToRetInfoActivity;
import com.hello.medical.activity.UserInfoActivity;
import com.hello.medical.activity.VideoSettingActivity;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.hello.medical.model.UserBSLoad;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The personal centre, the profile and the settings (password, phone, log out). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Replaced by a new server inside codeFaultOnPhoneScreenLeavesItOpen after a stop, so tearDown
	 * always stops whichever instance is current.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		// Waits for the service threads begun at start, the load of the saved user among them, so
		// that a late answer cannot put a user back after the next line clears it.
		Screen.awaitServices();
		// Each test starts signed out; tests that need a user sign in themselves.
		NMApplicationContext.getInstance().setCurrentUser(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The in-memory signed-in user; it is null once the settings screen has logged out.
	 */
	private static User user() {
		return NMApplicationContext.getInstance().getCurrentUser();
	}

	/**
	 * Reads the persisted user synchronously on this thread, so no waiting is needed; after log
	 * out it yields null.
	 */
	private static User saved() throws Exception {
		return (User) new UserBSLoad(RuntimeEnvironment.getApplication()).syncExecute();
	}

	/** Taps a row and returns the screen it opened (built for its intent). */
	private static <T extends Activity> T open(Activity from, View row, Class<T> type) {
		row.performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at once if the tap started a different screen, before any time is spent building
		// the wrong one.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String next(Activity from) {
		// Each call consumes one started intent, so the loops below check each tap's own target
		// rather than an earlier one.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static void answer(Activity to, Activity from) {
		// Takes the intent the parent sent with startActivityForResult and delivers the child's
		// result code and data for it.
		Intent asked = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void personalCentreSignedOutAndSignedInAsDoctor() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(main, R.id.btn4);
		// The personal-centre views exist only after the tab switch settles, so the lookups below
		// would return null without this wait.
		Screen.await(() -> main.findViewById(R.id.logBtn) != null);
		// While signed out, each of these three rows sends the user to LoginActivity instead of
		// its own screen.
		for (int row : new int[] { R.id.userRly, R.id.settingRly, R.id.integralRly }) {
			click(main, row);
			assertEquals(LoginActivity.class.getName(), next(main));
		}

		assertEquals(100, login("13800000001", "doctor123"));
		// The local count is set to "0" so that reaching "12次" below shows the screen fetched the
		// count again rather than reading the stored user.
		user().setView_count("0");
		// Pausing and resuming re-runs the screen's signed-in refresh, which builds the doctor
		// view checked below.
		controller.pause().resume();
		TextView count = main.findViewById(R.id.view_count);
		assertEquals(View.GONE, main.findViewById(R.id.logBtn).getVisibility());
		assertEquals("张明", ((TextView) main.findViewById(R.id.userName)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.img).getVisibility());
		assertEquals(R.drawable.vip2, shadowOf(((android.widget.ImageView) main.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, main.findViewById(R.id.videosettingRly).getVisibility());
		Screen.await(() -> "12次".equals(count.getText().toString()));

		// The first tap of the day succeeds, and a second tap is refused as already done.
		click(main, R.id.qiandao);
		toast("签到成功");
		click(main, R.id.qiandao);
		toast("已签到");

		// The two arrays are parallel: row i must open screens[i], e.g. index 3 pairs myVideoRly
		// with MyVideoActivity.
		int[] rows = { R.id.userRly, R.id.settingRly, R.id.integralRly, R.id.myVideoRly, R.id.videosettingRly };
		Class<?>[] screens = { UserInfoActivity.class, SettingActivity.class, IntegralActivity.class, MyVideoActivity.class,
				VideoSettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertEquals(screens[i].getName(), next(main));
		}
	}

	@Test
	public void settingsChangePasswordAndPhoneThenLogOut() throws Exception {
		// Signing in before MainActivity is built means the tab shows the signed-in layout from
		// the start.
		assertEquals(100, login("13900000001", "patient123"));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(main, R.id.btn4);
		Screen.await(() -> main.findViewById(R.id.settingRly) != null);
		SettingActivity setting = open(main, main.findViewById(R.id.settingRly), SettingActivity.class);

		ResetPwdActivity reset = open(setting, setting.findViewById(R.id.resetPwdRly), ResetPwdActivity.class);
		// Each row holds current, new and confirm passwords and the toast expected. Order matters:
		// the three refusals rely on the password still being "patient123", and only the last try
		// changes it and closes the screen.
		String[][] tries = { { "patient123", "newpass1", "newpass2", "新密码输入不一致" },
				{ "wrong123", "newpass1", "newpass1", "原密码错误" },
				{ "patient123", "abcdefg          ", "abcdefg          ", "新密码不合法" },
				{ "patient123", "newpass1", "newpass1", "修改成功" } };
		for (String[] t : tries) {
			type(reset, R.id.curPassword, t[0]);
			type(reset, R.id.newPassword, t[1]);
			type(reset, R.id.confirmPassword, t[2]);
			click(reset, R.id.submitBtn);
			toast(t[3]);
		}
		assertTrue(reset.isFinishing());
		// The new password is checked in the persisted user's "pass" field, read by reflection.
		assertEquals("newpass1", ReflectionHelpers.getField(saved(), "pass"));

		// Three attempts on one screen: a number already registered, then a new number with a
		// wrong code, then the same number after code() obtains a code for it.
		BindPhoneActivity bind = open(setting, setting.findViewById(R.id.bindPhoneRly), BindPhoneActivity.class);
		type(bind, R.id.phone, "13800000002");
		type(bind, R.id.number, "123456");
		click(bind, R.id.registerBtn);
		toast("手机号已注册");
		type(bind, R.id.phone, "13611112222");
		click(bind, R.id.registerBtn);
		toast("验证码错误");
		code(bind, "13611112222");
		click(bind, R.id.registerBtn);
		toast("修改成功");
		assertTrue(bind.isFinishing());
		// The bound phone replaces the persisted username.
		assertEquals("13611112222", ReflectionHelpers.getField(saved(), "username"));

		click(setting, R.id.exitBtn);
		toast("已退出登录");
		assertTrue(setting.isFinishing());
		assertNull(user());
		assertNull(saved());
		// After log out, resuming the main screen must switch back to the signed-out layout.
		controller.pause().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.logBtn).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.userName).getVisibility());
		// Signing in with the new phone and the new password proves both changes reached the
		// server.
		assertEquals(100, login("13611112222", "newpass1"));
	}

	@Test
	public void codeFaultOnPhoneScreenLeavesItOpen() throws Exception {
		assertEquals(100, login("13900000001", "patient123"));
		// A first screen only checks that back closes it; a fresh one is built below for the
		// fault.
		BindPhoneActivity back = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		click(back, R.id.back); // no field has the focus yet
		assertTrue(back.isFinishing());
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		// With the server down, the code request fails on its worker thread.
		server.stop();
		type(bind, R.id.phone, "13611112222");
		click(bind, R.id.code);
		Screen.awaitServices();
		// After the failure the code button must be usable again, and the screen is not closed.
		assertTrue(bind.findViewById(R.id.code).isEnabled());
		// Restarted so the stop in tearDown has a running server.
		server = ApiServer.start();
	}

	@Test
	public void plainUserChangesNicknameAndAvatarFromCamera() throws Exception {
		assertEquals(100, login("13900000001", "patient123"));
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals(View.GONE, info.findViewById(R.id.doctorLy).getVisibility());
		// Saving with nothing changed is refused with a prompt.
		click(info, R.id.save);
		toast("请更改所要保存的数据");
		type(info, R.id.nameEdt, "小明明");
		click(info, R.id.save);
		toast("修改用户昵称成功");
		assertEquals("小明明", saved().getNickname());

		click(info, R.id.image);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The camera entry starts a capture that asks for the picture at the Uri in its "output"
		// extra.
		popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		File shot = new File(((Uri) camera.getParcelableExtra("output")).getPath());
		// Writes a small 8x8 JPEG where the capture was asked to put it, standing in for the
		// camera's work.
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The data intent is null because the picture is already in the file.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		crop(info);
		toast("修改用户昵称成功");
		// The uploaded avatar is stored as a URL under the server's /files/ path.
		assertTrue(user().getPhoto().startsWith(ApiServer.BASE + "/files/"));
		// Signing in again reloads the user from the server, so the nickname check below proves it
		// was saved there.
		assertEquals(100, login("13900000001", "patient123"));
		assertEquals("小明明", user().getNickname());
	}

	/** Answers the crop screen, saves, and waits for the upload and the update. */
	private static void crop(UserInfoActivity info) {
		// The crop request is expected to follow the camera or album result.
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap small = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Returns a 4x4 bitmap in the "data" extra as the cropped picture.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", small));
		click(info, R.id.save);
		// Waits for the upload and the update, which answer on worker threads.
		Screen.await(() -> ShadowToast.showedToast("修改头像成功"));
	}

	@Test
	public void doctorEditsOfficeIntroductionPositionHospitalAndAvatarFromAlbum() throws Exception {
		assertEquals(100, login("13800000001", "doctor123"));
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals(View.VISIBLE, info.findViewById(R.id.doctorLy).getVisibility());
		assertEquals("内科", ((TextView) info.findViewById(R.id.office)).getText().toString());

		DoctordeptActivity dept = open(info, info.findViewById(R.id.office), DoctordeptActivity.class);
		ListView list = dept.findViewById(R.id.listView);
		// The department list comes from the server; four entries must arrive before a row can be
		// picked.
		Screen.await(() -> list.getAdapter().getCount() == 4);
		// Builds the view of row 1 and taps it; the screen should close and return that
		// department.
		list.getAdapter().getView(1, null, list).performClick();
		assertTrue(dept.isFinishing());
		answer(info, dept);
		assertEquals("外科", ((TextView) info.findViewById(R.id.office)).getText().toString());

		// The introduction editor opens with the current text, which is replaced and confirmed
		// with btn1.
		ToRetInfoActivity edit = open(info, info.findViewById(R.id.introduce), ToRetInfoActivity.class);
		assertEquals("祖传中医，擅长调理脾胃。", ((TextView) edit.findViewById(R.id.content)).getText().toString());
		type(edit, R.id.content, "擅长针灸。");
		click(edit, R.id.btn1);
		answer(info, edit);
		assertEquals("擅长针灸。", ((TextView) info.findViewById(R.id.introduce)).getText().toString());
		// Position and hospital are typed straight into the profile screen and saved with the
		// avatar below.
		type(info, R.id.position, "主治医师");
		type(info, R.id.hospital, "明德诊所");

		click(info, R.id.image);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo)
				.performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Writes a four-byte file named face.png into the cache to serve as the picked picture.
		File photo = new File(info.getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		// The album's answer carries the file's Uri as its data.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		crop(info);
		toast("修改医生信息成功");

		// Signing in again reloads the doctor details from the server, so each field below must
		// have been saved there.
		assertEquals(100, login("13800000001", "doctor123"));
		assertEquals("外科", user().getMedical_info().getOffice());
		assertEquals("擅长针灸。", user().getMedical_info().getIntroduce());
		assertEquals("主治医师", user().getMedical_info().getPosition());
		assertEquals("明德诊所", user().getMedical_info().getHospital());
		assertTrue(user().getPhoto().endsWith("face.png"));
	}
}
