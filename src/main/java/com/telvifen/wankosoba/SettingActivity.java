/*
 * Builds the settings screen. onCreate loads a custom font and sizes the heading, the four menu
 * buttons and the credit texts from the display width. It also prepares two dialogs and a
 * slide-down animation. Buttons 2 and 3 slide the credit or about panel up and disable the menu
 * while it is open; each panel's own return button slides it back, hides it and re-enables the
 * menu. Button 4 asks for confirmation, then resets six stored progress keys in the default shared
 * preferences. The return button goes to TitleActivity, the hardware back key is swallowed, and
 * six taps on one credit line start SplashActivity again.
 */
package com.telvifen.wankosoba;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

public class SettingActivity extends Activity implements
Animation.AnimationListener
{
	/**
	 * Passed unchanged to ItemCheck.checkItem by the hidden tap counter; being static, its value
	 * is shared by every instance of this activity.
	 */
	public static boolean checkflag = true;
	/**
	 * Counts taps on the hidden credit line in listCheck; it goes back to 0 once it passes 5.
	 */
	public int debugCheck = 0;

	private TextView settingString,settingAboutString;
	private Button Button1,Button2,Button3,Button4;
	private ImageButton returnBtn;
	public Typeface RiiT_F_FONT;

	private TextView produce1Text,produce2Text,makerText,sadayukiText1,sadayukiText2,
	asoText1,asoText2,satoText1,satoText2,todateText1,todateText2,ishikawaText1,
	ishikawaText2,sumiokaText1,sumiokaText2,onoText1,onoText2;
	
	private Animation animationDown;
	private FrameLayout aboutLayout,creditLayout;
	private AlertDialog.Builder alert;
	private AlertDialog.Builder alertOk;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_activity);

 		DisplayMetrics metrics=new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		//クレジット文字サイズの補正係数
		float scale=(float) (2.0 / metrics.density);
		// Width in pixels; every text and button size below is a fraction of it, and
		// setTextSize(float) reads its argument as scaled pixels.
		int width=((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		Setting.trace("FULL_WIDTH:" + width);
		
		//フォントの読み出し
		RiiT_F_FONT = Typeface.createFromAsset(getAssets(), "RiiT_F.otf");

		//ポップアップ
		creditLayout = (FrameLayout) findViewById(R.id.creditLayout);
		aboutLayout = (FrameLayout) findViewById(R.id.aboutLayout);

		//文字表示
		settingString = (TextView) findViewById(R.id.setting_text);
		settingString.setText(getString(R.string.setting_setting));
		settingString.setTypeface(RiiT_F_FONT);
		// Example: a width of 720 gives 720 * 0.049 = 35.28, cast to 35. Unlike the credit texts
		// further down, the heading sizes are not multiplied by scale.
		settingString.setTextSize((int) (width * 0.049 ));

		
		settingAboutString = (TextView) findViewById(R.id.setting_about_text);
		settingAboutString.setText(getString(R.string.setting_about));
		settingAboutString.setTypeface(RiiT_F_FONT);
		settingAboutString.setTextSize((int) (width * 0.028));

		Button1 = (Button) findViewById(R.id.button1);
		Button2 = (Button) findViewById(R.id.button2);
		Button3 = (Button) findViewById(R.id.button3);
		Button4 = (Button) findViewById(R.id.button4);

		Button1.setText(getString(R.string.setting_version));
		Button1.setTypeface(RiiT_F_FONT);
        
		Button2.setText(getString(R.string.setting_credit));
		Button2.setTypeface(RiiT_F_FONT);

        Button3.setText(getString(R.string.setting_about));
        Button3.setTypeface(RiiT_F_FONT);

        Button4.setText(getString(R.string.setting_reset));
        Button4.setTypeface(RiiT_F_FONT);

        // setWidth and setHeight take pixels, so a 720-pixel-wide screen gives buttons 403 wide
        // (0.56 * 720 = 403.2) and 100 high (0.14 * 720 = 100.8).
        Button1.setWidth((int) (width * 0.56 ));
        Button1.setHeight((int) (width * 0.14 ));

        Button2.setWidth((int) (width * 0.56 ));
        Button2.setHeight((int) (width * 0.14 ));

        Button3.setWidth((int) (width * 0.56 ));
        Button3.setHeight((int) (width * 0.14 ));

        Button4.setWidth((int) (width * 0.56 ));
        Button4.setHeight((int) (width * 0.14 ));

        // The positive button carries the "no" label and its handler is empty, so it only closes
        // the dialog. The reset itself is on the negative button, which carries the "yes" label.
        alert = new AlertDialog.Builder(SettingActivity.this);
        alert.setTitle(getString(R.string.setting_reset_title));
        alert.setMessage(getString(R.string.setting_reset_contents));
        alert.setPositiveButton(getString(R.string.setting_reset_no), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
           }
        });

        alert.setNegativeButton(getString(R.string.setting_reset_yes), new DialogInterface.OnClickListener() {
            public void	onClick(DialogInterface dialog,	int which) {
				//Yesを選択したとき
	    		SharedPreferences HiScoreData = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
	    		// Each key gets its own editor and a synchronous commit, so a reset makes six
	    		// separate writes. The two int keys go back to 0 and the four string keys to an
	    		// empty string.
	    		HiScoreData.edit().putInt("SOBA_MAX", 0).commit();
	    		HiScoreData.edit().putString("ITEM_USE", "").commit();
	    		HiScoreData.edit().putString("ITEM_NEW_LIST", "").commit();
	    		HiScoreData.edit().putInt("SOBA_LEVEL", 0).commit();
	    		HiScoreData.edit().putString("SYOGO_NEW_LIST", "").commit();
	    		HiScoreData.edit().putString("SYOGO_LIST", "").commit();
	    		
	    		// alertOk is assigned further down in onCreate, but this handler only runs on a
	    		// click, which comes after onCreate has finished.
	    		alertOk.show();
			}
        });

        alertOk = new AlertDialog.Builder(SettingActivity.this);
        alertOk.setMessage(getString(R.string.setting_reset_kakunin));
        //中立ボタン
        alertOk.setNeutralButton(getString(R.string.setting_reset_yes2), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        animationDown = AnimationUtils.loadAnimation(this, R.anim.window_down);
        // The listener registered here belongs only to this animation instance. Btn2Listener and
        // Btn3Listener replace animationDown with a new instance that has no listener, so
        // onAnimationEnd is called only while this first instance is still the one in use.
        animationDown.setFillAfter(true);
        animationDown.setFillEnabled(true);
        animationDown.setAnimationListener(this);

        makerText = (TextView) findViewById(R.id.maker_text);
        sadayukiText1 = (TextView) findViewById(R.id.sadayuki_text1);
    	sadayukiText2 = (TextView) findViewById(R.id.sadayuki_text2);
        
    	asoText1 = (TextView) findViewById(R.id.aso_text1);
    	asoText2 = (TextView) findViewById(R.id.aso_text2);
    	
    	satoText1 = (TextView) findViewById(R.id.sato_text1);
    	satoText2 = (TextView) findViewById(R.id.sato_text2);
    	
    	ishikawaText1 = (TextView) findViewById(R.id.ishikawa_text1);
    	ishikawaText2 = (TextView) findViewById(R.id.ishikawa_text2);
    	
    	todateText1 = (TextView) findViewById(R.id.todate_text1);
    	todateText2 = (TextView) findViewById(R.id.todate_text2);
    	
    	onoText1 = (TextView) findViewById(R.id.ono_text1);
    	onoText2 = (TextView) findViewById(R.id.ono_text2);
    	
    	sumiokaText1 = (TextView) findViewById(R.id.sumioka_text1);
    	sumiokaText2 = (TextView) findViewById(R.id.sumioka_text2);

        produce1Text= (TextView) findViewById(R.id.produce1_text);
        produce2Text= (TextView) findViewById(R.id.produce2_text);
        
        // Example: at density 3.0, scale = 2.0 / 3.0 ≈ 0.667, so a 1080-pixel width gives 1080 *
        // 0.028 * 0.667 ≈ 20.2, cast to 20. At density 2.0, scale is 1 and the same line gets 30.
        makerText.setTextSize((int) (width * 0.034 * scale ));
        sadayukiText1.setTextSize((int) (width * 0.028 * scale));
        sadayukiText2.setTextSize((int) (width *0.014 * scale));
        asoText1.setTextSize((int) (width * 0.028 * scale));
        asoText2.setTextSize((int) (width *0.014 * scale));
        satoText1.setTextSize((int) (width * 0.028 * scale));
        satoText2.setTextSize((int) (width *0.014 * scale));
        ishikawaText1.setTextSize((int) (width * 0.028 * scale));
        ishikawaText2.setTextSize((int) (width *0.014 * scale));
        todateText1.setTextSize((int) (width * 0.028 * scale));
        todateText2.setTextSize((int) (width *0.014 * scale));
        onoText1.setTextSize((int) (width * 0.028 * scale));
        onoText2.setTextSize((int) (width *0.014 * scale));
        sumiokaText1.setTextSize((int) (width * 0.028 * scale));
        sumiokaText2.setTextSize((int) (width *0.014 * scale));
        produce1Text.setTextSize((int) (width * 0.028 * scale));
        produce2Text.setTextSize((int) (width * 0.028 * scale));
        
        // The credit text is made clickable so that listCheck can count taps on it.
        sumiokaText2.setClickable(true);
        sumiokaText2.setOnClickListener(listCheck);
        
        Button1.setOnClickListener(Btn1Listener);
        Button2.setOnClickListener(Btn2Listener);
        Button3.setOnClickListener(Btn3Listener);
        Button4.setOnClickListener(Btn4Listener);
        // setOnClickListener makes a view clickable, so setClickable(false) has to come after it.
        // Button 1 only displays the version string and never responds.
        Button1.setClickable(false);
    	
        ImageButton credit_return_btn = (ImageButton) findViewById(R.id.credit_return_button);
        credit_return_btn.setOnClickListener(CreditrReturnBtnListener);

        ImageButton about_return_btn = (ImageButton) findViewById(R.id.about_return_button);
        about_return_btn.setOnClickListener(AboutReturnBtnListener);

        returnBtn = (ImageButton) findViewById(R.id.return_button);
        returnBtn.setOnClickListener(ReturnBtnListener);
	}
	
    View.OnClickListener Btn1Listener = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };


    //クレジットへのアニメーション
    View.OnClickListener Btn2Listener = new View.OnClickListener() {
    	
    	public void onClick(View v) {
    		
    		// Loads a fresh down animation with fill turned off, so the panel does not stay in the
    		// animation's end position once it slides back.
    		animationDown = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.window_down);
    		animationDown.setFillAfter(false);
    		animationDown.setFillEnabled(false);

    		creditLayout.setVisibility(View.VISIBLE);
    		// Clears the 999-pixel left padding that onAnimationEnd puts on both panels, so the
    		// content shows again.
    		creditLayout.setPadding(0, 0, 0, 0);
    		Animation anim = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.window_up);
    		anim.setFillAfter(true);
    		anim.setFillEnabled(true);
    		creditLayout.startAnimation(anim);
    		
    		// The menu and the return button stay disabled while the panel is open;
    		// CreditrReturnBtnListener turns them back on.
    		Button2.setClickable(false);
    		Button3.setClickable(false);
    		Button4.setClickable(false);
    		returnBtn.setClickable(false);
        }
    };
    
    //クレジットから戻る
    View.OnClickListener CreditrReturnBtnListener = new View.OnClickListener() {
    	
    	public void onClick(View v) {

    		// The layout is set to GONE right after the down animation starts.
    		creditLayout.startAnimation(animationDown);
    		animationDown.setFillAfter(false);
    		animationDown.setFillEnabled(false);
    		creditLayout.setVisibility(View.GONE);
    		
    		Button2.setClickable(true);
    		Button3.setClickable(true);
    		Button4.setClickable(true);
    		returnBtn.setClickable(true);
        }
    };
    
    //aboutへのアニメーション
    View.OnClickListener Btn3Listener = new View.OnClickListener() {
    	
    	public void onClick(View v) {

    		animationDown = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.window_down);
    		animationDown.setFillAfter(false);
    		animationDown.setFillEnabled(false);

    		aboutLayout.setVisibility(View.VISIBLE);
    		aboutLayout.setPadding(0, 0, 0, 0);
    		Animation anim = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.window_up);
    		anim.setFillAfter(true);
    		anim.setFillEnabled(true);
    		aboutLayout.startAnimation(anim);
    		
    		Button2.setClickable(false);
    		Button3.setClickable(false);
    		Button4.setClickable(false);
    		returnBtn.setClickable(false);
        }
    };
    
    //aboutから戻る
    View.OnClickListener AboutReturnBtnListener = new View.OnClickListener() {
    	
    	public void onClick(View v) {

    		aboutLayout.startAnimation(animationDown);
    		animationDown.setFillAfter(false);
    		animationDown.setFillEnabled(false);
    		aboutLayout.setVisibility(View.GONE);
    		
    		Button2.setClickable(true);
    		Button3.setClickable(true);
    		Button4.setClickable(true);
    		returnBtn.setClickable(true);
        }
    };
    
    //確認ダイアログを出す
    View.OnClickListener Btn4Listener = new View.OnClickListener() {
        public void onClick(View v) {
        	// Each tap creates and shows a new dialog from the shared builder.
        	alert.show();
        }
    };

    //戻る
    View.OnClickListener ReturnBtnListener = new View.OnClickListener() {
    	
    	public void onClick(View v) {

			//サウンド再生
			if (Setting.nowSoundFlag == 1)
			{
			SoundManager.play(R.raw.back_01);}
			// Setting.init() is called before the move to TitleActivity starts.
			Setting.init();
			Setting.setActivityTransition(new Intent(SettingActivity.this,
		    		TitleActivity.class), SettingActivity.this);
        }
    };
    
    //リスト確認
    View.OnClickListener listCheck = new View.OnClickListener() {
    	
    	public void onClick(View v) {
    		debugCheck ++ ;
    		// The check is strictly greater than 5, so the sixth tap is the one that triggers it;
    		// the counter is then reset to 0.
    		if (debugCheck>5) {
    			ItemCheck.checkItem(SettingActivity.this,checkflag);
    			Intent back = new Intent(SettingActivity.this,SplashActivity.class);
    			// Starting SplashActivity loads the sounds again through SoundManager.load, and
    			// after its delay it moves on to TitleActivity.
    			startActivity(back);
    		debugCheck = 0;
    		}
        }
    };
    
	@Override
	public void onAnimationEnd(Animation animation) {
		Setting.trace("----------------AnimationEnd");
		// The 999-pixel left padding pushes both panels' content out of sight while leaving the
		// layouts in place; the panels' open listeners reset the padding to 0.
		creditLayout.setPadding(999, 0, 0, 0);
		aboutLayout.setPadding(999, 0, 0, 0);
		Button2.setClickable(true);
		Button3.setClickable(true);
		Button4.setClickable(true);
		returnBtn.setClickable(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	/**
	 * Only the key-down of BACK is consumed; other keys, and other actions of the back key, go on
	 * to the framework.
	 */
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
 
        //キーが押された場合の処理
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
 
            //戻るを無視する
            case KeyEvent.KEYCODE_BACK:
                //戻る処理を何もしない
                return true;
            }
        }
        //上記以外の場合親クラスの処理
        return super.dispatchKeyEvent(event);
    }
		
	@Override
	public void finish(){
			// overridePendingTransition(0, 0) after finish turns off the closing animation.
			super.finish();
			//遷移アニメーションなし
			overridePendingTransition(0, 0);
		}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
}
