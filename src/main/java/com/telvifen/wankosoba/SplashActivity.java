/*
 * Shows the splash layout and loads every sound effect through SoundManager. A background thread
 * then waits about three seconds and starts TitleActivity with the boolean extra "splash" set to
 * true, unless this activity has already been destroyed.
 */
package com.telvifen.wankosoba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

public class SplashActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	//キーボードを表示させない
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//ツールバーを表示させない   	
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_activity);
		
		//ここで音をロード
		SoundManager.load(this);
		
		// The if covers only the log call; the block in braces after it always runs.
		if(LAppDefine.DEBUG_LOG)Log.d("Wankosoba","splash!!");
		{
	        Thread thr = new Thread() {
	        	int wait=0;
	            public void run() {
	                try {
	                    super.run();
	                    // 30 sleeps of 100 ms make 3000 ms. An interruption lands in the catch,
	                    // and the finally block still moves on.
	                    while(wait<3000) {
	                        sleep(100);
	                        wait+=100;
	                    }
	                }
	                catch(Exception e) {
	                    System.out.println("EXc="+e);
	                }
	                finally {
	                	//ここで次へのActivityに飛ぶ (unless this splash was left or recreated meanwhile)
	                	if (!isDestroyed()) {
		        			// Reached only if the activity is not destroyed, so a splash screen
		        			// closed during the wait starts nothing.
		        			Intent intent = new Intent(SplashActivity.this,TitleActivity.class);
		        			intent.putExtra("splash", true);
	        			
		        			Setting.setActivityTransition(intent,SplashActivity.this);
	                	}
	                }
	            }
	        };
	        thr.start();
		}		
	}
	
	//画面解放
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public void finish(){
		// overridePendingTransition(0, 0) after finish disables the closing animation.
		super.finish();
		//遷移アニメーションなし
		overridePendingTransition(0, 0);
	}
	
	public void searchHeap(Context lc){
	}
	
}
