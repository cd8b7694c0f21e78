/*
 * Robolectric tests of LASCommanClass against the ad service started in setUp, whose received
 * request paths AdServiceStub.hits() lists. Each test gets a fresh activity and a LASCommanClass
 * that reports into a Rec, then polls with await until the background call has answered. The tests
 * cover the one-time first-open report, the promo list that MainActivity stores and
 * EditingActivity's gift dialog shows, special apps and hit reports, failure messages, the
 * no-network path where every call answers at once, and the store-build route from the done button
 * to ShareActivity.
 */
package com.lib.las;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.json.JSONExitApps;
import com.lib.json.JSONSpecialApps;
import com.syteto.waterreflection.EditingActivity;
import com.syteto.waterreflection.MainActivity;
import com.syteto.waterreflection.R;
import com.syteto.waterreflection.ShareActivity;
import com.syteto.waterreflection.WaterReflectionApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.AdServiceStub;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

	static final String NO_NET = "Network is not available.";

	/**
	 * Rec keeps only the latest value from each callback. updated and campId stay null until their
	 * callback runs, which is what the tests poll for, and both list callbacks overwrite msg and
	 * list.
	 */
	static class Rec implements LASCommanClass.OnLASCommanClassListener {
		Boolean updated;
		String msg, campId;
		ArrayList<?> list;

		public void onResultDownlaodUpdate(boolean u) {
			updated = u;
		}

		public void onResultExitAdList(String m, ArrayList<JSONExitApps> l) {
			msg = m;
			list = l;
		}

		public void onResultSpecialAdList(String m, ArrayList<JSONSpecialApps> l, String c) {
			msg = m;
			list = l;
			campId = c;
		}
	}

	Rec rec = new Rec();
	Activity activity;
	LASCommanClass las;

	@Before
	public void setUp() throws Exception {
		AdServiceStub.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		las = new LASCommanClass(activity, rec);
	}

	/**
	 * This polls up to 200 times, about ten seconds of sleeping, and advances the main looper's
	 * clock by 50 ms each round so that posted callbacks run. It fails if the condition is still
	 * false after the last round.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			// collects garbage, as Picasso holds its Targets weakly, and moves the clock on for its batches
			System.gc();
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.call());
	}

	/**
	 * This counts exact matches of one path and query among every request the service has
	 * received, which lets a test compare the counts before and after its own call.
	 */
	static int count(String hit) {
		int n = 0;
		for (String h : AdServiceStub.hits()) {
			n += h.equals(hit) ? 1 : 0;
		}
		return n;
	}

	/**
	 * This supplies a blank 200x150 photo in the place where MainActivity would store the picked
	 * one, then drains the main looper so that work posted during setup has run.
	 */
	static EditingActivity editing() {
		((WaterReflectionApplication) RuntimeEnvironment.getApplication()).selected_bitmap =
				Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		EditingActivity ed = Robolectric.buildActivity(EditingActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		return ed;
	}

	@Test
	public void firstOpenIsReportedOnceThenAnswersFalse() throws Exception {
		// The first-open report for app 101 must reach the server exactly once, and the callback
		// must answer true.
		String hit = "/APICall/OpenAppCall.aspx?AppId=101";
		int before = count(hit);
		las.callDownloadUpdate("101");
		await(() -> rec.updated != null);
		assertTrue(rec.updated);
		assertEquals(before + 1, count(hit));

		// There is no await here because the repeat call answers false at once and sends nothing,
		// so the hit count stays the same.
		las.callDownloadUpdate("101");
		assertFalse(rec.updated);
		assertEquals(before + 1, count(hit));
	}

	@Test
	public void startFillsListAdsAndPromoDialogShowsOne() throws Exception {
		// list_ads is static, so it is cleared first; otherwise await could see a list left over
		// from an earlier test.
		MainActivity.list_ads = null;
		Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> MainActivity.list_ads != null);
		assertEquals(2, MainActivity.list_ads.size());
		assertEquals("Lake Frames", MainActivity.list_ads.get(0).getName());

		EditingActivity ed = editing();
		// The dialog shows one of the two ads, so the test finds that ad by the name shown rather
		// than assuming which one it is.
		ed.findViewById(R.id.rl_ads).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		String name = ((TextView) d.findViewById(R.id.txt_name)).getText().toString();
		JSONExitApps ad = null;
		for (JSONExitApps a : MainActivity.list_ads) {
			ad = a.getName().equals(name) ? a : ad;
		}
		assertNotNull(ad);
		assertEquals(ad.getShortDescription(),
				((TextView) d.findViewById(R.id.txt_short_desc)).getText().toString());
		ImageView banner = d.findViewById(R.id.img_banner), icon = d.findViewById(R.id.img_icon);
		// Banner and icon load asynchronously, so the test polls until both drawables are set.
		await(() -> banner.getDrawable() != null && icon.getDrawable() != null);

		d.findViewById(R.id.img_install).performClick();
		Intent market = shadowOf(ed).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Install must open the store page for the package of the ad that is shown.
		assertEquals("market://details?id=" + ad.getPackage(), market.getDataString());
		d.findViewById(R.id.img_close).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void specialAppsPassFirstCampIdAndHitReportReachesServer() throws Exception {
		// Campaign 8 answers with its id, and the first special app is read straight from its
		// JSON.
		las.callSpecialApps("8");
		await(() -> rec.campId != null);
		assertEquals("8", rec.campId);
		assertEquals("Ripple Cam", ((JSONSpecialApps) rec.list.get(0)).getString("Name"));

		las.callHitAdsAPI("101", "202", "Exit Ad");
		// The space in the remark reaches the server percent-encoded as %20 in the query.
		await(() -> count("/APICall/HitAdsReport.aspx?TAppId=101&HAppId=202&Remark=Exit%20Ad") > 0);
	}

	@Test
	public void failedAnswerPassesItsMsg() throws Exception {
		// For id 999 the service answers with a failure whose message is passed on unchanged; the
		// exit-ad list stays null and the campaign id comes back empty.
		las.callExitApps("999");
		await(() -> rec.msg != null);
		assertEquals("No ads for AppId 999", rec.msg);
		assertNull(rec.list);

		// msg is reset because both list callbacks write it, and await waits for it to become
		// non-null again.
		rec.msg = null;
		las.callSpecialApps("999");
		await(() -> rec.msg != null);
		assertEquals("No campaign 999", rec.msg);
		assertEquals("", rec.campId);
	}

	@Test
	public void withoutNetworkEachCallAnswersAtOnce() {
		// With no active network every call answers synchronously, so no await is needed:
		// callDownloadUpdate answers false and the others pass NO_NET.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		las.callDownloadUpdate("101");
		assertFalse(rec.updated);
		las.callExitApps("101");
		assertEquals(NO_NET, rec.msg);
		rec.msg = null;
		las.callSpecialApps("7");
		assertEquals(NO_NET, rec.msg);
		assertEquals("", rec.campId);
		rec.msg = null;
		las.callHitAdsAPI("101", "202", "Exit Ad");
		assertEquals(NO_NET, rec.msg);
	}

	@Test
	public void doneInStoreBuildGoesThroughInterstitialToShare() {
		Context c = RuntimeEnvironment.getApplication();
		// This marks the app as installed by the store's installer package, so
		// comman.isStoreVersion becomes true and the done button takes the store-build route.
		c.getPackageManager().setInstallerPackageName(c.getPackageName(), "com.android.vending");
		EditingActivity ed = editing();
		ed.findViewById(R.id.img_done).performClick();
		// Idling runs the steps posted along that route before the test checks the next started
		// activity.
		shadowOf(getMainLooper()).idle();
		assertEquals(ShareActivity.class.getName(),
				shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
	}
}
