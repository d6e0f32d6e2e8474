package com.telvifen.wankosoba;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import host.TwitterServer;

/** The result panel's tweet button authorises against the stand-in Twitter server and posts the result text. */
@RunWith(RobolectricTestRunner.class)
public class TweetTest {
	private final TwitterServer server = new TwitterServer();

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void tweetsResultAfterAuthorisationThenWithSavedToken() throws Exception {
		server.start();
		ShadowChoreographer.setPaused(true);	// else layout passes move the clock and the game's 10 ms loop never idles
		ActivityController<GameActivity> game = endGameAndTweet();
		GameActivity activity = game.get();
		EditText edit = activity.findViewById(R.id.edit_text);
		// The edit box stays hidden until a token is held.
		assertEquals(View.GONE, edit.getVisibility());

		// the browser opens the authorisation page; it ends by redirecting to the app's callback
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// Redirects are not followed, so the 302 and its Location, the app's callback, can be read
		// here.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
		// The callback URI must resolve to GameActivity for the redirect to reach the game.
		assertEquals(GameActivity.class.getName(),
				activity.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		// Delivered to the running activity, as returning from the browser does.
		game.newIntent(callback);
		waitFor(() -> edit.getVisibility() == View.VISIBLE);

		// The 6 and 2 are the eatCount and resultWankoOuch that endGameAndTweet sets.
		String expected = activity.getString(R.string.TweetSobaCount, 6) + " "
				+ activity.getString(R.string.TweetWankoOuch, 2) + " " + activity.getString(R.string.TweetTag);
		assertEquals(expected, edit.getText().toString());
		activity.findViewById(R.id.tweet_send_btn).performClick();
		waitFor(() -> "Succeed!!!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of(expected), server.getPostedTexts());
		activity.findViewById(R.id.retry_btn).performClick();	// the same screen has the token now: no new authorisation
		endGameAndTweet(activity);
		assertEquals(0, activity.findViewById(R.id.tweet_layout).getPaddingLeft());
		// The first screen is destroyed, so the next one must read the saved token.
		game.pause().stop().destroy();

		// a later game has the saved token: straight to the edit box; the server is gone: failure toast
		GameActivity second = endGameAndTweet().get();
		assertEquals(View.VISIBLE, second.findViewById(R.id.edit_text).getVisibility());
		assertNull(shadowOf(second).getNextStartedActivity());
		// The server is stopped before the send so the post fails; the count below stays at the
		// first post.
		server.stop();
		second.findViewById(R.id.tweet_send_btn).performClick();
		waitFor(() -> "failed...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.getPostedTexts().size());
	}

	/** Plays out a game's result as the end motion does when it completes, waits for the result panel, taps tweet. */
	private static ActivityController<GameActivity> endGameAndTweet() {
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		endGameAndTweet(game.get());
		return game;
	}

	private static void endGameAndTweet(GameActivity game) {
		Setting.reset();	// a game starts, ends with six soba eaten and two ouches
		Setting.eatCount = 6;
		Setting.resultWankoOuch = 2;
		LAppMotionDelegate.onCompleteMotion(null, null, 1);
		View result = game.findViewById(R.id.game_result_layout);
		// The loop bound is 300 ticks, which is 3 s of looper clock.
		for (int i = 0; i < 300 && result.getVisibility() != View.VISIBLE; i++) {	// the panel comes 70 loop ticks later
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertEquals(View.VISIBLE, result.getVisibility());
		game.findViewById(R.id.game_result_tweet).performClick();
	}

	/**
	 * AsyncTask work runs on real background threads and posts its result to the main looper, where a
	 * pending layout pass holds it back until the clock moves on to the next frame.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 400 rounds: 10 s of real sleep for the background threads and 8 s of looper clock.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}
}
