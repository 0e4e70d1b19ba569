/*
 * Robolectric tests of the symptom self-check feature. They go from MainActivity's btn3 into
 * SymptomTreeActivity, where tapping a node replaces the list with its children, down to a leaf
 * that opens DisraseDetailActivity and its four section screens. The services SymptomBS,
 * SymptomTreeBS and DiseaseDetailBS are also called directly. Fault cases use a branch id, which
 * has no disease, and a stopped server. Each test gets its own local server; tearDown skips the
 * stop when a test has already stopped it and set the field to null.
 */
package com.hello.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hello.medical.activity.DisraseDetailActivity;
import com.hello.medical.activity.DisraseInfoActivity;
import com.hello.medical.activity.MainActivity;
import com.hello.medical.activity.SymptomTreeActivity;
import com.hello.medical.model.Symptom;
import com.hello.medical.model.symptom.DiseaseDetailBS;
import com.hello.medical.model.symptom.SymptomBS;
import com.hello.medical.model.symptom.SymptomTreeBS;

import apiserver.ApiServer;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 症状自查: the symptom tree from the main screen, down to a disease and its sections. */
@RunWith(RobolectricTestRunner.class)
public class SymptomTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/** Taps the shown row whose text is name. */
	private static void tap(ListView list, String name) {
		// The wait only shows the name somewhere in the list: "头痛\n" is also found inside
		// "反复发作的头痛\n". The loop below therefore taps only the row whose whole text equals the
		// name.
		Screen.await(() -> Screen.texts(list).contains(name + "\n"));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screen.texts(list.getChildAt(i)).equals(name + "\n")) {
				list.getChildAt(i).performClick();
				// Runs the main looper so the tap's list change or screen start lands before the
				// caller checks it.
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		}
		// Only rows currently laid out are searched, so a matching row scrolled out of view also
		// ends here.
		fail(name);
	}

	@Test
	public void treeLeadsToDiseaseAndItsSections() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn3).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SymptomTreeActivity.class.getName(), intent.getComponent().getClassName());
		SymptomTreeActivity tree = Robolectric.buildActivity(SymptomTreeActivity.class, intent).setup().get();
		ListView list = (ListView) tree.findViewById(R.id.listView);
		// The root level shows exactly two nodes.
		Screen.await(() -> Screen.texts(list).equals("头部\n腹部\n"));

		// A branch shows its children in place; the first with a suggestion brings up its dialog.
		tap(list, "头部");
		// The children replace the list: the tapped "头部" row is gone, not expanded beneath.
		assertEquals("头痛\n头晕\n", Screen.texts(list));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("头痛持续超过一天请及时就医。", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		// Tapping rly_chat must dismiss the suggestion dialog.
		dialog.findViewById(R.id.rly_chat).performClick();
		assertFalse(dialog.isShowing());

		tap(list, "头痛");
		tap(list, "反复发作的头痛");
		assertEquals("偏头痛\n紧张性头痛\n", Screen.texts(list));
		tap(list, "偏头痛");
		intent = shadowOf(tree).getNextStartedActivity();
		// The leaf disease passes its id to the detail screen in the "id" extra.
		assertEquals(1111, intent.getIntExtra("id", 0));
		DisraseDetailActivity detail = Robolectric.buildActivity(DisraseDetailActivity.class, intent).setup().get();
		TextView introduce = (TextView) detail.findViewById(R.id.introduce);
		// The detail text arrives from the server on a worker thread, so the test waits for it
		// before reading the window.
		Screen.await(() -> introduce.getText().toString().equals("偏头痛是反复发作的一侧搏动性头痛。"));
		String shown = Screen.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.startsWith("疾病介绍\n偏头痛\n偏头痛是"));

		// The three arrays are parallel: tapping sections[i] must open a DisraseInfoActivity
		// showing exactly titles[i] then texts[i].
		int[] sections = {R.id.symptom, R.id.inspect, R.id.treatment, R.id.complication};
		String[] titles = {"症状", "检查", "治疗", "并发症"};
		String[] texts = {"单侧搏动性头痛，伴恶心、畏光。", "神经系统检查，必要时头颅CT。", "发作期止痛，规律作息。", "药物过度使用性头痛。"};
		for (int i = 0; i < 4; i++) {
			detail.findViewById(sections[i]).performClick();
			intent = shadowOf(detail).getNextStartedActivity();
			assertEquals(DisraseInfoActivity.class.getName(), intent.getComponent().getClassName());
			Activity info = Robolectric.buildActivity(DisraseInfoActivity.class, intent).setup().get();
			assertEquals(titles[i] + "\n" + texts[i] + "\n", Screen.texts(info.getWindow().getDecorView()));
		}
	}

	@Test
	public void symptomServicesAndFaults() throws Exception {
		// The flat list holds every node of the tree, leaves marked.
		@SuppressWarnings("unchecked")
		List<Symptom> all = (List<Symptom>) new SymptomBS(RuntimeEnvironment.getApplication()).syncExecute();
		// Fourteen nodes in all; the first is a root branch and the last a leaf.
		assertEquals(14, all.size());
		assertEquals("头部", all.get(0).getName());
		assertFalse(all.get(0).getLeaf());
		assertTrue(all.get(all.size() - 1).getLeaf());
		// A leaf that comes without a children array is read as one with none.
		Field seed = ApiServer.class.getDeclaredField("seed");
		seed.setAccessible(true);
		((JSONObject) seed.get(server)).getJSONArray("tree").put(new JSONObject().put("id", 3).put("name", "背部"));
		@SuppressWarnings("unchecked")
		List<Symptom> tree = (List<Symptom>) new SymptomTreeBS(RuntimeEnvironment.getApplication()).syncExecute();
		// Index 2 because the new node follows the two original roots.
		assertEquals("背部", tree.get(2).getName());
		assertTrue(tree.get(2).getChildren().isEmpty());

		try {
			// Id "1" is the branch "头部" (see the intent below), so asking for its disease must
			// fail with ServerInterfaceException.
			new DiseaseDetailBS(RuntimeEnvironment.getApplication(), "1").syncExecute();
			fail("a branch has no disease");
		} catch (Exception e) {
			assertTrue(e.toString(), e instanceof com.hello.medical.model.exception.ServerInterfaceException);
		}
		// The same fault on the disease screen: it says so, and its sections open nothing.
		Intent intent = new Intent().putExtra("id", 1).putExtra("name", "头部");
		DisraseDetailActivity detail = Robolectric.buildActivity(DisraseDetailActivity.class, intent).setup().get();
		Screen.await(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.symptom).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
		// Clears the earlier toast so the wait below can only pass on a new "获取失败".
		ShadowToast.reset();

		server.stop();
		// Set to null so tearDown does not stop the server a second time.
		server = null;
		Robolectric.buildActivity(SymptomTreeActivity.class).setup();
		Screen.await(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
