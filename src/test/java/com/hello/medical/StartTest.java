/*
 * Checks start-up with no server running. Start-up must point the API at the loopback address,
 * initialise the image loader and register exactly one receiver for the chat client's
 * incoming-call broadcast. MainActivity must then show every tab title, report the empty video
 * list, and show the signed-out personal centre.
 */
package com.hello.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.hello.medical.activity.MainActivity;
import com.hello.medical.common.Config;
import com.hello.medical.common.NMApplicationContext;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start with no server running: the video home, then the signed-out personal centre. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsVideoHomeAndSignedOutPersonalCentre() {
		assertTrue(Config.URL_API_SERVER.startsWith("http://127.0.0.1:"));
		assertTrue(ImageLoader.getInstance().isInited());
		Intent call = new Intent(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
		// A count of exactly one also catches a receiver registered twice.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(call).size());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String home = Screen.texts(main.getWindow().getDecorView());
		for (String tab : main.getResources().getStringArray(R.array.data_tab_titles)) {
			assertTrue(home, home.contains(tab));
		}
		// With no server the home list load fails, and the screen answers with the "暂无数据" toast.
		Screen.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

		main.findViewById(R.id.btn4).performClick();
		Screen.await(() -> main.findViewById(R.id.logBtn) != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.logBtn).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.userName).getVisibility());
		// No user was restored at start, matching the signed-out layout checked above.
		assertTrue(!NMApplicationContext.getInstance().hasCurrentUser());
	}
}
