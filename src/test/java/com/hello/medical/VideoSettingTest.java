/*
 * Robolectric test of the video price settings for doctor account 13800000001. It reaches
 * VideoSettingActivity from MainActivity's personal centre and checks that both prices arrive
 * prefilled. It then enters bad second prices to see each validation toast. Finally it saves a
 * valid price through ApiServer's doctor_jifenset and reopens the screen with the same intent to
 * confirm the stored values.
 */
package com.hello.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hello.medical.activity.MainActivity;
import com.hello.medical.activity.VideoSettingActivity;
import com.hello.medical.common.NMApplicationContext;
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

/** A folk doctor (category 1) sets the prices of the two video tiers from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		Screen.awaitServices();
	}

	@After
	public void tearDown() {
		NMApplicationContext.getInstance().setCurrentUser(null);
		server.stop();
	}

	private static VideoSettingActivity open(Intent intent) {
		VideoSettingActivity screen = Robolectric.buildActivity(VideoSettingActivity.class, intent).setup().get();
		// Text in edt1 means the prices have arrived from the server. Waiting for it keeps the
		// test from reading or editing fields too early.
		Screen.await(() -> ((TextView) screen.findViewById(R.id.edt1)).length() > 0);
		return screen;
	}

	private static String save(VideoSettingActivity screen, String price2) {
		// After the reset the latest toast is null, so the await ends only on the toast this click
		// produces, not on one left from a previous call.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.edt2)).setText(price2);
		screen.findViewById(R.id.registerBtn).performClick();
		Screen.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void pricesArePrefilledCheckedAndSaved() throws Exception {
		assertEquals(100, new UserBSLogin(RuntimeEnvironment.getApplication(), "13800000001", "doctor123").syncExecute());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn4).performClick();
		Screen.await(() -> main.findViewById(R.id.videosettingRly) != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.videosettingRly).getVisibility());
		main.findViewById(R.id.videosettingRly).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		VideoSettingActivity screen = open(intent);
		String shown = Screen.texts(screen.getWindow().getDecorView());
		assertTrue(shown, shown.contains("视频设置") && shown.contains("200") && shown.contains("300"));

		// A blank entry gives the empty message, and 199 is below the minimum of 200. 30000000000
		// is all digits but past Integer.MAX_VALUE (2147483647), so it gets the integer message.
		assertEquals("两档视频所需金额不能为空", save(screen, " "));
		assertEquals("两档视频所需金额不能低于200元", save(screen, "199"));
		assertEquals("两档视频所需金额须为整数", save(screen, "30000000000"));
		((EditText) screen.findViewById(R.id.edt2)).setText("450");
		screen.findViewById(R.id.registerBtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // saving, until the server answers
		Screen.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Reopening with the same intent loads the prices from the server again. edt1 keeps 200
		// because only edt2 was changed, and doctor_jifenset stores both values as strings on the
		// user.
		screen = open(intent);
		assertEquals("200", ((TextView) screen.findViewById(R.id.edt1)).getText().toString());
		assertEquals("450", ((EditText) screen.findViewById(R.id.edt2)).getText().toString());
	}
}
