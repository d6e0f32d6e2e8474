package com.telvifen.wankosoba;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * アイテム一覧の確認用（設定画面の隠し操作）
 */
public class ItemCheck {
	/**
	 * With the flag set, every item of Setting.ITEM_GET_COUNT_LIST counts as obtained: the saved
	 * total (SOBA_LEVEL, from which every screen unlocks items) is raised to the last item's count
	 * when it is lower. A higher total is kept. With the flag off nothing changes.
	 */
	public static void checkItem(Context context, boolean flag) {
		if (!flag) return;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Taking the last entry as the highest count assumes the list ascends; an empty list
		// throws here.
		int last = Setting.ITEM_GET_COUNT_LIST[Setting.ITEM_GET_COUNT_LIST.length - 1];
		// commit writes before returning, so the next read sees the raised total.
		if (sp.getInt("SOBA_LEVEL", 0) < last) sp.edit().putInt("SOBA_LEVEL", last).commit();
	}
}
