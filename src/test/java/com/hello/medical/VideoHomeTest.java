/*
 * Robolectric tests of MainActivity's video home: a ViewPager of four tabs, each a pull-to-refresh
 * list of doctors' video groups loaded from a local server. page(i) finds a tab's view by its
 * position in the pager, and rows counts the list's items without its header and footer. pull
 * fakes a finger drag, frames lets the pager's animated scroll advance, and pickDept chooses a
 * department through the filter popup. Paging depends on page size: a full page of 15 groups
 * allows pulling up for more, a shorter page does not.
 */
package com.hello.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hello.medical.activity.MainActivity;
import com.hello.medical.model.doctorvideo.Doctorvideo;

import apiserver.ApiServer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The video home: four tabs of doctors' video groups, the department filter, refresh and paging. */
@RunWith(RobolectricTestRunner.class)
public class VideoHomeTest {
	private ApiServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private View page(int i) {
		// The pager lays its pages side by side, so page i starts at i widths from the left. A
		// page that has not been created yet gives null.
		ViewPager pager = (ViewPager) main.findViewById(R.id.id_page_vp);
		for (int c = 0; c < pager.getChildCount(); c++) {
			View v = pager.getChildAt(c);
			if (v.getLeft() == i * pager.getWidth()) {
				return v;
			}
		}
		return null;
	}

	private static int rows(View page) {
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pullToRefreshView)).getRefreshableView();
		// Header and footer rows, such as the loading footer, are left out of the count of groups.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A finger drag on the list: down from the top (refresh) or up from the end (next page). */
	static void pull(PullToRefreshListView v, boolean up) {
		if (up) {
			ListView list = v.getRefreshableView();
			// count - 2 is the last group, since the loading footer is the final item; the pull-up
			// needs the end of the list in view.
			list.setSelection(list.getCount() - 2); // the last group; the loading footer follows
			Screen.await(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
		}
		// Fifteen moves of 30 pixels make a 450-pixel drag, upward from the middle for the next
		// page and downward for a refresh.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, d = up ? -30 : 30;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 15; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + d * i, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + d * 15, 0));
	}

	/** Draws frames 50 ms apart: the pager's smooth scroll to a tapped tab moves as it is drawn. */
	private void frames() {
		View root = main.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// Twenty steps of 50 ms give the scroll one second of drawn frames to settle.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			root.draw(canvas);
		}
	}

	private void pickDept(View page, int index) {
		page.findViewById(R.id.searchEdt).performClick();
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
		// The departments come from the server, so the popup's list may still be empty when it
		// first opens.
		Screen.await(() -> list.getAdapter().getCount() > index); // the departments come from the server
		list.getAdapter().getView(index, null, list).performClick();
	}

	@Test
	public void tabsShowGroupsAndTheFilterReloadsByDepartment() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first tab starts with one group.
		Screen.await(() -> page(0) != null && rows(page(0)) == 1);
		View first = page(0);
		String home = Screen.texts(first);
		assertTrue(home, home.contains("选择科室") && home.contains("张明") && home.contains("脾胃调理") && home.contains("四季养生"));
		assertFalse(home, home.contains("李华"));

		// Department 1 has no groups on this tab: the list empties, the toast appears, and the
		// filter label shows the chosen name.
		pickDept(first, 1);
		Screen.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(first));
		// Parsing a reply with no item array gives an empty page rather than failing.
		assertTrue(Doctorvideo.parse(new JSONObject()).isEmpty()); // a reply with no item array is an empty page too
		assertEquals("外科", ((TextView) first.findViewById(R.id.searchEdt)).getText().toString());
		pickDept(first, 0);
		Screen.await(() -> rows(first) == 1);
		assertEquals("内科", ((TextView) first.findViewById(R.id.searchEdt)).getText().toString());

		main.findViewById(R.id.id_tab_yiyuan).performClick();
		frames();
		ViewPager pager = (ViewPager) main.findViewById(R.id.id_page_vp);
		Screen.await(() -> page(2) != null && rows(page(2)) == 1);
		assertEquals(2, pager.getCurrentItem());
		String hospital = Screen.texts(page(2));
		assertTrue(hospital, hospital.contains("仁和医院") && hospital.contains("儿童发热") && !hospital.contains("选择科室"));
		View line = main.findViewById(R.id.id_tab_line_iv);
		// The tab indicator's left margin is its width times the tab index, here 2.
		assertEquals(2 * line.getLayoutParams().width, ((RelativeLayout.LayoutParams) line.getLayoutParams()).leftMargin);

		main.findViewById(R.id.id_tab_yiliao).performClick();
		frames();
		Screen.await(() -> page(3) != null && rows(page(3)) == 1);
		assertTrue(Screen.texts(page(3)).contains("孕期饮食"));
		// The settled last page has no case of its own: the line keeps the last frame's margin, short of 240 by under a frame's step.
		assertEquals(3 * line.getLayoutParams().width, ((RelativeLayout.LayoutParams) line.getLayoutParams()).leftMargin, 8);
	}

	@Test
	public void aFullPageOf15TurnsOnPullUpForTheNextPage() throws Exception {
		// 16 more folk doctors (category 1), one video each: 17 groups on tab 1.
		Field f = ApiServer.class.getDeclaredField("seed");
		f.setAccessible(true);
		JSONObject seed = (JSONObject) f.get(server);
		// Sixteen extra doctors in category 1, office "2", each with one video, bring the first
		// tab to 17 groups.
		for (int i = 0; i < 16; i++) {
			seed.getJSONArray("users").put(new JSONObject().put("uid", 100 + i).put("nickname", "医生" + i).put("user_type", "2")
					.put("medical_info", new JSONObject().put("category", "1").put("office", "2")));
			seed.getJSONArray("videos").put(new JSONObject().put("id", 100 + i).put("uid", 100 + i).put("title", "讲座" + i));
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first page holds 15 of the 17 groups; being a full page, it turns on pull-up as well
		// as pull-down.
		Screen.await(() -> page(0) != null && rows(page(0)) == 15);
		PullToRefreshListView list = (PullToRefreshListView) page(0).findViewById(R.id.pullToRefreshView);
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

		pull(list, true);
		// The second page brings the remaining 2 groups, for 17. Being shorter than 15, it turns
		// pull-up off again.
		Screen.await(() -> rows(page(0)) == 17);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		assertFalse(list.isRefreshing());
		pickDept(page(0), 1); // 外科 holds the 16 added doctors: its first page takes the place of the 17 rows
		Screen.await(() -> rows(page(0)) == 15);

		// A pull-down refresh only starts with the list scrolled back to its top.
		list.getRefreshableView().setSelection(0);
		Screen.await(() -> list.getRefreshableView().getFirstVisiblePosition() <= 1); // the first group, under the header
		pull(list, false);
		// The refresh reloads a full first page of 15, so pull-up comes back on.
		Screen.await(() -> rows(page(0)) == 15);
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
	}
}
