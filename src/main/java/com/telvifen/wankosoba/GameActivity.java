/*
 * Runs the game screen. onCreate binds and styles the views, loads saved totals from the default
 * SharedPreferences into the static Setting fields, and attaches a Live2D view. A Handler started
 * in onResume and stopped in onPause calls Game() about every 10 ms. Game() consumes one-shot
 * flags and indices that other code sets on Setting, saves progress, drops a bomb, drives effect
 * overlays through EffectAnimation(), and shows the result panel some frames after a result flag.
 * Click listeners handle pause, retry, give-up, bomb use and Twitter posting, and a horizontal
 * scroll view pages the help content by fling or by a long drag.
 */
package com.telvifen.wankosoba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;
import java.util.Random;

import jp.evvetix.utils.android.FileManager;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Serves as the activity, the gesture listener for the help pager, and the animation listener for
 * animationBombDown, so the callbacks below are all invoked on this one instance.
 */
public class GameActivity extends Activity implements Animation.AnimationListener,
GestureDetector.OnGestureListener{


	///////////Tw///////////////
    private Twitter mTwitter;
    /**
     * Assigned only in onCreate when no access token is stored. startAuthorize uses it as the
     * OAuth callback, and onNewIntent uses it as the prefix an incoming URI must start with.
     */
    private String mCallbackURL;
    /**
     * Written by the background task in startAuthorize and read in onNewIntent to exchange the
     * verifier for an access token, so authorization has to have started before the browser
     * callback arrives.
     */
    private RequestToken myRequestToken;
    /**
     * A value of 1 makes the result Tweet button start browser authorization. A value of 0 opens
     * the composer directly. It is reset to 0 once a token is stored.
     */
    private int accessTokenFlag = 0;
    /////////////スライド////////////////
    private static final int SCROLL_NONE = 0;
    /**
     * SCROLL_RIGHT is set when the finger has moved right by more than 60% of the screen width,
     * and it turns the page back. SCROLL_LEFT is set for the opposite drag and turns the page
     * forward.
     */
    private static final int SCROLL_RIGHT = 1;
    private static final int SCROLL_LEFT = 2;
    /**
     * Receives the help pager's touch events from the listener set in onCreate and calls back
     * onScroll and onFling on this activity.
     */
    private GestureDetector gestureDetector;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Width of one help page in pixels, and the step used to compute the scroll target page *
     * displayWidth.
     */
    private int displayWidth;
    /**
     * Height given to each help page by setViewSize after the two fixed bands are subtracted from
     * the display height.
     */
    private int displayHeight;
    // 現在のページ番号（左端が表示されている画像の番号）
    private int page = 0;
    // 最大ページ番号
    private int pageCount = 0;
	//スクロールのON/OFF
	private boolean scrollFlg = false;
	//スライド制限設定用フラグ
	private int slideLimitFlg = SCROLL_NONE;

	/**
	 * Read once when the activity object is built. Toast text is Japanese only when this equals
	 * Locale.JAPAN, otherwise it is English.
	 */
	private Locale locale = Locale.getDefault();
    /**
     * Message code of the frame loop. handleMessage re-posts with msg.what, so removing WHAT in
     * onPause stops the loop.
     */
    private static final int WHAT = 0;
    /**
     * Frame counter, increased at the end of every Game() call. Effects use allCount % 30 to
     * alternate the white and black focus lines.
     */
    private int allCount;//内部用経過時間カウント
    /**
     * The views named in these declarations are bound in onCreate. The bomb and effect images
     * start out INVISIBLE, and the game loop changes their visibility.
     */
    private ImageView  gameSkip, bgloading,gameItemImage,gameBombText,recordTwinkle, gameOuch,gameOuchBg
    ,gameFocusline01,gameFocusline02,gameBombFocusline01,gameBombFocusline02;
    private TextView gameText1, ruikeiText,nowSobaText,recordText1, effectGeiText, effectSyogoText,effectItemText
	,resultSeiseki1,resultSeiseki2,resultUshisoba1,resultUshisoba2,resultAgetama1,resultAgetama2
	,resultNewsyogo1,resultNewsyogo2,resultGetdaze1,resultGetdaze2,resultRenchan1,resultRenchan2,resultNewgei1,resultNewgei2;
    private Activity instance;
    private ImageButton gamePauseButton, gamePauseYesBtn, gamePauseNoBtn, gameResultTweetBtn, gameRetryBtn, gameGiveupBtn
	,gameBombStock;
    private Button tweetCancelBtn, tweetSendBtn;
    private LinearLayout tweetLayout, gamePauseLayout, upLayout1, upLayout2;
    private EditText editText;
    private FrameLayout gameResultLayout, helpLayout,live2Dlayout, itemgetLayout,syogogetLayout,geigetLayout;
    private Animation countanimation;
    private ImageView gameGameover, gameArrow;
	private Animation animation1,animationBombDown;	//矢印フェード、BOMB落下
	/**
	 * effectDelay2 is the number of frames to wait before an effect appears, and effectDelay3 is
	 * the number of frames it stays. Game() sets both when Setting.flgEffect is raised, and
	 * EffectAnimation() counts them down.
	 */
	private float effectDelay2, effectDelay3;	//effectLayout表示時間
	/**
	 * EFFECT_ANIM_FLAG is 1 while an effect is waiting or showing. GameOverLayoutCounter is 0 when
	 * idle and otherwise counts frames up to 70 before the result panel appears. The three soba
	 * counts hold the saved total, the saved best and the current count.
	 */
	private int EFFECT_ANIM_FLAG, GameOverLayoutCounter
	,nowSobaNumRuikei, nowSobaNumMax, nowSobaNum;

	/**
	 * Font loaded from the assets and applied to every score, result and effect text.
	 */
	public Typeface RiiT_F_FONT;

	/**
	 * Created in the constructor so that it exists when onCreate calls createView. It is resumed
	 * and paused together with the activity.
	 */
	private LAppLive2DManager live2DMgr;	//ライブラリ
	private SharedPreferences sp;

	/**
	 * The falling bomb view. Game() moves it by rewriting its margins, and a tap on it stores the
	 * bomb.
	 */
	private RelativeLayout gameBomb;
	/**
	 * The bomb's margin params, captured in dropBomb and updated on each frame while the bomb
	 * falls. BOMB_DROPPING_FLAG is set only in dropBomb, so lp is assigned before the falling
	 * branch reads it.
	 */
	private ViewGroup.MarginLayoutParams lp;

	private FrameLayout gameLayout;
	/**
	 * Raw display size taken in onCreate. It scales the result text sizes, bounds the bomb's
	 * random x position, and ends the fall once bomb_y passes FULL_HEIGHT.
	 */
	private int
			FULL_HEIGHT,
			FULL_WIDTH;

	/**
	 * True from dropBomb until the bomb passes the bottom of the screen. While it is true, each
	 * frame moves the bomb down.
	 */
	private boolean	BOMB_DROPPING_FLAG;
	/**
	 * Bomb position as left and top margins in pixels, relative to the bomb's parent layout.
	 */
	private int
			bomb_x,
			bomb_y;

    /**
     * Runs before onCreate. It records this activity as the instance, switches Setting to game
     * view mode and builds the Live2D manager that onCreate attaches.
     */
    public GameActivity () {
        this.setInstance(this);

        if (LAppDefine.DEBUG_LOG) {
            Log.d("","==============================================\n");
            Log.d("","   Live2D Sample  \n");
            Log.d("","==============================================\n");
        }

		Setting.viewMode = Setting.VIEW_MODE_GAME;	//ビューモード
        live2DMgr = new LAppLive2DManager();
    }

	/**
	 * Builds the whole screen. Setting's counters must be seeded from preferences here, before the
	 * loop starts in onResume, because Game() writes Setting.totalEatCount back to preferences on
	 * every frame.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Android framework requires window features to be requested before setContentView, so
		// this call has to stay above the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトルバー非表示
		setContentView(R.layout.game_activity);
		gameLayout = (FrameLayout) findViewById( R.id.game_layout );

		// The character count is fixed at one for this screen.
		Setting.CHAR_NUM = 1;	//キャラ数（１に設定）
		Setting.viewMode = Setting.VIEW_MODE_GAME;	//直接起動の場合、ランダムに動くモーション呼び出し

		//画面サイズ取得
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// These sizes come from the default display and are used directly as pixel limits and text
		// size factors.
		FULL_HEIGHT = disp.getHeight();
		FULL_WIDTH = disp.getWidth();

		// No bomb is falling at start, so Game() skips the falling branch until dropBomb sets this
		// flag.
		BOMB_DROPPING_FLAG = false;

		///////////DPI///////////////
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics );
        // dpScale is 2 divided by the density, so text set with it keeps the same physical size
        // across screens. At density 3 it is about 0.667, and at density 2 it is 1.
        float dpScale = (float)( 2.0 / metrics.density );   //(480dpi = 3, 240dpi = 1.5, 160dpi=1 ...)

         ///////////Font///////////////
        RiiT_F_FONT = Typeface.createFromAsset(this.getAssets(), "RiiT_F.otf");

		///----------Tw-----------
        if(!TwitterUtils.hasAccessToken(this)){		    //アクセストークンが無い場合
        	// With no stored token, the callback URL is read now so that a later authorization can
        	// use it and onNewIntent can match against it.
        	accessTokenFlag = 1;
            mCallbackURL = getString(R.string.twitter_callback_url);
            mTwitter = TwitterUtils.getTwitterInstance(this);
        }else{
            mTwitter = TwitterUtils.getTwitterInstance(this);
            accessTokenFlag = 0;
        }
		///////////////////////
		tweetLayout = (LinearLayout) findViewById( R.id.tweet_layout );	//Twitterボタン
		// Alpha 0 keeps the tweet panel fully transparent until the composer opens and sets alpha
		// 120.
		tweetLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));	//色のアルファ値（０から２５５）
		editText = (EditText) findViewById( R.id.edit_text );
        ////////////Setting/////////////
        editText.setVisibility(View.GONE);  //editText非表示、tweetボタンタップ時に表示
        // Frame and effect counters start at zero, so no effect is pending and the result panel is
        // not counting down.
        allCount = 0;
		effectDelay2 = 0;	//	effectLayout表示タイミング
        effectDelay3 = 0;
		EFFECT_ANIM_FLAG = 0;
		GameOverLayoutCounter = 0;
		// Both stored counts default to 0 when the keys are absent, as on the first run.
		sp = PreferenceManager.getDefaultSharedPreferences(this);
        nowSobaNumRuikei = sp.getInt("SOBA_LEVEL", 0);	//累計総数 //なければ０を入れる
        nowSobaNumMax = sp.getInt("SOBA_MAX", 0);	//記録
        nowSobaNum = 0;	//初回スタート時の数を０に設定
        ////
        Setting.totalEatCount = nowSobaNumRuikei;
        // This run's count starts at 0, while the total and best come from preferences. Other code
        // reads and updates these Setting fields during play.
        Setting.eatCount = nowSobaNum;
        Setting.bestRecord = nowSobaNumMax;
        ///////////////画面サイズ
		setViewSize();

		// The detector is built with the application context and this activity as the listener, so
		// onScroll and onFling below receive the pager's gestures.
		gestureDetector = new GestureDetector(getApplicationContext(), this);
		horizontalScrollView = (HorizontalScrollView) findViewById (R.id.hsv_main);
		// タッチリスナー登録
		horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			// Each event goes to the detector first. On ACTION_UP after a drag that onScroll
			// marked, it turns one page, clears the drag state and snaps to the page. Returning
			// true then consumes the release.
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = gestureDetector.onTouchEvent(event);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					/// FLG対応処理
					if(scrollFlg){	//スクロールが確定したら
						// A drag past the threshold turns exactly one page, and setPage clamps it.
						// With SCROLL_NONE the switch does nothing, and the scroll view only snaps
						// back to the current page.
						switch (slideLimitFlg){
						case SCROLL_RIGHT:
							setPage(false);
							break;
						case SCROLL_LEFT:
							setPage(true);
							break;
						}
						scrollFlg = false;
						slideLimitFlg = SCROLL_NONE;
						// The target x is page * displayWidth. For example, page 2 on a 1080 px
						// wide screen scrolls to x = 2160.
						horizontalScrollView.smoothScrollTo(page * displayWidth, displayHeight);
						return true;
					}
				}
				// When no threshold drag has been recorded, the detector's own result decides
				// whether the event is consumed.
				return ret;
			}
		});

		gameText1 = (TextView) findViewById( R.id.game_text1 );
		gameText1.setTypeface(RiiT_F_FONT);	//font
        ruikeiText = (TextView) findViewById( R.id.ruikei_text );
  		ruikeiText.setTypeface(RiiT_F_FONT);	//font
		nowSobaText = (TextView) findViewById( R.id.now_soba_text );
  		nowSobaText.setTypeface(RiiT_F_FONT);	//font
  		recordText1 = (TextView) findViewById( R.id.record_text1 );
		recordText1.setTypeface(RiiT_F_FONT);	//font
		gamePauseButton  = (ImageButton) findViewById( R.id.game_pause_button );	// PAUSE
		gamePauseYesBtn  = (ImageButton) findViewById( R.id.game_pause_yes );	//YES
		gamePauseNoBtn  = (ImageButton) findViewById( R.id.game_pause_no );	//NO
		gamePauseLayout = (LinearLayout) findViewById( R.id.game_pause_layout );
		gameResultTweetBtn = (ImageButton) findViewById( R.id.game_result_tweet );	//結果画面Tweetボタン
		tweetCancelBtn  = (Button) findViewById( R.id.tweet_cancel_btn );
		tweetSendBtn  = (Button) findViewById( R.id.tweet_send_btn );
		gameResultLayout = (FrameLayout) findViewById( R.id.game_result_layout );
		helpLayout = (FrameLayout) findViewById( R.id.help_layout );
		gameGameover = (ImageView) findViewById( R.id.game_gameover );
		upLayout1 = (LinearLayout) findViewById( R.id.up_layout1 );
		upLayout2 = (LinearLayout) findViewById( R.id.up_layout2 );
		recordTwinkle = (ImageView) findViewById( R.id.record_twinkle );
		//////////ResultLayout背景ありバージョン
		resultSeiseki1 = (TextView) findViewById( R.id.result_seiseki1 );
		resultSeiseki1.setTypeface(RiiT_F_FONT);	//font
		// Text size scales with the screen width. For example, a width of 1080 at density 3 gives
		// 1080 * 0.024 * 0.667 ≈ 17.3, which is cast to 17. Each result text below uses the same
		// formula.
		resultSeiseki1.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultSeiseki2 = (TextView) findViewById( R.id.result_seiseki2 );
		resultSeiseki2.setTypeface(RiiT_F_FONT);	//font
		resultSeiseki2.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultUshisoba1 = (TextView) findViewById( R.id.result_ushisoba1 );
		resultUshisoba1.setTypeface(RiiT_F_FONT);	//font
		resultUshisoba1.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultUshisoba2 = (TextView) findViewById( R.id.result_ushisoba2 );
		resultUshisoba2.setTypeface(RiiT_F_FONT);	//font
		resultUshisoba2.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultAgetama1 = (TextView) findViewById( R.id.result_agetama1 );
		resultAgetama1.setTypeface(RiiT_F_FONT);	//font
		resultAgetama1.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultAgetama2 = (TextView) findViewById( R.id.result_agetama2 );
		resultAgetama2.setTypeface(RiiT_F_FONT);	//font
		resultAgetama2.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultRenchan1 = (TextView) findViewById( R.id.result_renchan1 );
		resultRenchan1.setTypeface(RiiT_F_FONT);	//font
		resultRenchan1.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultRenchan2 = (TextView) findViewById( R.id.result_renchan2 );
		resultRenchan2.setTypeface(RiiT_F_FONT);	//font
		resultRenchan2.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultNewsyogo1 = (TextView) findViewById( R.id.result_newsyogo1 );
		resultNewsyogo1.setTypeface(RiiT_F_FONT);	//font
		resultNewsyogo1.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultNewsyogo2 = (TextView) findViewById( R.id.result_newsyogo2 );
		resultNewsyogo2.setTypeface(RiiT_F_FONT);	//font
		resultNewsyogo2.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultGetdaze1 = (TextView) findViewById( R.id.result_getdaze1 );
		resultGetdaze1.setTypeface(RiiT_F_FONT);	//font
		resultGetdaze1.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultGetdaze2 = (TextView) findViewById( R.id.result_getdaze2 );
		resultGetdaze2.setTypeface(RiiT_F_FONT);	//font
		resultGetdaze2.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultNewgei1 = (TextView) findViewById( R.id.result_newgei1 );
		resultNewgei1.setTypeface(RiiT_F_FONT);	//font
		resultNewgei1.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		resultNewgei2 = (TextView) findViewById( R.id.result_newgei2 );
		resultNewgei2.setTypeface(RiiT_F_FONT);	//font
		resultNewgei2.setTextSize((int)(FULL_WIDTH*0.024 * dpScale ));
		gameRetryBtn = (ImageButton) findViewById( R.id.retry_btn );
		gameGiveupBtn = (ImageButton) findViewById( R.id.giveup_btn );
		gameSkip = (ImageButton) findViewById( R.id.game_skip );
		//初回非表示
        gamePauseLayout.setVisibility(View.INVISIBLE);
		// The result panel stays in the layout but has a transparent background. GameOverLayout
		// later gives it alpha 120.
		gameResultLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
        helpLayout.setVisibility(View.INVISIBLE);

        ////////////    Effect   ///////////////////////
        gameFocusline01 = (ImageView) findViewById( R.id.game_focusline_01 );
		gameFocusline02 = (ImageView) findViewById( R.id.game_focusline_02 );
		itemgetLayout = (FrameLayout) findViewById( R.id.itemget_layout );
		effectItemText = (TextView) findViewById( R.id.effect_item_text );
		effectItemText.setTypeface(RiiT_F_FONT);	//font
		gameItemImage = (ImageView) findViewById( R.id.game_item_image );
        syogogetLayout = (FrameLayout) findViewById( R.id.syogoget_layout );
        effectSyogoText = (TextView) findViewById( R.id.effect_syogo_text );
  		effectSyogoText.setTypeface(RiiT_F_FONT);	//font
        geigetLayout = (FrameLayout) findViewById( R.id.geiget_layout );
        effectGeiText = (TextView) findViewById( R.id.effect_gei_text );
  		effectGeiText.setTypeface(RiiT_F_FONT);	//font
		gameBomb = (RelativeLayout) findViewById( R.id.game_bomb );
		gameArrow = (ImageView) findViewById( R.id.game_arrow );
		gameOuchBg = (ImageView) findViewById( R.id.game_ouch_bg );
		gameOuch = (ImageView) findViewById( R.id.game_ouch );
		gameBombFocusline01 = (ImageView) findViewById( R.id.game_bomb_focusline_01 );
		gameBombFocusline02 = (ImageView) findViewById( R.id.game_bomb_focusline_02 );
		gameBombText = (ImageView) findViewById( R.id.game_bomb_text );
		gameBombStock = (ImageButton) findViewById( R.id.game_bomb_stock );

        ////////////    初回非表示   ///////////////////////
        gameFocusline01.setVisibility(View.INVISIBLE);	//(非)フォーカスライン 白
        gameFocusline02.setVisibility(View.INVISIBLE);	//(非)フォーカスライン 黒
        itemgetLayout.setVisibility(View.INVISIBLE);		//itemGet実況背景
        syogogetLayout.setVisibility(View.INVISIBLE);		//syogoGet実況背景
        geigetLayout.setVisibility(View.INVISIBLE);			//geiGet実況背景
		// Bomb views stay hidden until dropBomb or an effect makes them visible.
		gameBomb.setVisibility(View.INVISIBLE);			//Bomb
		gameOuchBg.setVisibility(View.INVISIBLE);			//Bomb当たった！背景
		gameBombFocusline01.setVisibility(View.INVISIBLE);		//char使用フォーカスライン 白
		gameBombFocusline02.setVisibility(View.INVISIBLE);		//char使用フォーカスライン 黒
		gameBombText.setVisibility(View.INVISIBLE);		//char使用テキスト
		gameOuch.setVisibility(View.INVISIBLE);			//Bomb当たった！
		gameBombStock.setVisibility(View.INVISIBLE);			//Bomb
		gameGameover.setVisibility(View.INVISIBLE);	//gameover
		recordTwinkle.setVisibility(View.INVISIBLE);		//記録-キラン
		// The pause button appears only when the start effect is processed in Game(), so pausing
		// is not offered before play starts.
		gamePauseButton.setVisibility(View.INVISIBLE);	//pause非表示

		////////////    Bomb関連   ///////////////////////
		animationBombDown = AnimationUtils.loadAnimation(this, R.anim.bomb_down);
		// Fill-after keeps the last animation frame on screen once the animation ends.
		animationBombDown.setFillAfter(true);
		animationBombDown.setFillEnabled(true);
		// When this animation ends, onAnimationEnd hides the bomb view.
		animationBombDown.setAnimationListener(this);   // アニメーションの開始と終了を受け取るリスナーを登録

        ////////////ヘルプ////////
        animation1 = AnimationUtils.loadAnimation(this, R.anim.arrow_fade);
		animation1.setFillAfter(true);
		animation1.setFillEnabled(true);
        // The help arrow starts fading now. initSc restarts it on retry, and the start effect
        // clears it.
        gameArrow.startAnimation(animation1);

        /////////ロードイメージ/////
		bgloading = (ImageView) findViewById(R.id.bgloading);
		bgloading.setVisibility(View.INVISIBLE);	//非表示

        ///////////////////////////
        ruikeiText.setText(nowSobaNumRuikei + getString(R.string.game_hai));	//累計点数
        // These texts show the saved total, a count of 0 and the saved best. From then on Game()
        // refreshes the total and the current count on every frame.
        nowSobaText.setText(nowSobaNum + getString(R.string.game_hai));	//今回のスタート時に
        recordText1.setText(getString(R.string.game_record) + nowSobaNumMax + getString(R.string.game_hai));  //記録

		//キャラ設置(ライブラリ)
		LAppView view = live2DMgr.createView( this  );
		// The Live2D view is inserted at index 0, so it sits beneath the other children of this
		// layout.
		live2Dlayout = (FrameLayout) findViewById( R.id.live2DLayout );
		live2Dlayout.addView(view, 0, new LinearLayout.LayoutParams(

				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT)
				);

		// Initialized with the application context and not the activity.
		FileManager.init(getApplicationContext());

		///////onClickListener///////////
		gamePauseButton.setOnClickListener(GamePauseButtonListener);
        // Every listener is a field assigned at object construction, so all of them exist before
        // these calls run.
        gamePauseYesBtn.setOnClickListener(gamePauseYesBtnListener);
        gamePauseNoBtn.setOnClickListener(gamePauseNoBtnListener);
		gameResultTweetBtn.setOnClickListener(gameResultTweetBtnListener);
		gameSkip.setOnClickListener(gameSkipBtnListener);	//	ヘルプオーバーレイ
		tweetCancelBtn.setOnClickListener(tweetCancelBtnListener);
		tweetSendBtn.setOnClickListener(tweetSendBtnListener);
        gameRetryBtn.setOnClickListener(gameRetryBtnListener);
        gameGiveupBtn.setOnClickListener(gameGiveupBtnListener);
		//
		gamePauseYesBtn.setClickable(false);
		gamePauseNoBtn.setClickable(false);

		// A tap on the falling bomb stores it, and a tap on the stock button uses it.
		gameBomb.setOnClickListener(gameBombBtnListener);	//キャッチ用
		gameBombStock.setOnClickListener(gameBombStockBtnListener);	//ストックボタン


		// Observer of the root layout, used to register the layout listener below.
		ViewTreeObserver vto = gameLayout.getViewTreeObserver();

		ViewTreeObserver.OnGlobalLayoutListener on = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
			}
		};
		// The listener is registered on the root layout's tree observer, and its callback body is
		// empty.
		vto.addOnGlobalLayoutListener(on);
	} // onCreate

	// 単位変換 dp → px
	int DPtoPX( float dp )
	{
		// Converts dp to pixels by truncation. For example, 10 dp at density 2.75 gives 27.5,
		// which becomes 27.
		return (int)(dp * getResources().getDisplayMetrics().density);
	}

	/**
	 * Moves the page by one and clamps it to the range 0..pageCount, so repeated swipes at either
	 * end leave the page unchanged.
	 */
	private void setPage(boolean isNext){
		// ページ切り換えのロジック
		if(isNext){
			if(page<pageCount){
				page++;
			}
		}else{
			if(page>0){
				page--;
			}
		}
	}

	/**
	 * Sizes every child of the pager to one page, so that page * displayWidth lands exactly on a
	 * child's left edge.
	 */
	@SuppressWarnings("deprecation")
	// 表示画面を設定
	private void setViewSize(){
		// 端末のディスプレイの大きさを取得
		WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE );
		Display display = windowManager.getDefaultDisplay();
		displayWidth = display.getWidth();
		// The first term uses integer division and the second uses double math. For example,
		// 1080x1920 gives 1080*212/883 = 259 and 1080*0.7*44/115 ≈ 289.25, so the height is 1920 −
		// 259 − 289.25 = 1371.75, cast to 1371.
		displayHeight = (int) (display.getHeight()-(displayWidth*212/883)-(displayWidth* 0.7*44/115));	//スライド部分

		// それぞれの子Viewのサイズを画面サイズにあわせる
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(displayWidth, displayHeight);
		ViewGroup vg = (ViewGroup) findViewById(R.id.ll_main);
		// The last valid page index. Three children give pageCount 2, so pages 0 to 2.
		pageCount = vg.getChildCount() -1;

		// ViewGroupに含まれるViewのサイズを一括設定
		for(int i = 0; i <= pageCount; i++){
			// All children share one LayoutParams object of displayWidth by displayHeight.
			vg.getChildAt(i).setLayoutParams(p);
		}
	}

	/**
	 * Handles a quick swipe when the drag did not pass the 60% threshold. A negative velocityX
	 * means a leftward swipe and moves to the next page, and a positive value moves back.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// フリック時のイベントハンドラ（指が離れた時に判定）
		Log.d("onFling", "onFling");
		// If a long drag has already set slideLimitFlg, the page change is left to the ACTION_UP
		// handler so that one gesture cannot move two pages.
		if (slideLimitFlg==SCROLL_NONE) {
		 	if (velocityX < 0) {
		 		setPage(true);
			} else if (velocityX > 0) {
				setPage(false);
			}
		 	horizontalScrollView.smoothScrollTo( page * displayWidth, displayHeight);
		}
		return true;
	}

	/**
	 * Tracks the whole drag from its first point, not the last step. x1 is start minus current raw
	 * X, so dragging right makes x1 negative. Returning false leaves the scroll view free to
	 * follow the finger.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		Log.d("onScroll", "onScroll");
		scrollFlg = true;

		 int x1 = (int)(e1.getRawX() - e2.getRawX());
		 	// The threshold is 60% of the width. On a 1080 px screen it is 648 px, so a drag 700
		 	// px to the right gives x1 = −700 and sets SCROLL_RIGHT.
		 	if ( x1<(-displayWidth * 0.6) ) {
		 		slideLimitFlg = SCROLL_RIGHT;
		 	}else if( x1 > (displayWidth * 0.6) ){
		 		slideLimitFlg = SCROLL_LEFT;
		 	}else{
		 		// A drag that comes back under the threshold before release clears the direction,
		 		// and the pager then just snaps back.
		 		slideLimitFlg = SCROLL_NONE;
		 	}

	  	return false;
	  	}

	/**
	 * The remaining gesture callbacks only log, and they do not consume the event.
	 */
	public boolean onDown(MotionEvent e) {
	  // 押し下げたときに呼ばれる
	  Log.d("onDown", "onDown");
	  return false;
	  }
	public void onShowPress(MotionEvent e) {
	  // 押してから少し経過した時に呼ばれる
	  Log.d("onShowPress", "onShowPress");
	  }
	public boolean onSingleTapUp(MotionEvent e) {
	  // 押し上げたときに呼ばれる
	  Log.d("onSingleTapUp", "onSingleTapUp");
	  return false;
	  }
	public void onLongPress(MotionEvent e) {
	  // 押下し続けた時に呼ばれる
	  Log.d("onLongPress", "onLongPress");
	  }

	/**
	 * Only the ACTION_DOWN of the back key is swallowed. Every other event, including the back
	 * key's ACTION_UP, goes to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 戻るキーを無効化
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

    	/**
    	 * Puts the screen back into its pre-game state for a retry or a give-up. It sets
    	 * STATE_INIT and flgUpdateScore on Setting, restarts the help arrow, hides the gameover,
    	 * result, record sparkle and bomb stock, and restores the pause button's clickability.
    	 */
    	private void initSc() {
            Setting.gameCurrentState = Setting.STATE_INIT;
            Setting.flgUpdateScore = true;
            gameGameover.clearAnimation();
            gameGameover.setVisibility(View.INVISIBLE);
			upLayout1.setVisibility(View.VISIBLE);
			upLayout2.setVisibility(View.VISIBLE);
            gameArrow.setVisibility(View.VISIBLE);
            gameArrow.startAnimation(animation1);
    		gamePauseButton.setVisibility(View.INVISIBLE);
    	    // ResultLayoutを非表示に
    	    gameResultLayout.setPadding(999, 0, 0, 0);
			gameResultLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
    	    gameResultLayout.setVisibility(View.GONE);

			// The pause button is clickable again because the result path disabled it. YES and NO
			// stay off until a pause opens.
			gamePauseButton.setClickable(true);	//Pauseボタン
			gamePauseYesBtn.setClickable(false);
			gamePauseNoBtn.setClickable(false);

			/////////記録Twinkle
			recordTwinkle.clearAnimation();
			recordTwinkle.setVisibility(View.INVISIBLE);
			//////////// Bomb
			gameBombStock.setVisibility(View.INVISIBLE);
    		// nowSobaNumMax may have been raised by Game() on the result frame, so the record text
    		// shows the new best.
    		recordText1.setText(getString(R.string.game_record) + nowSobaNumMax + getString(R.string.game_hai));  //記録
    	}

    	//// Pause
    	View.OnClickListener GamePauseButtonListener = new View.OnClickListener() {
  			// Works only in STATE_WAIT. It shows the pause panel, moves input from the pause and
  			// bomb buttons to YES and NO, and sets flgPause and STATE_PAUSE so that the game logic
  			// stops.
  			public void onClick(View v) {	//その場でレイアウト変更
            	if(Setting.gameCurrentState!=Setting.STATE_WAIT)return;
				gamePauseLayout.setVisibility(View.VISIBLE);
				gameBombStock.setClickable(false);
				gamePauseButton.setClickable(false);
				gamePauseYesBtn.setClickable(true);
				gamePauseNoBtn.setClickable(true);
		        Setting.flgPause = true;
	        	Setting.gameCurrentState = Setting.STATE_PAUSE;
  			}
    	};


        /**
         * Closes the pause panel, restores the pause and bomb buttons, and returns to STATE_WAIT.
         */
        View.OnClickListener gamePauseNoBtnListener = new View.OnClickListener() {
			public void onClick(View v) {	//その場でレイアウト変更
				gamePauseLayout.setVisibility(View.INVISIBLE);
				gameBombStock.setClickable(true);
				gamePauseButton.setClickable(true);
				gamePauseYesBtn.setClickable(false);
				gamePauseNoBtn.setClickable(false);
	        	Setting.gameCurrentState = Setting.STATE_WAIT;
	        	Setting.flgPause = false;	// taps reach the game again
			}
    	};

    	/**
    	 * Closes the pause panel and sets STATE_TO_GAME_OVER, leaving the game logic to finish the
    	 * run.
    	 */
    	View.OnClickListener gamePauseYesBtnListener = new View.OnClickListener() {
  			public void onClick(View v) {	//その場でレイアウト変更
				gamePauseLayout.setVisibility(View.INVISIBLE);
				gameBombStock.setClickable(true);
				gamePauseButton.setClickable(true);
				gamePauseYesBtn.setClickable(false);
				gamePauseNoBtn.setClickable(false);
	        	Setting.gameCurrentState = Setting.STATE_TO_GAME_OVER;
  			}
    	};

    	/////////////////////////////// Help Over Lay  Start
   		View.OnClickListener gameSkipBtnListener = new View.OnClickListener() {
   			// Hides the help overlay and sets STATE_WAIT_FOR_START. The sound plays only when
   			// sound is on.
   			public void onClick(View v) {	//メイン画面へ
   				helpLayout.setVisibility(View.INVISIBLE);
   				if (Setting.nowSoundFlag == 1) {
   					SoundManager.play(R.raw.back_01);
   				}
				Setting.gameCurrentState = Setting.STATE_WAIT_FOR_START;
   			}
   		};
        	/////////// TweetBoX
        public void getTweetText() {
        	Setting.trace( "-----------------getTweetText" );
    	    // Both texts are formatted from Setting values left by the last run: the count eaten
    	    // and the number of bomb hits.
    	    String resultSoba = getString( R.string.TweetSobaCount, Setting.eatCount );
    	    String resultOuch = getString( R.string.TweetWankoOuch, Setting.resultWankoOuch );
    	    String resultRecord = "";
    	    // The record title is looked up only for a non-negative index, so a value of −1 leaves
    	    // it empty.
    	    if ( Setting.lastRecordIndex >= 0 ) {
	    	    String[] RECORD_LIST = getResources().getStringArray( R.array.RECORD_LIST );
    		    resultRecord = getString( R.string.TweetTitle, RECORD_LIST[Setting.lastRecordIndex] );
    	    }
    	    String agetag = getString( R.string.TweetTag );
    	    // A new record title takes precedence over the hit count. For example, with
    	    // resultGetRecord true the text is count, title, tag. With no record and 2 hits it is
    	    // count, hits, tag. With neither, it is count and tag.
    	    String resultText = resultSoba + " ";
    	    if ( Setting.resultGetRecord ) {
    	    	resultText +=  resultRecord + " " ;
    	    } else if ( Setting.resultWankoOuch != 0 ) {
    	    	resultText +=  resultOuch + " " ;
    	    }
			resultText += agetag;	//Text
        	// The composer starts with this text, and Tweet() later posts whatever the field
        	// holds, including the user's edits.
        	editText.setText( resultText );	//Text edit状態で挿入
        }
        /**
         * Posts the composer text on a background thread. A TwitterException makes the result
         * false, and onPostExecute shows a success or failure toast in Japanese or English. The
         * text is read when execute is called, so later edits or hiding the panel do not change
         * what is sent.
         */
        private void Tweet() {
    		new AsyncTask<String, Void, Boolean>() {
    		@Override	//traceBG
    		protected Boolean doInBackground(String... params ) {
    			Setting.trace( "-----------------Tweet8" );
    			Boolean tweetState = true;
    			try {
    				mTwitter.updateStatus(params[0]);
    			} catch (TwitterException e) {
    				e.printStackTrace();
    				tweetState = false;
    			}
    	
    			return tweetState;
    		}

    		@Override	//traceFG
    		protected void onPostExecute(Boolean result) {
    			Setting.trace( "-----------------Tweet9" );

    			if ( locale.equals( Locale.JAPAN ) ) {
        			if (result) {
        				showToast("ツイートが完了しました！");
        			} else {
        				showToast("ツイートに失敗しました。。。");
        			}
    			} else {
        			if (result) {
        				showToast("Succeed!!!");
        			} else {
        				showToast("failed...");
        			}
    			}
    		}
    	}.execute(editText.getText().toString());//非同期処理のため本文を引数で渡す
        }
        /**
         * Starts OAuth. A background task builds a configuration from the key resources, obtains a
         * request token for mCallbackURL, keeps it in myRequestToken and returns its authorization
         * URL. On success the browser opens that URL. On null, a failure toast is shown and the
         * tweet panel is hidden.
         */
        private void startAuthorize() {
        	new AsyncTask<Void, Void, String>() {

            @Override	//traceBG
            protected String doInBackground(Void... params) {
            	String str = null;
            	try {
                    ConfigurationBuilder conf = new ConfigurationBuilder();
                    conf.setOAuthConsumerKey(getString(R.string.twitter_consumer_key));
                    conf.setOAuthConsumerSecret(getString(R.string.twitter_consumer_secret));
                    OAuthAuthorization oauth = new OAuthAuthorization(conf.build());
                    // A null access token makes the OAuth object request a new request token
                    // rather than reuse existing credentials.
                    oauth.setOAuthAccessToken(null);

                    // Stored in the field because onNewIntent needs the same request token to
                    // finish the exchange.
                    myRequestToken = oauth.getOAuthRequestToken(mCallbackURL);
                    str = myRequestToken.getAuthorizationURL();
            	} catch (TwitterException e) {
            		e.printStackTrace();
            	}
            	return str;
            }

            @Override	//traceFG
            protected void onPostExecute(String result) {
                if (result != null) {
        			Setting.trace( "-----------------Tweet1" );
                	// ブラウザ起動
                	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
                    // The browser opens the authorization page, and the callback URL comes back to
                    // this activity through onNewIntent.
                    startActivity(intent);
                } else {
        			Setting.trace( "-----------------Tweet2" );
        			showToast( locale.equals( Locale.JAPAN ) ? "認証失敗。。。" : "failed..." );
        			tweetLayout.setVisibility(View.GONE);
                }
            }
        	}.execute();
        }

        /**
         * Finishes OAuth when the browser returns. The data URI must start with mCallbackURL. Its
         * oauth_verifier parameter is exchanged in the background for an access token, and a
         * non-null token is passed to successOAuth.
         */
        @Override
        public void onNewIntent(Intent intent) {
        	// 認証後ここに来る
        	if (intent == null || intent.getData() == null || !intent.getData().toString().startsWith(mCallbackURL)) {
        		// A null intent, a missing data URI or a different URI ends the method without any
        		// Twitter call.
        		return;
        	}
        	String verifier = intent.getData().getQueryParameter("oauth_verifier");
        	new AsyncTask<String, Void, AccessToken>() {
	    		@Override	//traceBG
	    		protected AccessToken doInBackground(String... params) {
	    			AccessToken mAccessToken = null;
	    			try {
    	        		// Any exception leaves the token null, and onPostExecute shows that as an
    	        		// authorization failure.
    	        		mAccessToken = mTwitter.getOAuthAccessToken(myRequestToken, params[0]);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
	        		return mAccessToken;
    			}
	
    			@Override	//traceFG
    			protected void onPostExecute(AccessToken result) {
        			// 認証成功ならアクセストークンを保存しておく
        			if ( locale.equals( Locale.JAPAN ) ) {
        				if ( result != null ) {
	            			showToast( "認証成功！" );
	            			successOAuth( result );
        				} else {
        					showToast( "認証失敗。。。" );
    					}
        			} else {
        				if ( result != null ) {
	            			showToast( "Success！" );
	            			successOAuth( result );
            			} else {
            				showToast( "failed..." );
        				}
    				}
    			}
    		}.execute(verifier);
    	}

        /**
         * Stores the token through TwitterUtils, so later results skip authorization, and opens
         * the composer the same way the direct path of the Tweet button does.
         */
        private void successOAuth( AccessToken aToken ) {
			TwitterUtils.storeAccessToken(this, aToken);
			accessTokenFlag = 0;
        	tweetLayout.setPadding(0, 0, 0, 0);
			editText.setVisibility(View.VISIBLE);
			editText.requestFocus();	//focus移動
			tweetLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));	//色のアルファ値（０から２５５）
    		tweetLayout.setVisibility(View.VISIBLE);	//最初はGoneなのでVisibleにする
        	Setting.trace( "-----------------成功3" );
        }

        /**
         * Fills the tweet text and shows the panel. Without a token it starts browser
         * authorization. With a token it opens the composer at alpha 120 and focuses the text
         * field so that the soft keyboard shows.
         */
        View.OnClickListener gameResultTweetBtnListener = new View.OnClickListener() {
        	//結果時Tweetボタン
			public void onClick(View v) {
				getTweetText();	//ツイートテキストを形成
				tweetLayout.setVisibility(View.VISIBLE);	//表示設定
				if( accessTokenFlag == 1 ){	//認証の必要がある場合
			    	Setting.trace( "-----------------Tweet01" );
		        	startAuthorize();	//認証
				} else {
			    	Setting.trace( "-----------------Tweet02" );
					editText.setVisibility(View.VISIBLE);	//Text挿入
		    		tweetLayout.setPadding(0, 0, 0, 0);	//前面
		    		tweetLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));	//色のアルファ値（０から２５５）

		    		//キーボード表示
		    		editText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
		    			//EditText
		                @Override
		                public void onFocusChange(View v,boolean hasFocus) {
		                    // The listener shows the keyboard when the field gains focus and hides
		                    // it when focus leaves, so the requestFocus call below brings the
		                    // keyboard up.
		                    InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		                    if(hasFocus){
		                        imm.showSoftInput(v,InputMethodManager.SHOW_FORCED);
		                    }else{
		                        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
		                    }
		                }
		            });
		    		editText.requestFocus();	//focus移動
				}

  			}
    	};
        /**
         * Hides the tweet panel the same way initSc hides the result panel, with a 999 left
         * padding, a transparent background and GONE, and asks for the soft keyboard to be hidden.
         */
        View.OnClickListener tweetCancelBtnListener = new View.OnClickListener() {
        	//Cancel表示
			public void onClick(View v) {
 	    		tweetLayout.setPadding(999, 0, 0, 0);
				tweetLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));	//色のアルファ値（０から２５５）
 	    		tweetLayout.setVisibility(View.GONE);
 	    		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  			}
    	};
        /**
         * Tweet() reads the text field before the panel is hidden. The keyboard is then dismissed
         * and the panel is closed.
         */
        View.OnClickListener tweetSendBtnListener = new View.OnClickListener() {
        	//sendボタン
			public void onClick(View v) {
				Tweet();
		    	//キーボード非表示
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

 	    		tweetLayout.setPadding(999, 0, 0, 0);
				tweetLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));	//色のアルファ値（０から２５５）
 	    		tweetLayout.setVisibility(View.GONE);
  			}
    	};
    	/**
    	 * Retry only resets the screen. The new run is started elsewhere from the STATE_INIT that
    	 * initSc sets.
    	 */
    	View.OnClickListener gameRetryBtnListener = new View.OnClickListener() {
   			public void onClick(View v) {	//リトライ
            	initSc();
  			}
    	};
    	/**
    	 * Shows the loading image above everything, resets the screen, clears the Live2D layout,
    	 * and then hands the Intent for the title screen to Setting.setActivityTransition.
    	 */
    	View.OnClickListener gameGiveupBtnListener = new View.OnClickListener() {
   			public void onClick(View v) {	//メイン画面へ
        		bgloading.setVisibility(View.VISIBLE);	//表示
        		bgloading.bringToFront();	//前面へ持ってくる
        		initSc();	//Game初期化
        		TitleActivity.cleanupView(live2Dlayout);
   				Intent intent = new Intent(GameActivity.this,TitleActivity.class);
				Setting.setActivityTransition(intent, GameActivity.this);
  			}
    	};

    /**
     * Short toast on this activity, used for the tweet and authorization outcomes.
     */
    private void showToast( String str ) {
   		Toast.makeText(this, str, Toast.LENGTH_SHORT ).show();
    }

    /**
     * Shows the result panel at alpha 120 and fills each value from Setting. The title, item and
     * trick names are looked up by their last index only when the matching flag is set, and they
     * are otherwise left empty.
     */
    private void GameOverLayout() {
    	gameResultLayout.setVisibility(View.VISIBLE);	//result
		gameResultLayout.setPadding(0, 0, 0, 0);
		gameResultLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
	    //表示処理
	    resultSeiseki2.setText( Setting.eatCount + getString(R.string.game_hai) );
	    resultUshisoba2.setText( Setting.resultLostSoba + getString(R.string.game_hai) );
	    resultAgetama2.setText( Setting.resultUsedBomb + getString( R.string.game_agetama2 ) );
	    resultRenchan2.setText( Setting.resultMaxCombo + getString(R.string.game_hai) );
	    if ( Setting.resultGetRecord ) {
			String[] termList = getResources().getStringArray( R.array.RECORD_LIST );
		    resultNewsyogo2.setText( termList[Setting.lastRecordIndex] );
	    } else {
		    resultNewsyogo2.setText( "" );
	    }
	    if ( Setting.resultGetItem ) {
			String[] termList = getResources().getStringArray( R.array.ITEM_NAME_LIST );
		    resultGetdaze2.setText( termList[Setting.lastItemIndex] );
	    } else {
		    resultGetdaze2.setText( "" );
	    }
	    if ( Setting.resultGetTrick ) {
			String[] termList = getResources().getStringArray( R.array.TRICK_NAME_LIST );
		    resultNewgei2.setText( termList[Setting.lastTrickIndex] );
	    } else {
		    resultNewgei2.setText( "" );
	    }
    }

	/**
	 * Catching the falling bomb stops its animation, hides it, shows the stock button, and sets
	 * Setting.haveBomb.
	 */
	View.OnClickListener gameBombBtnListener = new View.OnClickListener() {
        //落下BOMBキャッチ
		public void onClick(View v) {
			gameBomb.clearAnimation();
			gameBomb.setVisibility(View.INVISIBLE);	//落下BOMB非表示
			gameBombStock.setVisibility(View.VISIBLE);
			Setting.haveBomb = true;
  			if (Setting.nowSoundFlag == 1) {
  				SoundManager.play(R.raw.item_get);
  			}
		}
	};
	/**
	 * A tap on the stock button goes to bomb(), which checks the game state itself.
	 */
	View.OnClickListener gameBombStockBtnListener = new View.OnClickListener() {
        //ストックBOMB使用
		public void onClick(View v) {
			bomb();
		}
	};

    /**
     * Only onAnimationEnd does work. It is called for animationBombDown because that is the only
     * animation with this listener.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
        // アニメーションを繰り返した時の処理
    }
    // アニメーションが終わったら呼ばれる
    @Override
    public void onAnimationEnd(Animation animation) {
		// Hides the bomb when its drop animation ends.
		gameBomb.setVisibility(View.INVISIBLE);	//落下BOMB非表示
    }
    // アニメーションを始める前に呼ばれる
    @Override
    public void onAnimationStart(Animation animation) {
        // アニメーションを開始した時の処理
    }

	/**
	 * Frame loop. The next message is posted before Game() runs, so frames start about 10 ms apart
	 * whatever Game() does. onPause removes the pending message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		    sendEmptyMessageDelayed(msg.what, 10); //フレーム設定
			Game();
		}
	};

    ////////////////////////////////////////////////////////////////////////////
    // 各種方法
    ////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onRestart()
	{

		super.onRestart();
	}

    // ライフサイクル関連
    @Override
    protected void onResume()
    {
        // The Live2D manager resumes and the loop starts with one message. handleMessage then
        // keeps it going.
        super.onResume();
        live2DMgr.onResume();
        handler.sendEmptyMessage(WHAT);
    }

	@Override
	protected void onPause()
	{
		// Removing WHAT stops the frame loop while the activity is not in the foreground.
		super.onPause();
        live2DMgr.onPause();
        handler.removeMessages(WHAT);
	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();
	}

    /**
     * インスタンスを取得
     * @return インスタンス
     */
    public Activity getInstance()
    {
        // Returns the activity recorded by the constructor through setInstance.
        return instance;
    }

    /**
     * インスタンスをセット
     * @param main セットするインスタンス
     */
    public void setInstance(Activity main) {
        this.instance = main;
    }
    /**
     * Zero transition animations make the activity close without an exit animation.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, 0);
    }

    ////////////////////////////////////////////////////////////////////////////
    // 各種方法
    ////////////////////////////////////////////////////////////////////////////

	//////////////////////////////////////
	//	Game実況
	//////////////////////////////////////
	private void Game() {
		// Runs once per frame. It reads Setting flags, and each one-shot flag is cleared when
		// handled so its action runs only once.
		if (Setting.gameCurrentState == Setting.STATE_HOW_TO_PLAY){
			helpLayout.setVisibility(View.VISIBLE);
		}

	    // The running total is shown and written to SOBA_LEVEL on every frame, so the saved total
	    // follows Setting.totalEatCount.
	    ruikeiText.setText(Setting.totalEatCount + getString(R.string.game_hai));	//累計点数
	sp.edit().putInt("SOBA_LEVEL", Setting.totalEatCount).commit();

		nowSobaText.setText(Setting.eatCount + getString(R.string.game_hai));	//今回点数
		// Unless blockSobaOut is set, the count animation is reloaded and restarted on every
		// frame.
		if(!Setting.blockSobaOut){
			countanimation = AnimationUtils.loadAnimation(this, R.anim.count);
			countanimation.setFillAfter(true);
			countanimation.setFillEnabled(true);
			nowSobaText.startAnimation(countanimation);
		}

		//BOMB関連
		if(Setting.flgAppearBomb){	//BOMB表示時
			// Clearing the flag before dropBomb means each raise drops exactly one bomb.
			Setting.flgAppearBomb = false;	//falseに
		    dropBomb();
		}
		if( Setting.haveBomb ){ //BOMB所持時
			if(gameBomb.getVisibility()==View.VISIBLE)  gameBomb.setVisibility(View.VISIBLE);
		}else{
			if(gameBomb.getVisibility()==1)  gameBomb.setVisibility(View.INVISIBLE);	//落下BOMB非表示
		}
		///////////////////////////////////////////
		///////////////GameOver時
		if(Setting.flgGameoverView){	//GameOver
			// Shows the gameover image once per raise of the flag.
			Setting.flgGameoverView = false;
			gameGameover.setVisibility(View.VISIBLE);
			Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.gameover);
			animation3.setFillAfter(true);
			animation3.setFillEnabled(true);
			gameGameover.startAnimation(animation3);
		}
		///////////////////////////////////////////
		///////////////Result処理
		if(Setting.flgResultView){	//Result
			// On the result frame, input to the pause controls is cut off and the best is updated
			// only when this run beat it. For example, with a best of 30 and a count of 42,
			// SOBA_MAX becomes 42.
			Setting.flgResultView = false;
			//
			gamePauseButton.setClickable(false);
			gamePauseYesBtn.setClickable(false);
			gamePauseNoBtn.setClickable(false);
	    if (nowSobaNumMax < Setting.eatCount) {
		    sp.edit().putInt( "SOBA_MAX", Setting.eatCount ).commit(); //記録上書き
		    nowSobaNumMax = Setting.eatCount;
	    }
        // A stored bomb does not carry over past the result.
        Setting.haveBomb = false;

	    gameGameover.setVisibility(View.INVISIBLE);	//gameover
	    upLayout1.setVisibility(View.INVISIBLE);
	    upLayout2.setVisibility(View.INVISIBLE);

		if ( Setting.flgBestRecord ) {
			recordTwinkle.setVisibility(View.VISIBLE);
			Animation animation4 = AnimationUtils.loadAnimation(this, R.anim.new_fade);
			animation4.setFillAfter(true);
			animation4.setFillEnabled(true);
			recordTwinkle.startAnimation(animation4);
		} else {
			recordTwinkle.setVisibility(View.INVISIBLE);
		}
		// Starts the countdown to the result panel. With the increment below, the counter reaches
		// 2 on this frame and 70 at frame 68, and the panel appears at frame 69, about 0.7 s at 10
		// ms per frame.
		GameOverLayoutCounter ++;

		}
		if ( GameOverLayoutCounter > 0 ) {	//GameLayoutへ切り替え
			if ( GameOverLayoutCounter < 70 ){
				GameOverLayoutCounter++;
			} else {
				GameOverLayout();	//gameover表示
				// Resetting the counter to 0 stops it until the next result flag.
				GameOverLayoutCounter = 0;
			}
		}
		// Starts an effect. All overlays are hidden first, so only the newly selected one can
		// appear. The wait is then set to mSeco * 10 frames, 10 by default or 15 for item, record
		// and trick, followed by 80 frames on screen.
		if (Setting.flgEffect) {
			Setting.flgEffect = false;
			gameFocusline01.setVisibility(View.INVISIBLE);	//非フォーカスライン 白
			gameFocusline02.setVisibility(View.INVISIBLE);	//非フォーカスライン 黒
			itemgetLayout.setVisibility(View.INVISIBLE);	//itemGet実況背景
			syogogetLayout.setVisibility(View.INVISIBLE);	//syogoGet実況背景
			geigetLayout.setVisibility(View.INVISIBLE);	//geiGet実況背景
			gameArrow.setVisibility(View.INVISIBLE);
			gameOuchBg.setVisibility(View.INVISIBLE);
        	gameOuch.setVisibility(View.INVISIBLE);			//Bomb当たった！
    		gameBombFocusline01.setVisibility(View.INVISIBLE);		//char使用フォーカスライン 白
    		gameBombFocusline02.setVisibility(View.INVISIBLE);		//char使用フォーカスライン 黒
    		gameBombText.setVisibility(View.INVISIBLE);		//char使用テキスト
			Setting.trace("NOW SYOGO: 1");
			float mSeco = 1.0f;
			switch ( Setting.effectIndex ) {
			case Setting.EFFECT_START://help
                //Make
                    gameArrow.clearAnimation();
                    gameArrow.setVisibility(View.INVISIBLE);
                    // The start effect removes the help arrow and shows the pause button, from
                    // which point pausing becomes possible.
                    gamePauseButton.setVisibility(View.VISIBLE);
				    break;
			case Setting.EFFECT_OUCH://bomb
				break;
			case Setting.EFFECT_GET_ITEM://item
				if (Setting.nowSoundFlag == 1) {
					SoundManager.play(R.raw.shout_01);
				}
				String listString00 = "";//空のString
				// Saves the flags as 0 and 1 digits separated by commas without a trailing comma.
				// For example, [true, false, true] becomes "1,0,1" and an empty array becomes "".
				for ( int i = 0; i < Setting.itemNew.length; i++) {
					int item;
		        	if ( Setting.itemNew[i] ) {
		        		item = 1;
		        	} else {
		        		item = 0;
		        	}
		        	if ( i == Setting.itemNew.length -1) {
		        		listString00 += ( item );
		        	} else {
		        		listString00 += ( item + "," );
		        	}
				}
                sp.edit().putString("ITEM_NEW_LIST",listString00).commit();	//String値を設定
				mSeco = 1.5f; //setting
				// For item, record and trick effects, STATE_GET_RECORD holds the game until
				// hideEffect returns it to STATE_WAIT.
				Setting.gameCurrentState = Setting.STATE_GET_RECORD;
				break;
			case Setting.EFFECT_GET_RECORD://record
				if (Setting.nowSoundFlag == 1) {
					SoundManager.play(R.raw.shout_01);
				}
				String listString = "";//空のString
				for ( int i = 0; i < Setting.recordNew.length; i++) {
					int syogo;
		        	if ( Setting.recordNew[i] ) {
		        		syogo = 1;
		        	} else {
		        		syogo = 0;
		        	}
		        	if ( i == Setting.recordNew.length-1) {
		        		listString += ( syogo );
		        	} else {
		        		listString += ( syogo + "," );
		        	}
				}
                sp.edit().putString("SYOGO_NEW_LIST",listString).commit();	//String値を設定

				// The same buffer is reused for the full record list, which is saved under
				// SYOGO_LIST next to the new-record list.
				listString = "";//空のString
				for ( int i = 0; i < Setting.record.length; i++) {
					int syogo;
		        	if ( Setting.record[i] ) {
		        		syogo = 1;
		        	} else {
		        		syogo = 0;
		        	}
		        	if ( i == Setting.record.length-1) {
		        		listString += ( syogo );
		        	} else {
		        		listString += ( syogo + "," );
		        	}
				}
                sp.edit().putString("SYOGO_LIST",listString).commit();	//String値を設定
		        Setting.trace("NOW SYOGO: " + listString);
		        Setting.trace("NOW SYOGO L: " + Setting.lastItemIndex);
		        Setting.gameCurrentState = Setting.STATE_GET_RECORD;
				mSeco = 1.5f; //setting
				break;
			case Setting.EFFECT_GET_TRICK://gei
				if (Setting.nowSoundFlag == 1) {
					SoundManager.play(R.raw.shout_01);
				}
				Setting.gameCurrentState = Setting.STATE_GET_RECORD;
				mSeco = 1.5f; //setting
				break;
			case Setting.EFFECT_BOMB://special
				break;
			default: break;
			}
			// These are frame counts, not seconds. For example, mSeco 1.5 gives a wait of 15
			// frames.
			effectDelay2 = mSeco * 10;	//表示までの待ちフレーム数
			effectDelay3 = 80; //表示フレーム数
			EFFECT_ANIM_FLAG = 1;
		}
		//Effect Animation Over
		EffectAnimation();//エフェクト（あり）へ

		///////////////FallBomb//
		if ( BOMB_DROPPING_FLAG ) {
		    // The previous frame's position is applied before moving, so the bomb is drawn one
		    // step behind bomb_y.
		    lp.leftMargin = bomb_x;	//現在位置
		    lp.topMargin = bomb_y;
		    gameBomb.setLayoutParams(lp);
		    //--
			int ball_speed = 15;
			// Speed in pixels per frame is 15 * displaySpd / 2 with integer math. That gives 15 px
			// on screens at least 1000 px tall and 7 px on shorter ones.
			int displaySpd = 2;
			if ( FULL_HEIGHT < 1000) {
				displaySpd = 1;
			}
			bomb_y += (ball_speed * displaySpd / 2);
		    // Once the bomb's top passes the screen height, falling stops and the bomb is hidden.
		    // It can then only return through dropBomb.
		    if ( bomb_y > FULL_HEIGHT ) {
		    	BOMB_DROPPING_FLAG = false;
			    gameBomb.setVisibility(View.INVISIBLE);
		    }
		}
	    // Counted after all the work of the frame, so the blink phase moves forward once per
	    // frame.
	    allCount ++;
	}

//////////////////////////////////////
//	Effect Animation
//////////////////////////////////////
	void EffectAnimation() {
		// Has three phases. The wait counts down first. Then, while EFFECT_ANIM_FLAG is 1, the
		// overlay for effectIndex is shown and effectDelay3 is decremented until hideEffect runs.
		// After that the counters are held at 0.
		if(effectDelay2>0){	//表示までの待ち
			effectDelay2 -= 1;
		}else if(EFFECT_ANIM_FLAG==1&(effectDelay3>0)){
	    	// The overlay is reapplied on every visible frame so that the focus lines can
	    	// alternate.
	    	switch(Setting.effectIndex){
	        case Setting.EFFECT_START:
	        	//Make
                gameArrow.clearAnimation();
	            gameArrow.setVisibility(View.INVISIBLE);
	        	break;
	        case Setting.EFFECT_OUCH:
	        	//bomb
	        	gameOuchBg.setVisibility(View.VISIBLE);
	        	gameOuch.setVisibility(View.VISIBLE);		//Bomb当たった！
	        	break;
	        case Setting.EFFECT_GET_ITEM://item
			    String[] ITEM_NAME_LIST = getResources().getStringArray( R.array.ITEM_NAME_LIST );
				String itemID = Setting.ITEM_ID_LIST[Setting.lastItemIndex];
				// The drawable is looked up by the name "item_" plus the item ID. getIdentifier
				// returns 0 when no such drawable exists.
				int	getID = getResources().getIdentifier( "item_" + itemID, "drawable", getPackageName() );
	            gameItemImage.setImageResource( getID );	//指定
	            effectItemText.setText( ITEM_NAME_LIST[Setting.lastItemIndex] );
				// This makes a 30-frame cycle. The white line shows for the first 10 frames and
				// the black line for the next 20, for example allCount 45 gives 15, which is
				// black.
				if ( allCount % 30 < 10 ) {
		            gameFocusline01.setVisibility(View.VISIBLE);	//非フォーカスライン 白
		            gameFocusline02.setVisibility(View.INVISIBLE);	//非フォーカスライン 黒
				} else {
		            gameFocusline01.setVisibility(View.INVISIBLE);	//非フォーカスライン 白
		            gameFocusline02.setVisibility(View.VISIBLE);	//非フォーカスライン 黒
				}
	        	itemgetLayout.setVisibility(View.VISIBLE);	//item
	        	break;
	        case Setting.EFFECT_GET_RECORD://record
			    String[] RECORD_LIST = getResources().getStringArray( R.array.RECORD_LIST );
	            effectSyogoText.setText( RECORD_LIST[Setting.lastRecordIndex] );//指定
				if ( allCount % 30 < 10 ) {
		            gameFocusline01.setVisibility(View.VISIBLE);	//非フォーカスライン 白
		            gameFocusline02.setVisibility(View.INVISIBLE);	//非フォーカスライン 黒
				} else {
		            gameFocusline01.setVisibility(View.INVISIBLE);	//非フォーカスライン 白
		            gameFocusline02.setVisibility(View.VISIBLE);	//非フォーカスライン 黒
				}
	        	syogogetLayout.setVisibility(View.VISIBLE);	//syogo
	        	break;
	        case Setting.EFFECT_GET_TRICK://gei
	        	    String[] TRICK_NAME_LIST = getResources().getStringArray( R.array.TRICK_NAME_LIST );
	        	    effectGeiText.setText( TRICK_NAME_LIST[Setting.lastTrickIndex] );//指定
					if ( allCount % 30 < 10 ) {
			            gameFocusline01.setVisibility(View.VISIBLE);	//非フォーカスライン 白
			            gameFocusline02.setVisibility(View.INVISIBLE);	//非フォーカスライン 黒
					} else {
			            gameFocusline01.setVisibility(View.INVISIBLE);	//非フォーカスライン 白
			            gameFocusline02.setVisibility(View.VISIBLE);	//非フォーカスライン 黒
					}
	            geigetLayout.setVisibility(View.VISIBLE);	//gei
	            break;
	        // The bomb effect blinks its own pair of focus lines on the same 30-frame cycle and
	        // shows the bomb text.
	        case Setting.EFFECT_BOMB://charTarm
				Setting.trace(String.valueOf(allCount % 100));
				if ( allCount % 30 < 10 ) {
		            gameBombFocusline01.setVisibility(View.VISIBLE);		//char使用フォーカスライン 白
		            gameBombFocusline02.setVisibility(View.INVISIBLE);		//char使用フォーカスライン 黒
				} else {
		            gameBombFocusline01.setVisibility(View.INVISIBLE);	//char使用フォーカスライン 白
		            gameBombFocusline02.setVisibility(View.VISIBLE);	//char使用フォーカスライン 黒
				}
        		gameBombText.setVisibility(View.VISIBLE);		//char使用テキスト
	            break;
	    	}
        	// After 80 visible frames the counter reaches 0 and hideEffect clears the overlay.
        	effectDelay3 -= 1;
            if (effectDelay3 <= 0) {	//一定時間後、消す
                hideEffect();
            }
		} else {
			// Idle branch, reached when no effect is pending. It keeps the flag and both counters
			// at 0.
			EFFECT_ANIM_FLAG = 0;
		    effectDelay3 = 0;
		    effectDelay2 = 0;
		}
	}

	/**
	 * Hides every effect overlay. If the game was held in STATE_GET_RECORD it returns to
	 * STATE_WAIT, which the pause button and bomb() require.
	 */
	void hideEffect() {	//effect結果表示を非表示に
		gameFocusline01.setVisibility(View.INVISIBLE);	//非フォーカスライン
		gameFocusline02.setVisibility(View.INVISIBLE);	//非フォーカスライン
		itemgetLayout.setVisibility(View.INVISIBLE);	//itemGet実況背景
		syogogetLayout.setVisibility(View.INVISIBLE);	//syogoGet実況背景
		geigetLayout.setVisibility(View.INVISIBLE);	//geiGet実況背景
		gameArrow.setVisibility(View.INVISIBLE);
		gameOuchBg.setVisibility(View.INVISIBLE);
		gameOuch.setVisibility(View.INVISIBLE);			//Bomb当たった！
		gameBombFocusline01.setVisibility(View.INVISIBLE);		//char使用フォーカスライン 白
		gameBombFocusline02.setVisibility(View.INVISIBLE);		//char使用フォーカスライン 黒
		gameBombText.setVisibility(View.INVISIBLE);		//char使用テキスト
		if (Setting.gameCurrentState == Setting.STATE_GET_RECORD) {
			Setting.gameCurrentState = Setting.STATE_WAIT;
		}
	}

	void dropBomb() {
		// The x range keeps the whole bomb inside the screen width. Random.nextInt needs a
		// positive bound, so the bomb view must be narrower than the screen.
		int x0 = FULL_WIDTH - gameBomb.getWidth();
		Random rnd = new Random();
		bomb_x = rnd.nextInt(x0);
		bomb_y = 0;
		gameBomb.setVisibility(View.VISIBLE);	//落下BOMB表示
	    // 座標は親レイアウトからの相対値
	    lp = (ViewGroup.MarginLayoutParams) gameBomb.getLayoutParams();
	    lp.leftMargin = bomb_x;	//現在位置
	    lp.topMargin = bomb_y;
	    gameBomb.setLayoutParams(lp);

		//SE
        if (Setting.nowSoundFlag == 1) {
        	SoundManager.play(R.raw.item_fall);
        }

		// Setting the flag last makes the next Game() frame start moving the bomb from y = 0.
		BOMB_DROPPING_FLAG = true;
	}
	/**
	 * Works only in STATE_WAIT. It counts the set entries among the first six of
	 * Setting.currentSoba. The effect starts when bombUsable is false, that is when at least one
	 * entry is set or existEnemy01 is true. For example, two set entries give WANKO_NUM = 2 and
	 * fire the bomb.
	 */
	void bomb() {//ストックBOMBをタップ
        if (Setting.gameCurrentState != Setting.STATE_WAIT) return;
        boolean bombUsable = false;
        int WANKO_NUM = 0;
        for ( int i = 0; i < 6; i++) {	//現在の椀数
        	if (Setting.currentSoba[i]) {
        		WANKO_NUM ++;
        	}
        }
        if (WANKO_NUM == 0) {
        	bombUsable = true;
        }
        // The non-short-circuit & on booleans gives the same result as &&, because both sides are
        // plain field reads.
        bombUsable = bombUsable &(!Setting.existEnemy01);
    	if (!bombUsable) {	//BOMB発動条件
    		// Raising flgExeBomb together with the bomb effect index and flgEffect makes the next
    		// Game() frame run the bomb effect. The stock button is hidden at once.
    		Setting.flgExeBomb = true;
    		Setting.effectIndex = Setting.EFFECT_BOMB;
    		Setting.flgEffect = true;
    		gameBombStock.setVisibility(View.INVISIBLE);
    	}
	}

}
