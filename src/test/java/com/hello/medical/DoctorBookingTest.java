/*
 * Drives the app under Robolectric against a local ApiServer, covering the video doctors list, a
 * doctor's details and booking form, the bookings list from both sides, and video calls. A fresh
 * server is started before each test and stopped after it. Each test signs in through the login
 * request, so the shared application context's current user decides which guards a screen applies.
 * Screens are opened by reading the next started intent from the application shadow and building
 * that activity from it. Rows are found by their shown text, and gestures are built as
 * MotionEvents with explicit pointer coordinates.
 */
package com.hello.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hello.medical.activity.AlbumActivity;
import com.hello.medical.activity.Doctor_info;
import com.hello.medical.activity.LoginActivity;
import com.hello.medical.activity.MainActivity;
import com.hello.medical.activity.RetActivity;
import com.hello.medical.activity.RetInfoActivity;
import com.hello.medical.activity.ToRetActivity;
import com.hello.medical.activity.ToRetInfoActivity;
import com.hello.medical.activity.VideoCallActivity;
import com.hello.medical.alipay.AlipayActivity;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.fragment.DoctorListFragment;
import com.hello.medical.model.doctor.JifenSetBS;
import com.hello.medical.model.doctor.OrderDoctorBS;
import com.hello.medical.model.user.RegisterBSBusiness;
import com.hello.medical.model.user.UserBSGetValidateCodeNew;
import com.hello.medical.model.user.UserBSLogin;
import com.hello.medical.view.MedList;
import com.hello.medical.weight.MatrixImageView;
import com.hello.medical.weight.SingleGallery;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;

import apiserver.ApiServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The video doctors list, a doctor's details, booking, the bookings lists and video calls. */
@RunWith(RobolectricTestRunner.class)
public class DoctorBookingTest {

	/**
	 * Replaced in setUp for every test; failuresAndRefusalsShowTheirMessages stops it and starts a
	 * new one so tearDown still has a running server to stop.
	 */
	private ApiServer server;
	/**
	 * Used for the requests and by next(), which reads the activities started through its shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		// The start loads the saved user on a worker thread: let it answer, then sign out (the
		// context is one object for all tests).
		Screen.awaitServices();
		NMApplicationContext.getInstance().setCurrentUser(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void doctorsListShowsPricesFiltersRefreshesPagesAndGuardsTheRowButtons() throws Exception {
		for (int i = 10; i < 22; i++) { // 4 seed doctors + 12 = 16: one full page and one more
			String phone = "137000000" + i;
			// Each registration needs the code the server issued for that phone, so the code
			// request runs first and lastCode reads it back.
			new UserBSGetValidateCodeNew(app, phone).syncExecute();
			new RegisterBSBusiness(app, phone, "doctor123", ApiServer.lastCode(phone), "src/main/res/drawable/user.png", "1").syncExecute();
		}
		// Clicking btn2 on the main screen starts DoctorListFragment; next() checks that, and its
		// intent builds the screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn2).performClick();
		DoctorListFragment list = start(DoctorListFragment.class, next(DoctorListFragment.class));
		PullToRefreshListView ptr = list.findViewById(R.id.pullToRefreshView);
		ListView lv = ptr.getRefreshableView();
		// The list loads over the network, so the test waits for the first seed doctor before
		// reading rows.
		Screen.await(() -> texts(list).contains("张明"));
		assertTrue(texts(list).contains("中医师\n祖传中医，擅长调理脾胃。\n200元/5分钟  |  300元/20分钟"));
		// Each kind of entry gets its own icon; icon() reads the resource id each drawable was
		// created from.
		assertEquals(R.drawable.medical, icon(row(lv, "张明")));
		assertEquals(R.drawable.doctorshop, icon(row(lv, "李华")));
		assertEquals(R.drawable.hospital, icon(row(lv, "仁和医院")));

		// setUp cleared the user, so both row buttons only toast; had either started a screen, the
		// next() call below would read that start and fail.
		row(lv, "张明").findViewById(R.id.rly_to_play).performClick();
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		row(lv, "张明").findViewById(R.id.rly_to_ret).performClick();
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		// While signed out, my bookings goes to the login screen, and a plain row click opens the
		// details with the doctor's id as a string.
		list.findViewById(R.id.my_ret).performClick();
		next(LoginActivity.class);
		row(lv, "李华").performClick();
		assertEquals("2", next(Doctor_info.class).getStringExtra("id"));

		login("13800000001", "doctor123"); // 张明, doctor 1
		// Booking oneself is refused with a toast, and no screen starts.
		row(lv, "张明").findViewById(R.id.rly_to_ret).performClick();
		assertEquals("自己不能预约自己", ShadowToast.getTextOfLatestToast());
		row(lv, "李华").findViewById(R.id.rly_to_ret).performClick();
		assertEquals("2", next(ToRetActivity.class).getStringExtra("id"));
		// Once signed in, the play button opens the payment screen and my bookings opens the
		// bookings list.
		row(lv, "李华").findViewById(R.id.rly_to_play).performClick();
		next(AlipayActivity.class);
		list.findViewById(R.id.my_ret).performClick();
		next(RetActivity.class);

		// Pull down shows a changed price; a full page lets pull up fetch the next one.
		assertEquals(100, new JifenSetBS(app, "250", "350").syncExecute());
		// The server changed the signed-in doctor's prices (code 100), but the list keeps its
		// first page of 15 until it is pulled down.
		assertEquals(15, rows(lv));
		pull(ptr, true);
		Screen.await(() -> texts(list).contains("250元/5分钟  |  350元/20分钟"));
		// After a full page of 15 the mode stays BOTH so a pull up can load more; the second page
		// holds 1 row (16 in all), and the mode drops to PULL_FROM_START.
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
		pull(ptr, false);
		Screen.await(() -> rows(lv) == 16);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		// The department filter reloads with that department (外科, id 2: 李华 only).
		list.findViewById(R.id.searchEdt).performClick();
		// The department options appear in a popup window whose list fills from the network, so
		// the test waits for more than one entry before clicking position 1.
		ListView options = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		Screen.await(() -> options.getAdapter().getCount() > 1);
		options.getAdapter().getView(1, null, options).performClick();
		Screen.await(() -> rows(lv) == 1);
		Screen.await(() -> texts(list).contains("李华"));
		assertFalse(texts(list).contains("张明"));
		// The filter field then shows the chosen department's name.
		assertEquals("外科", ((TextView) list.findViewById(R.id.searchEdt)).getText().toString());
	}

	@Test
	public void doctorDetailsBookWithPhotosShownInTheAlbum() throws Exception {
		// The details screen is opened directly with an id extra, the same string form that a row
		// click passes.
		Doctor_info info = start(Doctor_info.class, new Intent().putExtra("id", "2"));
		Screen.await(() -> texts(info).contains("李华"));
		assertTrue(texts(info).contains("医师\n李华\n主任医师\n普外科二十年，擅长微创手术。\n预约"));
		// The book button goes through the same two guards as the list: first signed out, then the
		// doctor booking himself.
		info.findViewById(R.id.retBtn).performClick();
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		login("13800000002", "doctor123");
		info.findViewById(R.id.retBtn).performClick();
		assertEquals("自己不能预约自己", ShadowToast.getTextOfLatestToast());
		// Only a patient gets through, and the click then starts the booking form.
		login("13900000001", "patient123");
		info.findViewById(R.id.retBtn).performClick();

		ToRetActivity book = start(ToRetActivity.class, next(ToRetActivity.class));
		// Submitting with no time is refused with a toast.
		book.findViewById(R.id.submitBtn).performClick();
		assertEquals("请填写预约时间", ShadowToast.getTextOfLatestToast());
		// Each pass picks one drawable through the ACTION_PICK intent and answers it with a file
		// URI, so two photos go into the static MedList.photosList.
		for (String pic : new String[] { "user", "head_default" }) {
			book.findViewById(R.id.moreImage).performClick();
			Intent pick = shadowOf(book).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			File file = new File("src/main/res/drawable/" + pic + ".png");
			shadowOf(book).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		}
		assertEquals(2, MedList.photosList.size());
		GridView grid = book.findViewById(R.id.gridView);
		Screen.await(() -> grid.getChildCount() == 2);
		// Clicking the second grid item, position 1, opens the album; the num extra carries that
		// position.
		grid.performItemClick(grid.getChildAt(1), 1, 1);

		Intent open = next(AlbumActivity.class);
		assertEquals(1, open.getIntExtra("num", 0));
		AlbumActivity album = start(AlbumActivity.class, open);
		SingleGallery gallery = album.findViewById(R.id.viewPager);
		// The gallery holds both picked photos and starts at the one that was clicked.
		assertEquals(2, gallery.getCount());
		assertEquals(1, gallery.getSelectedItemPosition());
		MatrixImageView picture = (MatrixImageView) gallery.getSelectedView();
		Screen.await(() -> picture.getDrawable() != null);
		// The fitted scale before any gesture is the baseline for the zoom check.
		float fit = values(picture)[Matrix.MSCALE_X];
		// Two fingers spread apart zoom in; one finger then drags the bigger picture.
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
		// ACTION_POINTER_DOWN combined with pointer index 1, shifted into the index bits, adds the
		// second finger.
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 140, 200));
		// The fingers start 40 apart (100 and 140) and move to 60 and 220, which is 160 apart, a
		// spread of 4 times, so the scale must become 4 times the fitted one.
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 200, 220, 200));
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 200));
		float[] zoomed = values(picture);
		assertEquals(4 * fit, zoomed[Matrix.MSCALE_X], 0.01f);
		// One finger moving from 160 to 200 shifts the picture 40 to the right, which shows in the
		// x translation.
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 200));
		gallery.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 200));
		assertEquals(zoomed[Matrix.MTRANS_X] + 40, values(picture)[Matrix.MTRANS_X], 0.01f);
		album.findViewById(R.id.back).performClick();
		assertTrue(album.isFinishing());

		((TextView) book.findViewById(R.id.time)).setText("2016-06-01 10:00");
		((TextView) book.findViewById(R.id.order_long)).setText("20");
		((TextView) book.findViewById(R.id.remark)).setText("腹痛三天");
		// With the time, length and remark filled in, the submit succeeds and the form finishes.
		book.findViewById(R.id.submitBtn).performClick();
		Screen.await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(book.isFinishing());
	}

	@Test
	public void doctorAnswersBookingsCallsAndEndsThemAndThePatientSeesIt() throws Exception {
		// As the seed patient, 16 bookings are made with doctor 1, giving a full page and one
		// more; each request must return 100.
		login("13900000001", "patient123");
		// Empties the static photo list, which another test may have filled.
		MedList.photosList.clear();
		for (int i = 0; i < 16; i++) {
			assertEquals(100, new OrderDoctorBS(app, "1", "6月" + (i + 1) + "日", "20", "问诊" + i).syncExecute());
		}
		// A null intent builds the screen with a default intent; the first page shows the latest
		// booking, the one dated 16th.
		RetActivity mine = start(RetActivity.class, null);
		ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.pullToRefreshView)).getRefreshableView();
		Screen.await(() -> texts(mine).contains("6月16日(1个小时内有效)"));
		assertTrue(texts(mine).contains("张明\n6月16日(1个小时内有效)\n20\n待确认"));
		// When the patient taps a pending status, only a wait toast appears.
		row(lv, "6月16日").findViewById(R.id.status).performClick();
		assertEquals("正在预约中，请稍候...", ShadowToast.getTextOfLatestToast());
		assertEquals(15, rows(lv));
		pull((PullToRefreshListView) mine.findViewById(R.id.pullToRefreshView), false);
		Screen.await(() -> rows(lv) == 16);

		// In the doctor's list the same bookings show the patient's name, and the status button
		// opens the answer screen.
		login("13800000001", "doctor123");
		RetActivity doc = start(RetActivity.class, null);
		ListView dl = ((PullToRefreshListView) doc.findViewById(R.id.pullToRefreshView)).getRefreshableView();
		Screen.await(() -> texts(doc).contains("小明"));
		// btn1 accepts with a reply, which brings up the start-video and end buttons; btn2
		// refuses.
		answer(doc, row(dl, "6月16日"), "明天十点视频", R.id.btn1);
		Screen.await(() -> texts(row(dl, "6月16日")).contains("明天十点视频\n开始视频\n结束"));
		answer(doc, row(dl, "6月15日"), "时间不便", R.id.btn2);
		Screen.await(() -> texts(row(dl, "6月15日")).contains("时间不便\n不同意"));

		// On an accepted booking, the status button now starts the video call with the patient's
		// call user name.
		row(dl, "6月16日").findViewById(R.id.status).performClick();
		Intent call = next(VideoCallActivity.class);
		assertEquals("5hellodoctor", call.getStringExtra("username"));
		VideoCallActivity screen = start(VideoCallActivity.class, call);
		assertTrue(texts(screen).contains("正在连接对方...\n小明\n挂断"));
		// The client's call manager moves from CALLING to IDLE when the hang-up button is pressed,
		// and the call screen finishes.
		EMCallManager calls = EMClient.getInstance().callManager();
		assertEquals("CALLING", calls.getCallState());
		screen.findViewById(R.id.btn_hangup_call).performClick();
		assertEquals("IDLE", calls.getCallState());
		assertTrue(screen.isFinishing());

		// Ending the booking replaces its buttons with the ended status and hides the end button.
		row(dl, "6月16日").findViewById(R.id.over).performClick();
		Screen.await(() -> texts(row(dl, "6月16日")).contains("已结束"));
		assertEquals(View.GONE, row(dl, "6月16日").findViewById(R.id.over).getVisibility());

		// Back as the patient, a fresh screen loads both answers from the server.
		login("13900000001", "patient123");
		RetActivity again = start(RetActivity.class, null);
		ListView al = ((PullToRefreshListView) again.findViewById(R.id.pullToRefreshView)).getRefreshableView();
		Screen.await(() -> texts(again).contains("已结束"));
		assertTrue(texts(row(al, "6月16日")).contains("明天十点视频\n已结束"));
		assertTrue(texts(row(al, "6月15日")).contains("时间不便\n不同意"));
		row(al, "6月15日").performClick();
		RetInfoActivity details = start(RetInfoActivity.class, next(RetInfoActivity.class));
		// The details list the booking's fields in order and end with the patient's remark; the
		// booking dated the 15th is loop index 14, so its remark ends in 14.
		assertEquals("预约详情\n张明\n6月15日\n20\n不同意\n时间不便\n问诊14\n", texts(details));
	}

	@Test
	public void incomingCallBroadcastCanBeAnsweredOrRefused() {
		EMCallManager calls = EMClient.getInstance().callManager();
		// A broadcast with the call manager's incoming action and the caller in its from extra
		// starts the call screen.
		Intent ring = new Intent(calls.getIncomingCallBroadcastAction()).putExtra("from", "1hellodoctor");
		app.sendBroadcast(ring);
		// The always-true condition is used only for the wait's side effect of letting queued
		// work, here the broadcast's receiver, run.
		Screen.await(() -> true);
		VideoCallActivity call = start(VideoCallActivity.class, next(VideoCallActivity.class));
		assertEquals("视频来电\n1hellodoctor\n拒绝\n接听\n", texts(call));
		// Answering sets the state to ANSWERED and swaps the refuse and answer buttons for
		// hang-up.
		call.findViewById(R.id.btn_answer_call).performClick();
		assertEquals("ANSWERED", calls.getCallState());
		assertEquals("通话中\n1hellodoctor\n挂断\n", texts(call));
		call.findViewById(R.id.btn_hangup_call).performClick();
		assertEquals("IDLE", calls.getCallState());
		assertTrue(call.isFinishing());

		// The same broadcast rings a second time, and refusing it toasts and finishes the screen.
		app.sendBroadcast(ring);
		Screen.await(() -> true);
		VideoCallActivity second = start(VideoCallActivity.class, next(VideoCallActivity.class));
		second.findViewById(R.id.btn_refuse_call).performClick();
		assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
		assertTrue(second.isFinishing());
	}

	@Test
	public void failuresAndRefusalsShowTheirMessages() throws Exception {
		login("13900000001", "patient123");
		ToRetActivity book = start(ToRetActivity.class, new Intent().putExtra("id", "5")); // not a doctor
		((TextView) book.findViewById(R.id.time)).setText("明天");
		// The server rejects a booking for a user who is not a doctor, so the form shows the
		// failure toast and stays open.
		book.findViewById(R.id.submitBtn).performClick();
		Screen.await(() -> "预约失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(book.isFinishing());

		// With the server down, each request fails with its own message: the booking form, the
		// details screen and the empty bookings list.
		server.stop();
		book.findViewById(R.id.submitBtn).performClick();
		Screen.await(() -> "预约失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		start(Doctor_info.class, new Intent().putExtra("id", "1"));
		Screen.await(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
		start(RetActivity.class, null);
		Screen.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		// A new server is started so tearDown has one to stop.
		server = ApiServer.start();
	}

	/** Doctor answers the booking in row with the reply and button btn1 (accept) or btn2 (refuse). */
	private void answer(RetActivity doc, View row, String reply, int button) {
		row.findViewById(R.id.status).performClick();
		// The status click starts the answer screen for a result; that intent builds the screen,
		// and the result it set is handed back to the list as if it had closed.
		Intent ask = shadowOf(doc).getNextStartedActivityForResult().intent;
		ToRetInfoActivity edit = start(ToRetInfoActivity.class, ask);
		((TextView) edit.findViewById(R.id.content)).setText(reply);
		edit.findViewById(button).performClick();
		shadowOf(doc).receiveResult(ask, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
	}

	private void login(String phone, String password) throws Exception {
		// Signs in through the login request; every request in these tests must return 100.
		assertEquals(100, new UserBSLogin(app, phone, password).syncExecute());
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() creates, starts and resumes the activity before returning it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private Intent next(Class<?> type) {
		// Takes the next recorded start from the application shadow and fails unless it names
		// type.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String texts(Activity activity) {
		return Screen.texts(activity.getWindow().getDecorView());
	}

	private static String texts(View view) {
		return Screen.texts(view);
	}

	/** The list row that shows text. */
	private static View row(ListView list, String text) {
		// Lets pending work run first; only attached child views are searched, so the row must be
		// on screen.
		Screen.await(() -> true);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screen.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static int rows(ListView list) {
		// getCount includes the pull header and the loading footer, so both are taken off.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static int icon(View row) {
		// Robolectric records the resource id each drawable was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId();
	}

	/** A finger drawn down or up the pull-to-refresh list (shown at its top or its end), then lifted. */
	private static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		if (!down) {
			list.setSelection(list.getCount() - 2); // the last row, above the footer
		}
		// The pull only begins at the list's top or end, so the test waits until the list is
		// scrolled there.
		Screen.await(() -> down ? list.getFirstVisiblePosition() == 0 : list.getLastVisiblePosition() >= list.getCount() - 2);
		// Starts 10 px inside the edge and drags across the view less 20 px; with a height of 500,
		// a pull down goes from 10 to 490.
		float y = down ? 10 : view.getHeight() - 10, dy = (down ? 1 : -1) * (view.getHeight() - 20);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, y));
		for (int i = 1; i <= 20; i++) { // in small steps: the list shows "pull", then "release"
			view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, y + dy * i / 20));
		}
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, y + dy));
	}

	private static MotionEvent touch(int action, float... xy) {
		// Coordinates come in x,y pairs, one pair per pointer, and each pointer's id is its index,
		// matching the index bits in the action.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Both times are zero, meta and button state are empty, and the x and y precision are 1.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static float[] values(ImageView view) {
		// Reads the nine matrix entries: MSCALE_X gives the zoom and MTRANS_X the horizontal
		// shift.
		float[] v = new float[9];
		view.getImageMatrix().getValues(v);
		return v;
	}
}
