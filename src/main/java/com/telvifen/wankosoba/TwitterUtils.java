/*
 * Builds a twitter4j client from the consumer key and secret in the string resources, attaching
 * any access token saved earlier. The token and its secret sit in a private preferences file of
 * their own; storeAccessToken writes both, and loadAccessToken reads them back for
 * getTwitterInstance and hasAccessToken.
 */
package com.telvifen.wankosoba;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterUtils {

	private static final String PREF_NAME = "twitter_access_token";
	private static final String TOKEN = "token";
	private static final String TOKEN_SECRET = "token_secret";

	/**
	 * Twitterインスタンスを取得（アクセストークンが保存されていればセット済み）
	 */
	public static Twitter getTwitterInstance(Context context) {
		ConfigurationBuilder conf = new ConfigurationBuilder();
		conf.setOAuthConsumerKey(context.getString(R.string.twitter_consumer_key));
		conf.setOAuthConsumerSecret(context.getString(R.string.twitter_consumer_secret));
		Twitter twitter = new TwitterFactory(conf.build()).getInstance();
		AccessToken token = loadAccessToken(context);
		// With no saved token, the client is returned with only the consumer credentials set.
		if (token != null) {
			twitter.setOAuthAccessToken(token);
		}
		return twitter;
	}

	/**
	 * アクセストークンをプリファレンスに保存
	 */
	public static void storeAccessToken(Context context, AccessToken accessToken) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, accessToken.getToken());
		editor.putString(TOKEN_SECRET, accessToken.getTokenSecret());
		// commit writes at once, so a read right after sees the token.
		editor.commit();
	}

	public static boolean hasAccessToken(Context context) {
		return loadAccessToken(context) != null;
	}

	private static AccessToken loadAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String token = pref.getString(TOKEN, null);
		String tokenSecret = pref.getString(TOKEN_SECRET, null);
		// Both parts are needed; if either is missing, hasAccessToken is false and no token is
		// attached.
		if (token == null || tokenSecret == null) {
			return null;
		}
		return new AccessToken(token, tokenSecret);
	}
}
