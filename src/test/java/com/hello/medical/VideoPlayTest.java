/*
 * Robolectric tests of video browsing and playback. Each test logs in through UserBSLogin against
 * a fresh in-process ApiServer, opens MainActivity, and follows each started intent into
 * MyVideoActivity and then VideoActivity. The first test covers a patient. Play is refused while
 * the paid balance is below the doctor's price, and with no current user. After a recorded top-up
 * it is allowed and charged. The second test covers a doctor, whose own videos start VideoActivity
 * directly. It also checks how the list screen handles a server that is down.
 */
package com.hello.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.hello.medical.activity.IntegralActivity;
import com.hello.medical.activity.MainActivity;
import com.hello.medical.activity.MyVideoActivity;
import com.hello.medical.activity.VideoActivity;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.doctordept.Video;
import com.hello.medical.model.user.UserBSLogin;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** A doctor's videos from the home (the playing-rights check), a doctor's own videos, playback. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		Screen.awaitServices();
	}

	@After
	public void tearDown() {
		// Clearing the current user first keeps one test's login from carrying into the next
		// test's screens.
		NMApplicationContext.getInstance().setCurrentUser(null);
		server.stop();
	}

	private static void login(String phone, String password) throws Exception {
		// syncExecute must return 100, the success status, so a failed login stops the test here
		// before any screen is built.
		assertEquals(100, new UserBSLogin(RuntimeEnvironment.getApplication(), phone, password).syncExecute());
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// Reading the next started intent also removes it from the shadow's queue. A screen that
		// started nothing gives null here, and the next line then throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built with the same intent, so any extras it carries reach the new
		// screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the list of videos and taps the one at index. */
	private static void tap(Activity screen, int index) {
		// Waiting for more than one item makes sure both indices the tests tap, 0 and 1, exist.
		// The index then serves as the view, position and id of the click.
		Screen.await(() -> screen.findViewById(R.id.gridView) != null && ((GridView) screen.findViewById(R.id.gridView)).getCount() > 1);
		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		grid.performItemClick(grid.getChildAt(index), index, index);
	}

	@Test
	public void aDoctorsVideosPlayOnlyWithBalance() throws Exception {
		// This patient starts with balance 0, because ApiServer's balance sums only paid entries
		// in pays, which starts empty.
		login("13900000001", "patient123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screen.await(() -> main.findViewById(R.id.rly) != null);
		main.findViewById(R.id.rly).performClick();
		MyVideoActivity videos = open(main, MyVideoActivity.class);
		tap(videos, 0);
		String shown = Screen.texts(videos.getWindow().getDecorView());
		assertTrue(shown, shown.contains("张明") && shown.contains("脾胃调理") && shown.contains("四季养生"));
		assertEquals(View.GONE, videos.findViewById(R.id.rly).getVisibility());

		// With balance 0 below the price of 200, the refusal shows this toast. The null intent
		// that follows proves no VideoActivity was queued.
		Screen.await(() -> "没有权限，余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(videos).getNextStartedActivity());

		// pay_jifen only records unpaid orders, which balance ignores, so the top-up is recorded
		// directly. 250 minus the 200 charge leaves the 50 checked below.
		ApiServer.paidForTest("13900000001", 250); // 张明's first price is 200
		tap(videos, 1);
		// peek, unlike get, leaves the intent queued for open to consume.
		Screen.await(() -> shadowOf(videos).peekNextStartedActivity() != null);
		VideoActivity play = open(videos, VideoActivity.class);
		assertEquals("四季养生", ((TextView) play.findViewById(R.id.title)).getText().toString());
		ShadowVideoView video = shadowOf((VideoView) play.findViewById(R.id.videoview));
		// videosOf builds each URL as BASE + "/files/video" + id + ".mp4", so the second tile is
		// the video with id 2.
		assertEquals(ApiServer.BASE + "/files/video2.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		play.findViewById(R.id.back).performClick();
		assertTrue(play.isFinishing());
		TextView balance = Robolectric.buildActivity(IntegralActivity.class).setup().get().findViewById(R.id.account_jifen);
		Screen.await(() -> "50".equals(balance.getText().toString()));

		// With no current user set, the play request fails, and the app must show the
		// not-logged-in toast instead of starting playback.
		NMApplicationContext.getInstance().setCurrentUser(null);
		tap(videos, 0);
		Screen.await(() -> "获取失败，请确定是否已经登陆再试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(videos).getNextStartedActivity());
	}

	@Test
	public void aDoctorPlaysOwnVideosWithoutTheCheck() throws Exception {
		login("13800000002", "doctor123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn4).performClick();
		Screen.await(() -> main.findViewById(R.id.myVideoRly) != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.myVideoRly).getVisibility());
		main.findViewById(R.id.myVideoRly).performClick();
		MyVideoActivity mine = open(main, MyVideoActivity.class);
		// Tapping the doctor's own second video queues VideoActivity without waiting for any
		// server reply. The video travels as the serializable extra "video".
		tap(mine, 1);
		String shown = Screen.texts(mine.getWindow().getDecorView());
		assertTrue(shown, shown.contains("我的视频") && shown.contains("阑尾炎早知道") && shown.contains("术后护理"));

		Intent intent = shadowOf(mine).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("术后护理", ((Video) intent.getSerializableExtra("video")).getTitle());

		// With the server stopped, a fresh MyVideoActivity's list request fails. The screen must
		// show the no-data toast and close its loading dialog.
		server.stop();
		Robolectric.buildActivity(MyVideoActivity.class).setup();
		Screen.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The restart is needed because tearDown calls server.stop. On a server already stopped,
		// the temp directory is gone, dir.listFiles() gives null, and stop's loop would throw.
		server = ApiServer.start();
	}
}
