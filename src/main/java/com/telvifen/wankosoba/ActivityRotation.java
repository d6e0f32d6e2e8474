/*
 * Builds and starts a combined scale, 3D-rotation and fade animation on a view, as either the half
 * of a turn that hides a view or the half that reveals it. Each call reads the default display
 * size and creates fresh scale, rotation and alpha animations, all pivoting at the screen centre.
 * It stores them in the shared fields, replacing those of the previous call, and plays them
 * together as one AnimationSet. The L variant turns toward -90 over a slower 900 ms and shrinks to
 * half size; the R variant turns toward +90 over 500 ms and shrinks only to 0.6.
 */
package com.telvifen.wankosoba;

import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 画面切り替え時の処理
 *
 */
public class ActivityRotation
{
	/**
	 * Every call of either method overwrites these, so between calls they only hold the animations
	 * of the most recent one.
	 */
	private AlphaAnimation alpha;
	private ScaleAnimation scale;
	private Rotate3dAnimation rotation;
	private AnimationSet animeSet;
	
	//画像の回転
	public void applyRotationL(final View target, final Boolean leftFlag, final WindowManager wm) {
		//初期設定を取得
		Display disp = wm.getDefaultDisplay();
		// The pivot is in absolute pixels, so the turn centres on the view only when the view
		// fills the display; on a 1080x1920 screen it is (540, 960).
		final int width = disp.getWidth();
		final int height = disp.getHeight();
		// true plays the outgoing half (shrink to 0.5, turn from 0 to -90, fade to transparent);
		// false plays the incoming half with the same steps reversed.
		if(leftFlag) {
			alpha = new AlphaAnimation(1.0f, 0.0f);
			
			// リサイズ　アニメーション
			scale = new ScaleAnimation(1.0f, 0.5f,
				1.0f, 0.5f,
				width/2, height/2);

			// 回転 アニメーション
			rotation = new Rotate3dAnimation(0, -90, width/2, height/2, 0, false);

		} else {
			alpha = new AlphaAnimation(0.0f, 1.0f);
			// リサイズ　アニメーション
			scale = new ScaleAnimation(0.5f, 1.0f,
				0.5f, 1.0f,
				width/2, height/2);

			// 回転 アニメーション
			rotation = new Rotate3dAnimation(-90, 0, width/2, height/2, 0, false);
			
			// Here the fade-in starts at once while scale and turn wait 300 ms, so those two end
			// at 300 + 900 = 1200 ms.
			scale.setStartOffset(300);
			rotation.setStartOffset(300);
		}
		
		//リサイズアニメーションの設定
		scale.setDuration(900);
		scale.setFillAfter(true);
		// Each child keeps its own interpolator, duration and offset because the set is built with
		// shareInterpolator false.
		scale.setInterpolator(new DecelerateInterpolator());
		
		//回転アニメーション設定
		rotation.setDuration(900);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		
		//フェードアウトアニメーション設定
		alpha.setDuration(500);
		// The 500 ms fade is shorter than the 900 ms scale and turn, so the outgoing view is fully
		// transparent while it is still turning.
		alpha.setFillAfter(true);
		alpha.setInterpolator(new DecelerateInterpolator());

		// アニメーションセット　インスタンス生成
		animeSet = new AnimationSet(false);
		
		// アニメーションセット　にアニメーション追加
		animeSet.addAnimation(scale);
		animeSet.addAnimation(rotation);
		animeSet.addAnimation(alpha);

		//アニメーションのリスナ設定
		animeSet.setAnimationListener(new Animation.AnimationListener() {

			// All three callbacks are empty, so the end of the set is not reported to any caller.
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

		});


		// アニメーション再生
		target.startAnimation(animeSet);
	}
	
	//画像の回転
	public void applyRotationR(View target, Boolean rightFlag, WindowManager wm) {
		//初期設定を取得
		Display disp = wm.getDefaultDisplay();
		final int width = disp.getWidth();
		final int height = disp.getHeight();
		// Same steps as applyRotationL, but the turn runs from 0 to +90 and the shrink only
		// reaches 0.6.
		if(rightFlag) {
			alpha = new AlphaAnimation(1.0f, 0.0f);
			
			// リサイズ　アニメーション
			scale = new ScaleAnimation(1.0f, 0.6f,
				1.0f, 0.6f,
				width/2, height/2);

			// 回転 アニメーション
			rotation = new Rotate3dAnimation(0, 90, width/2, height/2, 0, false);

		} else {
			alpha = new AlphaAnimation(0.0f, 1.0f);
			// リサイズ　アニメーション
			scale = new ScaleAnimation(0.6f, 1.0f,
				0.6f, 1.0f,
				width/2, height/2);

			// 回転 アニメーション
			rotation = new Rotate3dAnimation(90, 0, width/2, height/2, 0, false);
			
			// Incoming half: a 300 ms delay and then 500 ms, so scale and turn end at 800 ms, long
			// after the 200 ms fade-in.
			scale.setStartOffset(300);
			rotation.setStartOffset(300);
		}
		
		//アニメーションの設定
		scale.setDuration(500);
		scale.setFillAfter(true);
		scale.setInterpolator(new DecelerateInterpolator());
		
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		
		//フェードアウトアニメーション設定
		alpha.setDuration(200);
		// With a 200 ms fade against 500 ms of motion, the outgoing view is invisible well before
		// the turn completes.
		alpha.setFillAfter(true);
		alpha.setInterpolator(new DecelerateInterpolator());

		// アニメーションセット　インスタンス生成
		animeSet = new AnimationSet(false);
		
		// アニメーションセット　にアニメーション追加
		animeSet.addAnimation(scale);
		animeSet.addAnimation(rotation);
		animeSet.addAnimation(alpha);

		//アニメーションのリスナ設定
		animeSet.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

		});

		// アニメーション再生
		target.startAnimation(animeSet);
	}
}
