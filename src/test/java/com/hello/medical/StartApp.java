package com.hello.medical;

import com.hello.medical.activity.MainActivity;
import com.hello.medical.weight.NoScrollGridView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): the API stand-in, then the main screen
 * as a user sees it: its texts are printed and pictured under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The grid only becomes a NoScrollGridView once the home content is built.
			Screen.await(() -> main.findViewById(R.id.gridView) instanceof NoScrollGridView);
			System.out.println("== video home ==\n" + Screen.texts(main.getWindow().getDecorView()));
			System.out.println("picture: " + Screen.png(main, "start-home"));
			main.findViewById(R.id.btn4).performClick();
			// The personal centre's views exist only after its tab has been shown.
			Screen.await(() -> main.findViewById(R.id.logBtn) != null);
			System.out.println("== personal centre ==\n" + Screen.texts(main.getWindow().getDecorView()));
			System.out.println("picture: " + Screen.png(main, "start-personal"));
		} finally {
			// Stopped even when a step fails, so the port is freed.
			server.stop();
		}
	}
}
