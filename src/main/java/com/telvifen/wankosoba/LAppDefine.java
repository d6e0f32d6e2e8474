/*
 * App-wide constants: debug switches, the logical view's horizontal range -1..1, and the pinch
 * zoom limits.
 */
package com.telvifen.wankosoba;

/**
 * アプリ全体の定数
 */
public class LAppDefine {
	public static final boolean DEBUG_LOG = false;				// ログ出力
	public static final boolean DEBUG_DRAW_HIT_AREA = false;	// 当たり判定の枠を描画

	// 画面の論理座標（横幅が -1..1、縦は画面の比率に合わせる）
	public static final float VIEW_LOGICAL_LEFT = -1;
	public static final float VIEW_LOGICAL_RIGHT = 1;

	// ピンチによる拡大縮小の限界
	public static final float VIEW_MAX_SCALE = 2.0f;
	public static final float VIEW_MIN_SCALE = 0.8f;
}
