/*
 * Runs the title screen: it loads saved progress and the sound preference, builds the menu buttons
 * around a Live2D view, and sends most menu choices on to another activity. State is shared
 * through static fields of Setting and the default SharedPreferences keys "SOBA_LEVEL",
 * "SOUND_FLAG" and "ITEM_USE". Start recomputes the record, item and trick unlock flags from the
 * stored total before it launches the game. The use panel slides up over the menu and disables the
 * menu buttons, which come back only when the slide-down animation's end callback, handled by this
 * class, fires. Before leaving for another screen, the Live2D layout's drawables are stripped by
 * cleanupView.
 */
package com.telvifen.wankosoba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import jp.evvetix.utils.android.FileManager;

public class TitleActivity
    extends Activity
    implements Animation.AnimationListener
{
    /**
     * Static reference to the most recently constructed instance, set in the constructor and read
     * through getInstance.
     */
    private static Activity instance;
    private LAppLive2DManager live2DMgr;
    private SharedPreferences sp;
    private ImageButton soundOnBtn;
    private ImageButton soundOffBtn;
    private Animation animationDown;
    private LinearLayout spaceLayout;
    private FrameLayout useLayout;
    private FrameLayout bgloadLayout;
    private FrameLayout blackSolid;
    /**
     * Running total read from "SOBA_LEVEL" each time Start is pressed; it drives the unlock loops.
     */
    private int nowSobaNumRuikei;
    private ImageButton startBtn;
    private ImageButton howBtn;
    private ImageButton syogoBtn;
    private ImageButton touchBtn;
    private ImageButton useBtn;
    private ImageButton settingBtn;
    private Button webBtn;
    private FrameLayout live2Dlayout;
    /**
     * One int per item, sized to ITEM_GET_COUNT_LIST and rewritten from the "ITEM_USE" string on
     * every mainLayout call.
     */
    public static int[] itemUseFlag = new int[Setting.ITEM_GET_COUNT_LIST.length];

    /**
     * Runs before onCreate, so no views exist yet; the manager is created here so that mainLayout,
     * onResume and onPause can use it.
     */
    public TitleActivity()
    {
        setInstance(this);

        if (LAppDefine.DEBUG_LOG)
        {
            Log.d("", "==============================================\n");
            Log.d("", "   Live2D Sample  \n");
            Log.d("", "==============================================\n");
        }
        Setting.viewMode = Setting.VIEW_MODE_TOP;
        live2DMgr = new LAppLive2DManager();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.title_activity);

        mainLayout();
    }
    /**
     * Looks up views by id, so it must run after setContentView; it also overwrites the static
     * itemUseFlag array.
     */
    public void mainLayout()
    {
        soundOnBtn = (ImageButton) findViewById(R.id.sound_button_on);

        soundOffBtn = (ImageButton) findViewById(R.id.sound_button_off);

        // Load saved progress and settings
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // With no saved value the empty default splits to a single empty entry, so every item flag
        // ends up 0.
        String useItem = sp.getString("ITEM_USE", "");
        Setting.totalEatCount = sp.getInt("SOBA_LEVEL", 0);
        // Sound defaults to 1, and the click handlers play effects only when the flag equals 1.
        Setting.nowSoundFlag = sp.getInt("SOUND_FLAG", 1);
        // Flag 0 shows only the off button and any other value shows only the on button, the same
        // mapping SoundSwitch uses.
        if (Setting.nowSoundFlag == 0)
        {
            soundOnBtn.setVisibility(View.INVISIBLE);
            soundOffBtn.setVisibility(View.VISIBLE);

        }
        else
        {
            soundOnBtn.setVisibility(View.VISIBLE);
            soundOffBtn.setVisibility(View.INVISIBLE);
        }

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        // Full display size in pixels, used to make spaceLayout exactly screen-sized.
        int width = disp.getWidth();
        int height = disp.getHeight() ;

        useLayout = (FrameLayout)findViewById(R.id.useLayout);
        spaceLayout = (LinearLayout)findViewById(R.id.spaceLayout);
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(width,height);
        spaceLayout.setLayoutParams(mlp);
        blackSolid = (FrameLayout)findViewById(R.id.solidBlack);
        // The black overlay starts visible; below it is either faded out or hidden at once.
        blackSolid.setVisibility(View.VISIBLE);

        // Coming from the splash screen: fade in from black
        if (this.getIntent().hasExtra("splash"))
        {
            // Character index reset on splash entry; onPostCreate sets it to 0 again on every
            // entry.
            Setting.CHAR_NUM =0;
            AlphaAnimation alpha0 = new AlphaAnimation(1.0f, 0.0f);
            alpha0.setDuration(1000);
            // Fill-after keeps the overlay at alpha 0 until the end callback removes it from
            // layout with GONE.
            alpha0.setFillAfter(true);
            alpha0.setInterpolator(new DecelerateInterpolator());
            alpha0.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation animation0)
                {
                    blackSolid.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationStart(Animation animation)
                {
                }
            });
            blackSolid.startAnimation(alpha0);

        }
        else
        {
            blackSolid.setVisibility(View.GONE);
        }

        // Loaded once and reused by ReturnBtnListener; this activity is the listener, so its
        // onAnimationEnd runs when the panel finishes sliding down.
        animationDown = AnimationUtils.loadAnimation(this, R.anim.window_down);
        animationDown.setFillAfter(true);
        animationDown.setFillEnabled(true);
        animationDown.setAnimationListener(this);

        // Item use flags are stored as a comma-separated list
        String[] strs = new String[Setting.ITEM_GET_COUNT_LIST.length];
        // String.split drops trailing empty strings, so "1,,0,," becomes ["1","","0"] and a list
        // of five items gets flags 1,0,0,0,0: empty entries and entries past the array end both
        // become 0.
        String[] itemlist = useItem.split(",");
        for(int i = 0;i<Setting.ITEM_GET_COUNT_LIST.length;i++){
            if(i < itemlist.length){
                if("".equals(itemlist[i])){
                    itemUseFlag[i] = 0;
                }else{
                    // A non-numeric entry makes parseInt throw NumberFormatException, which aborts
                    // mainLayout.
                    itemUseFlag[i] = Integer.parseInt(itemlist[i]);
                }
            }else{
                itemUseFlag[i] = 0;
            }
        }

        LAppView v = live2DMgr.createView(this);
        live2Dlayout = (FrameLayout)findViewById(R.id.live2DLayoutTitle);
        // Index 0 places the Live2D view first among the layout's children, so it is drawn beneath
        // them.
        live2Dlayout.addView(v, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FileManager.init(getApplicationContext());
        live2Dlayout.setVisibility(View.VISIBLE);

        startBtn =(ImageButton) findViewById(R.id.start_button);
        howBtn =(ImageButton) findViewById(R.id.how_button);
        syogoBtn =(ImageButton) findViewById(R.id.syogo_button);
        touchBtn =(ImageButton) findViewById(R.id.touch_button);
        useBtn =(ImageButton) findViewById(R.id.use_button);
        settingBtn =(ImageButton) findViewById(R.id.setting_button);

        startBtn.setOnClickListener(StartBtnListener);
        howBtn.setOnClickListener(HowBtnListener);
        syogoBtn.setOnClickListener(SyogoBtnListener);
        touchBtn.setOnClickListener(TouchBtnListener);
        useBtn.setOnClickListener(UseBtnListener);
        settingBtn.setOnClickListener(SettingBtnListener);
        soundOnBtn.setOnClickListener(SoundOnBtnListener);
        soundOffBtn.setOnClickListener(SoundOffBtnListener);


        webBtn =(Button) findViewById(R.id.web_button);
        webBtn.setOnClickListener(WebBtnListener);

        ImageView returnBtn =(ImageView) findViewById(R.id.return_button);
        returnBtn.setOnClickListener(ReturnBtnListener);



        bgloadLayout = (FrameLayout)findViewById(R.id.bg_loading);
        // The loading overlay stays hidden until Start shows it.
        bgloadLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Shows exactly one of the two sound buttons: flag 0 shows the off button, anything else shows
     * the on button.
     */
    private void SoundSwitch(int flag)
    {
        if (flag == 0)
        {
            soundOnBtn.setVisibility(View.INVISIBLE);
            soundOffBtn.setVisibility(View.VISIBLE);

        }
        else
        {
            soundOnBtn.setVisibility(View.VISIBLE);
            soundOffBtn.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Rereads the stored total instead of using Setting.totalEatCount, so the unlock flags reflect
     * what is saved now.
     */
    View.OnClickListener StartBtnListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (Setting.nowSoundFlag == 1)
                SoundManager.play(R.raw.select_01);
            sp = PreferenceManager.getDefaultSharedPreferences(TitleActivity.this);
            nowSobaNumRuikei = sp.getInt("SOBA_LEVEL", 0);
            bgloadLayout.setVisibility(View.VISIBLE);
            // Raised above the menu so the loading screen covers it while the game starts.
            bgloadLayout.bringToFront();

            // Unlock records, items and tricks by total eaten count
            for(int i=0;i<Setting.RECORD_GET_COUNT_LIST.length;i++)
            {
                // Records also need a positive threshold: with a total of 12, thresholds 10 and 12
                // unlock, while 0 and 15 stay locked.
                if((Setting.RECORD_GET_COUNT_LIST[i]<=nowSobaNumRuikei)&&(Setting.RECORD_GET_COUNT_LIST[i]>0))
                {
                    Setting.record[i]=true;
                }else
                {
                    Setting.record[i]=false;
                }
            }

            for(int i=0;i<Setting.ITEM_GET_COUNT_LIST.length;i++)
            {
                // Items and tricks have no positive check, so a threshold of 0 is unlocked even at
                // a total of 0.
                if(Setting.ITEM_GET_COUNT_LIST[i]<=nowSobaNumRuikei)
                {
                    Setting.item[i]=true;
                }
                else
                {
                    Setting.item[i]=false;
                }
            }

            for(int i=0;i<Setting.TRICK_GET_COUNT_LIST.length;i++)
            {
                if(Setting.TRICK_GET_COUNT_LIST[i]<=nowSobaNumRuikei)
                {
                    Setting.trick[i]=true;
                }
                else
                {
                    Setting.trick[i]=false;
                }
            }

            // Views are stripped before the new screen is requested; the title screen is not
            // usable afterward without mainLayout running again.
            cleanupView(live2Dlayout);

            Setting.init();

            Intent intent = new Intent(TitleActivity.this, GameActivity.class);
            // The intent is handed to Setting.setActivityTransition together with this activity
            // rather than started here directly.
            Setting.setActivityTransition(intent, TitleActivity.this);
        }
    };

    View.OnClickListener HowBtnListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (Setting.nowSoundFlag == 1)
                SoundManager.play(R.raw.select_01);

            cleanupView(live2Dlayout);
            Intent intent = new Intent(TitleActivity.this, HelpActivity.class);
            Setting.setActivityTransition(intent, TitleActivity.this);
        }
    };

    View.OnClickListener SyogoBtnListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (Setting.nowSoundFlag == 1)
                SoundManager.play(R.raw.select_01);

            cleanupView(live2Dlayout);
            Intent intent = new Intent(TitleActivity.this, SyogoActivity.class);
            Setting.setActivityTransition(intent, TitleActivity.this);
        }
    };
    View.OnClickListener TouchBtnListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (Setting.nowSoundFlag == 1)
                SoundManager.play(R.raw.select_01);

            cleanupView(live2Dlayout);
            Intent intent = new Intent(TitleActivity.this, TouchActivity.class);
            Setting.setActivityTransition(intent, TitleActivity.this);

        }
    };
    /**
     * Opens the use panel on top of the menu without leaving the activity.
     */
    View.OnClickListener UseBtnListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (Setting.nowSoundFlag == 1)
                SoundManager.play(R.raw.select_01);

            useLayout.setVisibility(View.VISIBLE);
            // Zero padding undoes the 999-pixel left padding that onAnimationEnd applied when the
            // panel last closed.
            useLayout.setPadding(0, 0, 0, 0);

            Animation animationUp;
            animationUp = AnimationUtils.loadAnimation(TitleActivity.this, R.anim.window_up);
            animationUp.setFillAfter(true);
            animationUp.setFillEnabled(true);
            useLayout.startAnimation(animationUp);

            // Menu buttons stay unclickable while the panel is open; only onAnimationEnd turns
            // them back on.
            startBtn.setClickable(false);
            howBtn.setClickable(false);
            syogoBtn.setClickable(false);
            touchBtn.setClickable(false);
            useBtn.setClickable(false);
            settingBtn.setClickable(false);
        }
    };
    View.OnClickListener SettingBtnListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (Setting.nowSoundFlag == 1)
                SoundManager.play(R.raw.select_02);

            cleanupView(live2Dlayout);
            Intent intent = new Intent(TitleActivity.this, SettingActivity.class);
            Setting.setActivityTransition(intent, TitleActivity.this);
        }
    };
    /**
     * Pressing the visible on button sets the flag to 0, which mutes effects and swaps in the off
     * button; commit writes the preference synchronously.
     */
    View.OnClickListener SoundOnBtnListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Setting.trace("Sound On");
            Setting.nowSoundFlag = 0;

            sp.edit().putInt("SOUND_FLAG", Setting.nowSoundFlag).commit();

            SoundSwitch(Setting.nowSoundFlag);
        }
    };
    /**
     * The reverse of the on handler: the flag becomes 1, effects play again, and the on button is
     * shown.
     */
    View.OnClickListener SoundOffBtnListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Setting.trace("Sound Off");
            Setting.nowSoundFlag = 1;

            sp.edit().putInt("SOUND_FLAG", Setting.nowSoundFlag).commit();

            SoundSwitch(Setting.nowSoundFlag);


        }
    };

    View.OnClickListener WebBtnListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Uri uri = Uri.parse("http://maker.example/license");
            // ACTION_VIEW lets the system choose an app for the URI; startActivity throws
            // ActivityNotFoundException if no app can handle it.
            Intent it  = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(it);
        }
    };

    View.OnClickListener ReturnBtnListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (Setting.nowSoundFlag == 1)
                SoundManager.play(R.raw.back_01);

            // The shared animation has its fill flags turned off after it starts, and the panel is
            // set to GONE right after; the menu is restored only in the end callback.
            useLayout.startAnimation(animationDown);
            animationDown.setFillAfter(false);
            animationDown.setFillEnabled(false);

            useLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onAnimationEnd(Animation animation)
    {
        Setting.trace( "----------------AnimationEnd");
        // A left padding of 999 pixels pushes the panel's content sideways out of view;
        // UseBtnListener sets it back to 0.
        useLayout.setPadding(999, 0, 0, 0);
        startBtn.setClickable(true);
        howBtn.setClickable(true);
        syogoBtn.setClickable(true);
        touchBtn.setClickable(true);
        useBtn.setClickable(true);
        settingBtn.setClickable(true);

    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
    /**
     * Walks the view tree depth-first: ImageView and ImageButton (a subclass, so it matches the
     * first branch) lose their image, SeekBar loses its progress and thumb drawables, every view
     * loses its background, and then each child of a ViewGroup is processed the same way.
     */
    public static final void cleanupView(View view) {

        if (view instanceof ImageButton) {
            ImageButton iv = (ImageButton) view;
            iv.setImageDrawable(null);
            Drawable d = iv.getDrawable();
            if(d != null) {
                ((BitmapDrawable) d).getBitmap().recycle();
            }
        } else if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            iv.setImageDrawable(null);
            Drawable d = iv.getDrawable();
            if(d != null) {
                ((BitmapDrawable) d).getBitmap().recycle();
            }
        } else if (view instanceof SeekBar) {
            SeekBar iv = (SeekBar) view;
            iv.setProgressDrawable(null);
            iv.setThumb(null);
        }
        view.setBackgroundDrawable(null);

        // Recurse into child views of layouts
        if (view instanceof ViewGroup) {

            ViewGroup vg = (ViewGroup) view;

            // The child count is read once, and no children are added or removed during the loop.
            int count = vg.getChildCount();

            for (int i=0; i<count; i++) {

                View child = vg.getChildAt(i);

                cleanupView(child);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, so these values hold on every entry, whether or not
        // the intent has the splash extra.
        Setting.CHAR_NUM = 0;
        Setting.viewMode = Setting.VIEW_MODE_TOP;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Forwards the lifecycle so the Live2D manager can resume its work while the screen is
        // visible.
        live2DMgr.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Forwards the lifecycle so the Live2D manager can pause while the screen is hidden.
        live2DMgr.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    /**
     * Returns null until the first instance is constructed, and afterwards the newest one.
     */
    public static Activity getInstance()
    {
        return instance;
    }

    public static void setInstance(Activity activity)
    {
        instance = activity;
    }

    @Override
    public void finish(){
        super.finish();
        // Called right after finish, zero resources turn off the exit transition animation.
        overridePendingTransition(0, 0);

    }

    /**
     * Closes the activity on the back key and consumes all key presses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any other key still reaches the return below, so it is consumed without further
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return true;
    }

}
