/*
 * Holds one static SoundPool for every sound effect. load registers each raw resource in the sound
 * table and stores the sample ID it gets back at the same index in soundID. play(int) finds a
 * resource in that table and plays the matching sample, but only when Setting.nowSoundFlag is 1.
 * play(String) turns a path into a raw resource name first, and release unloads every sample. load
 * must run before play(String) and release, since they use the stored context and pool.
 */
package com.telvifen.wankosoba;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

public class SoundManager {
	private static SoundPool  soundPool;
	private static Context context;

	public static final int[] sound = {
		R.raw.back_01,
		R.raw.item_fall,
		R.raw.item_get,
		R.raw.select_01,
		R.raw.select_02,
		R.raw.shout_01,
		R.raw.dance_01,
		R.raw.dance_02,
		R.raw.dance_03,
		R.raw.enemy_01,
		R.raw.enemy_02,
		R.raw.enemy_hit,
		R.raw.enemy_in,
		R.raw.enemy_out,
		R.raw.game_ouch_01,
		R.raw.item_use,
		R.raw.pad_01,
		R.raw.pad_02,
		R.raw.pad_03,
		R.raw.pad_04,
		R.raw.pad_05,
		R.raw.pad_06,
		R.raw.pad_07,
		R.raw.pad_08,
		R.raw.pad_09,
		R.raw.pad_10,
		R.raw.pad_11,
		R.raw.page_01,
		R.raw.pinch_01,
		R.raw.shake_01,
		R.raw.shake_02,
		R.raw.soba_01,
		R.raw.touch_01,
		R.raw.touch_02,
		R.raw.touch_03,
		R.raw.touch_04,
		R.raw.touch_05,
		R.raw.touch_06,
		R.raw.touch_07,
		R.raw.touch_08,
		R.raw.touch_09,
		R.raw.touch_10,
		R.raw.touch_bowl,
		R.raw.wan_01,
		R.raw.wan_02,
		R.raw.wanwan_01,
		R.raw.whistle_01,
		R.raw.whistle_03,
	};
	
	/**
	 * soundID[i] is the sample loaded for sound[i], so the two arrays must keep the same order and
	 * length.
	 */
	public static int[] soundID = new int[sound.length];

	@SuppressWarnings("deprecation")

	public static void load(Context context) {
		
		// Stored so that play(String) can look up resource names later.
		SoundManager.context = context;
		
		//SoundPoolクラスの作成 (a pool from an earlier load is released first)
		if (soundPool != null) soundPool.release();
		// One stream per table entry (48), on the music stream; the third argument is the
		// sample-rate converter quality.
		soundPool = new SoundPool(soundID.length
				, AudioManager.STREAM_MUSIC
				, 1);
		
		//効果音をすべて登録
		for(int i = 0;i < sound.length;i++)
		{
			soundID[i] = soundPool.load(SoundManager.context
					, sound[i]
					, 1);
		}
		
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool,
										 int sampleId,
										 int status) {
				if(LAppDefine.DEBUG_LOG)Log.d("音声読み込み","LoadComplete");
			}
		});
	}
	
	public static void play(int resId){
		// A linear search through the table; a resource ID that is not in it plays nothing.
		for(int i = 0;i < sound.length;i++ )
		{
			if(sound[i] == resId)
			{
				
				if(SoundManager.soundPool == null)
				{
					return;
				}
				
				//選択効果音の再生
				if (Setting.nowSoundFlag == 1)
				{
				SoundManager.soundPool.play(soundID[i]
										, 1.0f,1.0f
										, 1
										, 0
										, 1.0f);
				}
				break;
			}
		}
	}
	
	public static void play(String SoundName)
	{
		String    str;
		if ( SoundName == null ) {
    		if(LAppDefine.DEBUG_LOG)Log.d("音声確認","再生音はありません");
    		return;
		}
	    // Example: "sounds/pad_01.ogg" becomes "sounds/pad_01" and then "pad_01". A path without
	    // "sounds/" makes index [1] throw ArrayIndexOutOfBoundsException.
	    str = String.valueOf(SoundName).split(".ogg")[0];
	    SoundName = str.split("sounds/")[1];
	    if(LAppDefine.DEBUG_LOG)Log.d("音声確認",SoundName);
	    
		Resources resources = SoundManager.context.getResources();
		if(resources == null)
		{
			return;
		}
		// getIdentifier returns 0 for an unknown name, and 0 is not in the table, so nothing
		// plays.
		int resourceId = resources.getIdentifier(SoundName,
												 "raw",
												SoundManager.context.getPackageName());
		
		SoundManager.play(resourceId);
	}
	
	public static void release() {
		for(int i = 0;i < sound.length;i++)
		{
			soundPool.unload(soundID[i]);
		}
		// soundPool still points to the released pool afterwards; the next load call creates a new
		// one.
		soundPool.release();
	}
}
