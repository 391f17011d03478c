/*
 * Robolectric tests that start the app through its launcher intent, then call ApplicationDemo's
 * static entry points and check the intents, views, dialogs and purchases that follow. Each test
 * calls launch first, because every check reads the launched activity or the controller that
 * launch stores. Work the entry points post to the main looper is run with idleMainLooper before
 * results are read. Two shadows record native game calls and banner destruction in static lists.
 * Those lists outlive a single test, so tests clear them or look only for the entry they need.
 */
package org.cocos2dx.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.blundell.test.BillingHelper;
import com.blundell.test.BillingService;
import com.facebook.android.Facebook;
import com.facebook.android.FbPost;
import com.facebook.android.R;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLinearLayout;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ApplicationDemoTest {

	/** The native game's unlocks, recorded in place of the library. */
	@Implements(ApplicationDemo.class)
	public static class ShadowApplicationDemo extends ShadowActivity {
		/**
		 * Static, so it keeps entries from earlier tests unless cleared, as
		 * buyShopUnlocksOnlyAPurchasedMode does.
		 */
		static final List<String> unlocked = new ArrayList<String>();

		@Implementation
		protected void nativeBuyItemCompleteHard() { unlocked.add("hard"); }

		@Implementation
		protected void nativeBuyItemCompleteEnigma() { unlocked.add("enigma"); }
	}

	/** Records which banners are destroyed. */
	@Implements(AdView.class)
	public static class ShadowAdView extends ShadowLinearLayout {
		static final List<AdView> destroyed = new ArrayList<AdView>();
		/**
		 * The AdView this shadow belongs to, so destroyed holds the very views that the test
		 * compares with the layout's children.
		 */
		@RealObject AdView banner;

		@Implementation
		protected void destroy() { destroyed.add(banner); }
	}

	/**
	 * Set by launch; tests use it to drive the launched activity through later lifecycle steps.
	 */
	private ActivityController<? extends Activity> controller;

	/** Starts the launcher activity as the manifest names it. */
	private Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Loads the class the manifest names as launcher; asSubclass throws ClassCastException if
		// it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, resume and makes the activity visible, so the layout exists
		// when tests read it.
		controller = Robolectric.buildActivity(launcher, intent).setup();
		return controller.get();
	}

	private Intent nextStarted(Activity activity) {
		// Runs posted main-looper tasks first, so a start made from a posted task is seen;
		// getNextStartedActivity consumes the intent and gives null when none was started.
		idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launchShowsTheGameScreenAndStartsBilling() throws Exception {
		Activity activity = launch();
		assertTrue(activity instanceof ApplicationDemo);
		ViewGroup layout = activity.findViewById(R.id.layoutid);
		Cocos2dxGLSurfaceView gl = layout.findViewById(R.id.helloworld_gl_surfaceview);
		Cocos2dxEditText text = layout.findViewById(R.id.textField);
		// The GL view must hold the same edit text instance that the layout inflated, not merely
		// an equal one.
		assertSame(text, ReflectionHelpers.getField(gl, "textField"));
		assertEquals("com.cookiebit.numberOne", ReflectionHelpers.getField(activity, "packageName"));
		assertEquals(BillingService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		// Passes only if no callback in this pause, resume, stop and destroy sequence throws.
		controller.pause().resume().pause().stop().destroy();
	}

	@Test
	public void openURLStartsAViewIntent() throws Exception {
		Activity activity = launch();
		ApplicationDemo.openURL("http://example.org/");
		// Read without idling the looper, so openURL must start the view intent during the call
		// itself.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/", view.getDataString());
	}

	@Test
	@Config(shadows = ShadowAdView.class)
	public void showAdAddsOneBannerAndHideAdRemovesIt() throws Exception {
		ViewGroup layout = launch().findViewById(R.id.layoutid);
		int views = layout.getChildCount();
		ApplicationDemo.ShowAd();
		// A second ShowAd while a banner is shown adds nothing: with n children before, two calls
		// leave n + 1.
		ApplicationDemo.ShowAd();
		idleMainLooper();
		assertEquals(views + 1, layout.getChildCount());
		AdView banner = (AdView) layout.getChildAt(views);
		ApplicationDemo.HideAd();
		idleMainLooper();
		assertEquals(views, layout.getChildCount());
		ApplicationDemo.ShowAd();
		idleMainLooper();
		// After HideAd and ShowAd the banner is a new AdView, not the removed one re-added.
		assertNotSame(banner, layout.getChildAt(views));
		assertTrue(layout.getChildAt(views) instanceof AdView);
		controller.destroy();
		// Destroying the activity must call destroy on the banner that is showing at that moment.
		assertTrue(ShadowAdView.destroyed.contains(layout.getChildAt(views)));
	}

	@Test
	public void videoIntroPlaysTheLogoAndClosesWhenDone() throws Exception {
		Activity activity = launch();
		ApplicationDemo.ShowVideoIntro();
		Intent intent = nextStarted(activity);
		assertEquals(VideoDemo.class.getName(), intent.getComponent().getClassName());
		VideoDemo video = Robolectric.buildActivity(VideoDemo.class, intent).setup().get();
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.video));
		assertEquals("android.resource://com.cookiebit.numberOne/raw/neotkologo", player.getVideoPath());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		// Completion is simulated with a null player, so the listener must not use its argument
		// before finishing.
		player.getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
	}

	@Test
	public void publishTwitterReachesOnlyAnInstalledTwitter() throws Exception {
		Activity activity = launch();
		ApplicationDemo.publishTwitter("42");
		// With no app answering the share intent, nothing is started.
		assertNull(nextStarted(activity));

		ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.PostActivity");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(twitter);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("text/plain");
		// Registers a Twitter activity that accepts ACTION_SEND with text/plain, so the package
		// manager query now finds it.
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(twitter, filter);
		ApplicationDemo.publishTwitter("42");
		Intent tweet = nextStarted(activity);
		assertEquals(twitter, tweet.getComponent());
		assertEquals("42", tweet.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void publishFaceBookPostsTheFiveValuesOnTheWall() throws Exception {
		Activity activity = launch();
		// Each argument is the first letter of the key it should fill, so the loop checks the
		// order: "description" must hold "d", "picture" must hold "p".
		ApplicationDemo.publishFaceBook("n", "d", "m", "l", "p");
		Intent intent = nextStarted(activity);
		assertEquals(FbPost.class.getName(), intent.getComponent().getClassName());
		FbPost post = Robolectric.buildActivity(FbPost.class, intent).setup().get();
		// Reads the last post, because the static wall may still hold posts from earlier tests.
		Bundle feed = Facebook.wall.get(Facebook.wall.size() - 1);
		for (String key : new String[] {"name", "description", "message", "link", "picture"}) {
			assertEquals(key.substring(0, 1), feed.getString(key));
		}
		// The feed dialog completes during setup, so the activity is already finishing.
		assertTrue(post.isFinishing());
	}

	@Test
	@Config(shadows = ShadowApplicationDemo.class)
	public void buyShopUnlocksOnlyAPurchasedMode() throws Exception {
		launch();
		ShadowApplicationDemo.unlocked.clear();
		BillingHelper.latestPurchase = null;
		// 4 names no product here, so no purchase is requested.
		ApplicationDemo.BuyShop(4);
		idleMainLooper();
		assertNull(BillingHelper.latestPurchase);

		ApplicationDemo.BuyShop(1);
		idleMainLooper();
		assertEquals("modehard", BillingHelper.latestPurchase.productId);
		// The purchase comes back unpaid, so nothing unlocks, and the pending item is reset to 0.
		assertEquals(0, ApplicationDemo.m_iElementBuy);

		ApplicationDemo.BuyShop(2);
		// Runs only the purchase request, which leaves its completion message queued while
		// latestPurchase is swapped for a paid one below.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("modeenigma", BillingHelper.latestPurchase.productId);
		BillingHelper.latestPurchase = new BillingHelper.Purchase("modeenigma") {
			@Override
			public boolean isPurchased() { return true; }
		};
		idleMainLooper();
		// Only enigma unlocks, because the earlier hard purchase stayed unpaid.
		assertEquals(List.of("enigma"), ShadowApplicationDemo.unlocked);
		assertEquals(0, ApplicationDemo.m_iElementBuy);
	}

	@Test
	public void exitGameJavaAsksFirst() throws Exception {
		Activity activity = launch();
		ApplicationDemo.exitGameJava();
		idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertEquals("Are you sure want to exit?", shadowOf(dialog).getMessage());
		// The negative button only dismisses the dialog, and the game keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		ApplicationDemo.exitGameJava();
		idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
