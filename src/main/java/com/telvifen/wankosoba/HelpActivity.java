/*
 * Shows help pages laid side by side in a horizontal scroll view and turns them one screen width
 * at a time by finger gestures. At creation, every child of the page row is given the display
 * width and the height left after the header and button. A GestureDetector is then fed every touch
 * on the scroll view. onScroll tracks a drag and records whether the finger has moved more than
 * 60% of the width. On release, either that long drag or a fling in onFling changes page, and the
 * view scrolls to page times width. The hardware back key is swallowed, so the return button is
 * the way back to the title screen.
 */
package com.telvifen.wankosoba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * ヘルプ画面
 *
 */
public class HelpActivity extends Activity implements GestureDetector.OnGestureListener
{

	private WindowManager wm;
	private int displayWidth;
	private int displayHeight;

	/**
	 * Index of the shown page, kept between 0 and pageCount by setPage; the scroll target is page
	 * * displayWidth, e.g. page 2 on a 1080-wide screen is x = 2160.
	 */
	private int page = 0;											// 現在のページ
	/**
	 * Index of the last page (child count minus one), not the number of pages.
	 */
	private int pageCount = 0;										// 最終ページ

																	// スクロール状態フラグ
	private static final int SCROLL_NONE = 0;						// スクロールしていない
	private static final int SCROLL_RIGHT = 1;						// 左にスクロールしている(画面は、右に動いている）
	private static final int SCROLL_LEFT = 2;						// 右にスクロールしている(画面は、左に動いている）

	/**
	 * Set by any onScroll during a touch and cleared on release, so a plain tap with no drag skips
	 * the paging branch in the touch listener.
	 */
	private boolean scrollFlg = false;								// スライドさせるかどうかのフラグ
	/**
	 * Holds the direction of a drag that has passed 60% of the width; while it is not SCROLL_NONE,
	 * onFling does nothing, so one gesture turns at most one page.
	 */
	private int slideLimitFlg = SCROLL_NONE;						// スライドさせるかどうかのフラグ

	private GestureDetector gestureDetector;						// ジェスチャーインターフェイス
	private HorizontalScrollView horizontalScrollView;				// 水平スクロール

	/**
	* 画面作成時
	*/
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			//ウィンドウ　タイトル非表示
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			//レイアウト
			setContentView(R.layout.help_activity);
			
			//画面の解像度を取得
			setViewSize();
			
			//ジェスチャーの設定
			gestureDetector = new GestureDetector(getApplicationContext(), this);
        
			//水平スクロールにジェスチャーを設定
			horizontalScrollView = (HorizontalScrollView)findViewById(R.id.hsv_main);
			horizontalScrollView.setOnTouchListener(
				new View.OnTouchListener(){
					// The detector runs first, so on ACTION_UP onFling has already seen the
					// slideLimitFlg left by the last onScroll: a long drag is paged in the branch
					// below, and a short one was paged by the fling, after which this branch only
					// scrolls to the updated page.
					public boolean onTouch(View v, MotionEvent event) {
						//スクロールの向きを取得
						boolean flg = gestureDetector.onTouchEvent(event);

						// On release after a drag the view settles on the current page (a long drag turns it
						// here, a fling in onFling); the release is not passed on, as it would stop that scroll.
						if (event.getAction() == MotionEvent.ACTION_UP) {
							//タッチを離したとき

							//スクロールさせないときは終了
							if(!scrollFlg) return flg;

							//スクロールさせる
							switch(slideLimitFlg) {
							// The finger moved right (start x minus end x is below -60% of the
							// width), so go back one page.
							case SCROLL_RIGHT:///////////////////////////////////////////////////////////////////////
								//右にスクロールしている
								setPage(false);
								break;
							case SCROLL_LEFT:///////////////////////////////////////////////////////////////////////
								//左にスクロールしている
								setPage(true);
								break;
							}
							// Both flags are reset so the next touch starts as if no drag had
							// happened.
							scrollFlg = false;
							slideLimitFlg = SCROLL_NONE;
							// A short drag with no fling also lands here and is snapped back to
							// the page it started on.
							horizontalScrollView.smoothScrollTo(page * displayWidth, displayHeight);
							return true;
						}
						
						//スクロールの向きを返す
						return flg;
					}
				}
			);
			
			//戻るボタンの設定
			ImageButton returnBtn = (ImageButton) findViewById(R.id.return_button);
			// ReturnBtnListener is a field initialised when the instance is built, before onCreate
			// runs, so it is already set here.
			returnBtn.setOnClickListener(ReturnBtnListener);
		}

	// 戻るボタン用イベントリスナー
	View.OnClickListener ReturnBtnListener = new View.OnClickListener(){
			// The sound plays only when Setting.nowSoundFlag is 1; Setting.init() runs before the
			// title-screen intent is built and passed to Setting.setActivityTransition.
			public void onClick(View v){
				//SE再生
				if(Setting.nowSoundFlag == 1) SoundManager.play(R.raw.back_01);

				//初期化
				Setting.init();

				//画面遷移
				Intent intent = new Intent(HelpActivity.this, TitleActivity.class);
				Setting.setActivityTransition(intent, HelpActivity.this);
			}
		};
	
	//ページを設定
	private void setPage(boolean nextFlag) {
		//ページを設定
		if(nextFlag) {
			//ページを進める
			if(page < pageCount) page++;
		} else
		{
			//ページを戻す
			if(page > 0) page--;
		}
	}
	
	/**
	 * 水平スクロールビューの横幅と子要素の表示領域の横幅を設定する
	 */
	private void setViewSize() {
		//画面の解像度を取得
		wm = (WindowManager)this.getSystemService(WINDOW_SERVICE);
		// displayHeight is then reduced by two amounts scaled from the width; for 1080x1920,
		// 1080*212/883 is integer division giving 259, 1080*0.7*44/115 is 289.25, so the height
		// becomes (int)(1920 - 259 - 289.25) = 1371.
		Display disp = wm.getDefaultDisplay();
		
		//横幅を取得
		displayWidth = disp.getWidth();
		//縦幅を取得
		displayHeight = disp.getHeight();
		//縦幅からタイトルバーとボタンの高さを引いた値を画像の高さとする
		displayHeight = (int)(displayHeight - (displayWidth * 212 / 883) - ((double)displayWidth * 0.7 * 44.0 / 115.0));
		
		//LinearLayoutの子要素が使う領域の横幅と高さを設定するLayoutParams
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
			displayWidth,
			displayHeight
		);
	
		// LinearLayout基盤を取得
		ViewGroup ll_main = (ViewGroup)findViewById(R.id.ll_main);
		// 子要素の数を取得
		pageCount = ll_main.getChildCount() - 1;
	
		//ループ処理
		for(int cnt = 0; cnt <= pageCount; cnt++) {
			//子要素を取得
			View child =  ll_main.getChildAt(cnt);
			//子要素の表示領域の横幅設定
			child.setLayoutParams(llParams);
		}
	}

	/**
	* スライド処理
	*/
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling turns one page in its direction (negative velocityX, finger moving left, goes
		// forward) unless a long drag has already set slideLimitFlg; setPage stops at the first
		// and last page.
		Log.d("onFling", "onFling");
		if(slideLimitFlg == SCROLL_NONE) {
			//フリックした方向へスクロールさせる
			if(velocityX < 0){
				//左にフリックしたとき
				setPage(true);
			} else if(velocityX >0){
				//右にフリックしたとき
				setPage(false);
			}

			horizontalScrollView.smoothScrollTo(page * displayWidth, displayHeight);
		}
		return true;
	}
   
	/**
	 * Returning false makes the touch listener return false for move events, so the
	 * HorizontalScrollView still follows the finger by itself.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Log.d("onScroll", "onScroll");

		//スクロールさせるフラグを設定
		scrollFlg =true;

		//横幅の60％以上スクロールさせたときのみスクロールフラグを設定
		int centerPosX = (int)(e1.getRawX() - e2.getRawX());
		// e1 is the touch-down event, so the distance is measured from where the drag began; on a
		// 1080-wide screen the threshold is 648 px, and a drag from x=900 to x=200 gives 700,
		// SCROLL_LEFT, which means the next page.
		if(centerPosX < (-1 * displayWidth * 0.6)) {
			//右にスクロールさせる
			slideLimitFlg = SCROLL_RIGHT;
		} else if(centerPosX > (displayWidth * 0.6)) {
			//左にスクロールさせる
			slideLimitFlg = SCROLL_LEFT;
		} else {
			// Coming back under the threshold clears the direction, so a drag pushed past 60% and
			// then brought back only snaps on release.
			slideLimitFlg = SCROLL_NONE;
		}
	
		return false;
	}
   
	public boolean onDown(MotionEvent e) {
		Log.d("onDown", "onDown");
		return false;
	}

	public void onShowPress(MotionEvent e) {
		Log.d("onShowPress", "onShowPress");
	}

	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("onSingleTapUp", "onSingleTapUp");
		return false;
	}

	public void onLongPress(MotionEvent e) {
		Log.d("onLongPress", "onLongPress");
	}
	
	/**
	 * Consumes the back key's ACTION_DOWN, so the system back action never runs on this screen;
	 * all other keys get default handling.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		//キーボード入力の設定
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			//キーボード入力を無処理にする部分
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:///////////////////////////////////////////////////////////////////////
				//バックボタン処理

				return true;
			}
		}
		//キーボード入力無処理部は上記で処理し、他はOSのデフォルト処理に任せる
		return super.dispatchKeyEvent(event);
	}
   
	public void finish() {
		//画面終了時のオーバーライド
		//画面が閉じたときにアニメーション処理を消すように設定
		super.finish();
		// Called after super.finish() so the closing activity gets no exit animation.
		overridePendingTransition(0,0);
	}
}
