/*
 * Builds a scrolling list of titles from two comma-separated preference strings, one holding
 * earned entries and one marking newly earned ones, then clears the "new" string so the twinkle
 * only shows once. Rows are inflated from one unit layout in reverse index order, with a blank row
 * added at the bottom, and the view scrolls to a position set by how many entries are earned. When
 * the earned count equals Setting.MAX_RECORD, the top row shows a button that slides a wallpaper
 * panel up. From that panel the user can save a scaled, square-cropped image to external storage
 * and register it with MediaStore.
 */
package com.telvifen.wankosoba;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("InflateParams")
public class SyogoActivity extends Activity {
	
	private LinearLayout mainLayout;
	/**
	 * Each per-row array has one slot more than the record list, because the last slot holds the
	 * blank row appended after the loop.
	 */
	private LinearLayout[] unitLayout = new LinearLayout[Setting.RECORD_GET_COUNT_LIST.length+1];
	private ImageButton returnButton;
	
	private ImageView[] syougoBg = new ImageView[Setting.RECORD_GET_COUNT_LIST.length+1];
	private TextView[] syougoText = new TextView[Setting.RECORD_GET_COUNT_LIST.length+1];
	private ImageView[] twinkeLeft = new ImageView[Setting.RECORD_GET_COUNT_LIST.length+1];
	private ImageView[] twinkeRight = new ImageView[Setting.RECORD_GET_COUNT_LIST.length+1];
	/**
	 * One flag per record, parsed from SYOGO_NEW_LIST; a value of 1 makes that row's twinkle
	 * images animate.
	 */
	public int[] syogoNewList = new int[Setting.RECORD_GET_COUNT_LIST.length+1];
	/**
	 * One value per record, parsed from SYOGO_LIST; zero means not earned, and any other value
	 * counts as earned.
	 */
	public int[] syogoList = new int[Setting.RECORD_GET_COUNT_LIST.length+1];
	private String syogoNewSt;
	public Typeface RiiT_F_FONT;
	private ScrollView syogoScrollView;
	private ImageButton[] kabegami = new ImageButton [Setting.RECORD_GET_COUNT_LIST.length+1];
	/**
	 * Count of non-zero entries in syogoList; it drives the wallpaper button and the initial
	 * scroll offset.
	 */
	private int nowSyogoLevel;
	
	private ImageView wallpaperComplete;
	private FrameLayout wallpaperLayout;
	private ImageButton wallpaperBack;
	private ImageButton wallpaperGet;
	
	
	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.syogo_activity);
		
		RiiT_F_FONT = Typeface.createFromAsset(this.getAssets(), "RiiT_F.otf");
		
		wallpaperLayout = (FrameLayout)findViewById(R.id.wallpaper_layout);
		wallpaperComplete = (ImageView)findViewById(R.id.wallpaper_complete);
		mainLayout = (LinearLayout)findViewById(R.id.scroll_layout);
		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(SyogoActivity.this);
		String tmpString;
		
		this.nowSyogoLevel = 0;
		// split(",", 0) drops trailing empty strings, and an empty preference gives a one-element
		// array holding "", which the loop maps to 0. Positions beyond the split length also
		// become 0. A non-numeric piece makes Integer.parseInt throw NumberFormatException.
		tmpString = data.getString("SYOGO_LIST","");
		String [] tmpSyogo = new String[Setting.RECORD_GET_COUNT_LIST.length];
		tmpSyogo = tmpString.split(",",0);
		
		for(int cc=0;cc<Setting.RECORD_GET_COUNT_LIST.length;cc++) {
			if(cc < tmpSyogo.length) {
				if("".equals(tmpSyogo[cc])) {
					syogoList[cc] = 0;
				} else {
					syogoList[cc] = Integer.parseInt(tmpSyogo[cc]);
				}
				
				// Only entries that exist in the stored string can raise the level. With "1,0,2",
				// the level ends at 2.
				if(this.syogoList[cc] != 0) nowSyogoLevel++;
				
			} else {
				syogoList[cc] = 0;
			}
		}
		Setting.trace("recordNew length: "+Setting.recordNew.length);
		
		syogoNewSt = data.getString("SYOGO_NEW_LIST","");
		tmpSyogo = new String[Setting.RECORD_GET_COUNT_LIST.length];
		tmpSyogo = syogoNewSt.split(",",0);
		
		for(int cc=0;cc<Setting.RECORD_GET_COUNT_LIST.length;cc++) {
			if(cc < tmpSyogo.length) {
				if("".equals(tmpSyogo[cc])) {
					syogoNewList[cc] = 0;
				} else {
					
					syogoNewList[cc] = Integer.parseInt(tmpSyogo[cc]);
				}
				
			} else {
				syogoNewList[cc] = 0;
			}
		}
		// Clearing the "new" list right after reading it means the twinkle animation appears only
		// on the first visit after an entry is marked new.
		data.edit().putString("SYOGO_NEW_LIST", "").commit();
		
		//new animation
		Animation twinkleAnime = AnimationUtils.loadAnimation(SyogoActivity.this, R.anim.new_fade);
		String[] recordName = getResources().getStringArray(R.array.RECORD_LIST);
		for(int i=0; i<Setting.RECORD_GET_COUNT_LIST.length; i++) {
			//view
			unitLayout[i] = (LinearLayout)inflater.inflate(R.layout.syogo_unit, null);
			unitLayout[i].setBackgroundColor(Color.rgb(170, 170, 170));
			syougoBg[i] = (ImageView)unitLayout[i].findViewById(R.id.syougo_bg);
			// Row i shows stored entry 31 - i, so the highest index is drawn at the top and index
			// 0 at the bottom.
			if(syogoList[31-i] == 0) syougoBg[i].setVisibility(View.INVISIBLE);
			syougoText[i] = (TextView)unitLayout[i].findViewById(R.id.syougo_text);
			syougoText[i].setTypeface(RiiT_F_FONT);
			syougoText[i].setTextColor(Color.rgb(0, 0, 0));
			twinkeLeft[i] = (ImageView)unitLayout[i].findViewById(R.id.twinkle1);
			twinkeRight[i] = (ImageView)unitLayout[i].findViewById(R.id.twinkle2);
			
			if(syogoList[31-i] == 0) {
				syougoText[i].setText("???");
				twinkeLeft[i].setVisibility(View.INVISIBLE);
				twinkeRight[i].setVisibility(View.INVISIBLE);
			} else {
				syougoText[i].setText(recordName[31-i]);
				//アニメーション
				if(syogoNewList[31-i] == 1) {
					twinkeLeft[i].setVisibility(View.VISIBLE);
					twinkeRight[i].setVisibility(View.VISIBLE);
					twinkeLeft[i].startAnimation(twinkleAnime);
					twinkeRight[i].startAnimation(twinkleAnime);
				} else {
					twinkeLeft[i].setVisibility(View.INVISIBLE);
					twinkeRight[i].setVisibility(View.INVISIBLE);
				}
			}
			
			kabegami[i] = (ImageButton)unitLayout[i].findViewById(R.id.kabegami);
			Setting.trace("nowSyogoLevel: "+nowSyogoLevel);
			// The wallpaper button can appear only on the top row, and only when every counted
			// entry is earned. All other rows keep it hidden.
			if(i == 0 & nowSyogoLevel == Setting.MAX_RECORD) {
				kabegami[i].setVisibility(View.VISIBLE);
			} else {
				kabegami[i].setVisibility(View.INVISIBLE);
			}
			kabegami[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resetting the padding and using fillAfter keeps the panel at the animation's
					// end position once it finishes. The return button is hidden until
					// wallpaperBackListener shows it again.
					wallpaperLayout.setPadding(0, 0, 0, 0);
					Animation anm = AnimationUtils.loadAnimation(SyogoActivity.this, R.anim.window_up);
					anm.setFillAfter(true);
					anm.setFillEnabled(true);
					wallpaperLayout.startAnimation(anm);
					returnButton.setVisibility(View.INVISIBLE);
				}
			});
			
			mainLayout.addView(unitLayout[i]);
		}
		
		// The extra row uses index j, equal to the record count, with a white background and every
		// image hidden. Its text view is left as the layout defines it.
		int j = Setting.RECORD_GET_COUNT_LIST.length;
		unitLayout[j] = (LinearLayout)inflater.inflate(R.layout.syogo_unit, null);
		unitLayout[j].setBackgroundColor(Color.argb(255, 255, 255, 255));
		syougoBg[j] = (ImageView)unitLayout[j].findViewById(R.id.syougo_bg);
		syougoBg[j].setVisibility(View.INVISIBLE);
		
		twinkeLeft[j] = (ImageView)unitLayout[j].findViewById(R.id.twinkle1);
		twinkeRight[j] = (ImageView)unitLayout[j].findViewById(R.id.twinkle2);
		twinkeLeft[j].setVisibility(View.INVISIBLE);
		twinkeRight[j].setVisibility(View.INVISIBLE);
		
		kabegami[j] = (ImageButton)unitLayout[j].findViewById(R.id.kabegami);
		kabegami[j].setVisibility(View.INVISIBLE);
		
		mainLayout.addView(unitLayout[j]);
		
		syogoScrollView = (ScrollView)findViewById(R.id.ScrollView1);
		ViewTreeObserver vTreeWindow  = mainLayout.getViewTreeObserver();
        // This listener stays registered, so the scroll is reapplied after every layout pass, not
        // just the first one.
        vTreeWindow.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Row height times (31 - level) scrolls by that many rows. For example, with
				// 100-pixel rows and a level of 5, the offset is 2600 pixels and row 26 sits at
				// the top.
				syogoScrollView.scrollTo(0, unitLayout[0].getHeight() * (31 - nowSyogoLevel));
			}
        });
		
		returnButton = (ImageButton)findViewById(R.id.return_button);
		wallpaperBack = (ImageButton)findViewById(R.id.wallpaper_back);
		wallpaperGet = (ImageButton)findViewById(R.id.wallpaper_get);
		returnButton.setOnClickListener(ReturnBtnListener);
		wallpaperBack.setOnClickListener(wallpaperBackListener);
		wallpaperGet.setOnClickListener(wallpaperGetListener);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // Back-key presses are consumed here, so the screen can only be left through the return
	    // button. Key-up events still reach the superclass.
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	            return true;
	        }
	    }
	    return super.dispatchKeyEvent(event);
	}
	
	/**
	 * ボタン押下
	 */
	View.OnClickListener ReturnBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//sound
			if(Setting.nowSoundFlag == 1) SoundManager.play(R.raw.back_01);
			// Setting.init runs before the intent is built. The intent is then handed to
			// Setting.setActivityTransition rather than started here.
			Setting.init();
			Intent intent = new Intent(SyogoActivity.this, TitleActivity.class);
			Setting.setActivityTransition(intent, SyogoActivity.this);
		}
	};
	View.OnClickListener wallpaperBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//sound
			if(Setting.nowSoundFlag == 1) SoundManager.play(R.raw.back_01);
			Setting.trace("------------------------OK2");
			// This is the reverse of the kabegami click: the panel animates down and stays there
			// through fillAfter, and the return button becomes visible again.
			Animation anm = AnimationUtils.loadAnimation(SyogoActivity.this, R.anim.window_down);
			anm.setFillAfter(true);
			anm.setFillEnabled(true);
			wallpaperLayout.startAnimation(anm);
			returnButton.setVisibility(View.VISIBLE);
		}
	};
	View.OnClickListener wallpaperGetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// saveBitmap shows its own toast and rethrows the failure, so this catch only logs the
			// stack trace.
			try {
				saveBitmap();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};
	
	public void saveBitmap() throws IOException {
		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.sq);
		
		final int MAX_SIZE = 500;
		
		int wi = image.getWidth();
		int he = image.getHeight();
		
		//画像を縮小
		float scaleWidth = (float) MAX_SIZE / wi;
		float scaleHeight = (float) MAX_SIZE / he;
		float scale = Math.min(scaleWidth, scaleHeight);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		//画像を正方形にトリミング
		int imageSize = Math.min(wi, he);
		// The crop starts at (0, 0), so it keeps the top-left square rather than the centre.
		Bitmap tmpbitmap = Bitmap.createBitmap(image,0,0, imageSize, imageSize, matrix, true);
		//ディレクトリを生成
		File outDirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Wankosoba/");
		try{
			// mkdir creates only the last path segment. A SecurityException is logged and then
			// rethrown to the caller.
			if (!outDirFile.exists()){ outDirFile.mkdir(); Setting.trace("check1"); } 
		}catch(SecurityException e){
			e.printStackTrace();
			throw e;
		}
		// The file name is fixed, so each save overwrites the previous wallpaper.
		String file_path = outDirFile.getAbsolutePath() + "/" + "wankosoba" + ".jpg";
		//画像を保存
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file_path);
			// JPEG quality 100 means the least compression, at the cost of a larger file.
			tmpbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			Toast.makeText(this, outDirFile.getAbsolutePath()+getString(R.string.syogo_save_text), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			// On a write failure the toast shows the target path, and the exception is passed on
			// to the click listener.
			Toast.makeText(this, "err:" + file_path, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			throw e;
		}
		long nowtime = System.currentTimeMillis();
		ContentResolver contentResolver = getContentResolver();
		// The capacity of 7 is only a sizing hint; four image columns are set here. The date taken
		// is the current time in epoch milliseconds.
		ContentValues values = new ContentValues(7);
		values.put(MediaStore.Images.Media.TITLE, "wankosoba" + ".jpg");
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "wankosoba" + ".jpg");
		values.put(MediaStore.Images.Media.DATE_TAKEN, nowtime);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations turns off the exit transition when the activity closes.
		overridePendingTransition(0, 0);
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
    }
}
