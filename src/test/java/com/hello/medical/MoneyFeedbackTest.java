/*
 * Drives the personal centre's balance, payment history, top-up and feedback screens under
 * Robolectric against a local ApiServer, after setUp signs in as the seed patient. Screens are
 * reached by clicking btn4 on the main screen and then a row, and each following screen is built
 * from the intent its predecessor started. tearDown turns off the paid answer, signs out the
 * shared context and stops the server unless a test already stopped it and nulled the field.
 * Network-driven results are awaited through toasts or shown text.
 */
package com.hello.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hello.medical.activity.FeedBackActivity;
import com.hello.medical.activity.IntegralActivity;
import com.hello.medical.activity.MainActivity;
import com.hello.medical.activity.PayLogsActivity;
import com.hello.medical.alipay.AlipayActivity;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.user.UserBSLogin;

import apiserver.ApiServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal centre's balance, top-up and feedback screens, signed in as the seed patient. */
@RunWith(RobolectricTestRunner.class)
public class MoneyFeedbackTest {

	/**
	 * The seed patient's phone, used to sign in, to seed top-ups and as the feedback contact.
	 */
	private static final String PATIENT = "13900000001";
	/**
	 * Tests that stop the server early set this to null, and tearDown checks for that.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		Screen.awaitServices();
		assertEquals(100, new UserBSLogin(RuntimeEnvironment.getApplication(), PATIENT, "patient123").syncExecute());
	}

	@After
	public void tearDown() {
		// Turned off so a paid answer set in one test does not carry into the next.
		PayTask.setAnswerPaidForTest(false);
		NMApplicationContext.getInstance().setCurrentUser(null);
		if (server != null) {
			server.stop();
		}
	}

	/** The personal centre's row opens its screen. */
	private static Activity fromPersonalCentre(int row) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn4).performClick();
		// The personal centre fills in after btn4 is clicked, so the test waits for the row to
		// exist.
		Screen.await(() -> main.findViewById(row) != null);
		main.findViewById(row).performClick();
		return next(main);
	}

	private static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Builds whatever activity class the intent names, so callers check which type they got.
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void toast(String text) {
		Screen.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pullToRefreshView)).getRefreshableView();
	}

	/** The list's rows, without the pull header and footer. */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Lets the main looper's clock run on, so scrolls, animations and layout passes happen. */
	private static void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void balanceOpensCompletedTopUpsPageByPage() throws Exception {
		for (int i = 1; i <= 16; i++) {
			// Sixteen completed top-ups of 10 up to 160 add up to 10 × 136 = 1360, the balance
			// expected below.
			ApiServer.paidForTest(PATIENT, i * 10);
		}
		Activity balance = fromPersonalCentre(R.id.integralRly);
		assertTrue(balance instanceof IntegralActivity);
		Screen.await(() -> text(balance, R.id.account_jifen).equals("1360"));

		balance.findViewById(R.id.integralRly).performClick();
		Activity logs = next(balance);
		assertTrue(logs instanceof PayLogsActivity);
		assertEquals("充值记录", text(logs, R.id.title));
		ListView list = list(logs);
		// The first page holds 15 rows, newest first, so 160 is shown and 10 is on the next page.
		Screen.await(() -> rows(list) == 15);
		String shown = Screen.texts(list);
		assertTrue(shown, shown.contains("充值160元\n160积分\n"));
		assertFalse(shown, shown.contains("充值10元"));

		// A full page lets the user pull up from the list's end for the next one.
		PullToRefreshListView pull = (PullToRefreshListView) logs.findViewById(R.id.pullToRefreshView);
		// The list scrolls to the last row above the footer and lets the scroll settle before the
		// pull.
		list.setSelection(list.getCount() - 2);
		frames();
		long t = SystemClock.uptimeMillis();
		int x = pull.getWidth() / 2, y = pull.getHeight() - 10;
		// A 400 px pull in 20 steps, starting 10 px above the bottom; every event shares the down
		// time t and moves forward in time.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int d = 20; d <= 400; d += 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, x, y - d, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 400, 0));
		Screen.await(() -> rows(list) == 16);
		// The new row is at the end, so the list scrolls there before its text is read.
		list.setSelection(list.getCount() - 2);
		frames();
		shown = Screen.texts(list);
		assertTrue(shown, shown.contains("充值10元\n10积分\n"));
	}

	@Test
	public void topUpMakesAnUnpaidOrderAndLeavesTheBalance() {
		AlipayActivity pay = (AlipayActivity) fromPersonalCentre(R.id.alipayRly);
		assertEquals("充值", text(pay, R.id.title));
		pay.findViewById(R.id.submitBtn).performClick();
		assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) pay.findViewById(R.id.sum)).setText("50");
		// The order is made but the payment answers unpaid, so the balance stays 0 and the history
		// is empty.
		pay.findViewById(R.id.submitBtn).performClick();
		toast("支付失败");

		Activity balance = fromPersonalCentre(R.id.integralRly);
		Screen.await(() -> text(balance, R.id.account_jifen).equals("0"));
		balance.findViewById(R.id.integralRly).performClick();
		Activity logs = next(balance);
		toast("暂无数据");
		assertEquals(0, rows(list(logs)));

		// Only the test's own call makes the billing stand-in answer paid.
		PayTask.setAnswerPaidForTest(true);
		// Once setAnswerPaidForTest(true) is set, the same submit reports success.
		pay.findViewById(R.id.submitBtn).performClick();
		toast("支付成功");
	}

	@Test
	public void feedbackCountsDownChecksAndSends() {
		FeedBackActivity feedback = (FeedBackActivity) fromPersonalCentre(R.id.feedbackRly);
		EditText content = (EditText) feedback.findViewById(R.id.contentEditText);
		EditText phone = (EditText) feedback.findViewById(R.id.emailEditText);
		content.setText("很好");
		// Two characters leave 498 of 500, and they are too short for the 5 to 500 rule.
		assertEquals("498", text(feedback, R.id.remainderSizeTextView));
		feedback.findViewById(R.id.submitBtn).performClick();
		assertEquals("内容长度为5-500字", ShadowToast.getTextOfLatestToast());

		content.setText("视频加载有点慢");
		// The content is long enough now, so the missing phone is the next check.
		feedback.findViewById(R.id.submitBtn).performClick();
		assertEquals("填写手机号码，以便我们给您回复", ShadowToast.getTextOfLatestToast());

		phone.setText(PATIENT);
		feedback.findViewById(R.id.submitBtn).performClick();
		toast("反馈成功");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void feedbackRulesAndFault() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText content = (EditText) feedback.findViewById(R.id.contentEditText);
		feedback.findViewById(R.id.submitBtn).performClick();
		// Empty content has its own message, checked before the length rule.
		assertEquals("请输入您的意见反馈内容", ShadowToast.getTextOfLatestToast());

		// Typing past 500 characters takes the extra one back off.
		content.setText(new String(new char[500]).replace('\0', '好'));
		// Five hundred characters leave 0.
		assertEquals("0", text(feedback, R.id.remainderSizeTextView));
		content.setSelection(500);
		// A 501st character inserted at the end is taken back off by the screen, so the length and
		// the counter stay the same.
		content.getText().insert(500, "多");
		assertEquals(500, content.length());
		assertEquals("0", text(feedback, R.id.remainderSizeTextView));

		((EditText) feedback.findViewById(R.id.emailEditText)).setText(PATIENT);
		server.stop();
		server = null;
		// With the server stopped, the submit fails with the retry message and the screen stays
		// open.
		feedback.findViewById(R.id.submitBtn).performClick();
		toast("反馈失败，请稍后再试！");
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void balanceAndTopUpFaults() {
		// No server: the balance and the order both fail with their messages.
		server.stop();
		server = null;
		// Opening the balance screen on its own sends its request.
		Robolectric.buildActivity(IntegralActivity.class).setup();
		toast("获取失败");
		AlipayActivity pay = Robolectric.buildActivity(AlipayActivity.class).setup().get();
		((EditText) pay.findViewById(R.id.sum)).setText("20");
		pay.findViewById(R.id.submitBtn).performClick();
		toast("支付失败，请稍后再试");
	}
}
