/*
 * Runs the touch screen: it loads saved progress from the default SharedPreferences into Setting
 * and local arrays, builds a row of trick buttons and a scrolling list of item units, and places
 * the Live2D view. The count saved under SOBA_LEVEL decides how many tricks and items are
 * unlocked. A trick click plays a motion and, when a title is earned, sets a flag that the 80 ms
 * handler loop turns into a timed on-screen effect. An item click toggles a model part and saves
 * the choice. A present panel slides over the screen and locks the title and present buttons until
 * it is closed, and the handler loop runs only between onResume and onPause.
 */
package com.telvifen.wankosoba;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.evvetix.utils.android.FileManager;

/**
 * Silences the lint check for inflating with a null parent, which onCreate does for each item
 * unit.
 */
@SuppressLint("InflateParams")
public class TouchActivity extends Activity implements Animation.AnimationListener
{
	/**
	 * Set by the constructor to the newest instance; exit() finishes whichever activity this
	 * holds.
	 */
	private static Activity instance;

	/**
	 * Created in the constructor, so it exists before onCreate builds its view.
	 */
	private LAppLive2DManager live2DMgr = null ;	// Live2Dを管理するクラス
    /**
     * 1 while a title effect is pending or playing; a trick click sets it and the handler clears
     * it once allCount passes 15.
     */
    private int touchEffectFlag;
    /**
     * Saved SOBA_LEVEL count, which sets how many tricks and items are unlocked.
     */
    private int nowSobaNum;
    /**
     * Number of leading TRICK_GET_COUNT_LIST thresholds reached by nowSobaNum; trick buttons 1 up
     * to this value are shown.
     */
    private int nowTrickLevel;
    /**
     * Number of leading ITEM_GET_COUNT_LIST thresholds reached; items with a lower index are
     * unlocked.
     */
    private int nowItemLevel;
	/**
	 * Index into R.array.RECORD_LIST of the most recently earned title, shown by the handler.
	 */
	private int recordNum;
    /**
     * Reassigned from the manager on every item click.
     */
    private LAppModel model;
    private SharedPreferences sp;

    /**
     * Filled from index 1 up to Setting.MAX_TRICK, so slot 0 stays empty and MAX_TRICK must not
     * exceed 17.
     */
    private ImageButton[] trickButton = new ImageButton[18];

    /**
     * One slot more than the item count: the last holds the hidden button of the blank padding
     * unit.
     */
    private Button[] itmBtn = new Button[Setting.ITEM_GET_COUNT_LIST.length + 1];
	private ImageButton presentButton;
	private ImageButton returnTitleButton;
	private ImageButton presentReturnButton;
    private HorizontalScrollView slideLayout;
    private FrameLayout live2Dlayout;


    TextView effectSyogoText;
    FrameLayout touchEffect;
    ImageView gameFocusline01;
    ImageView gameFocusline02;
    FrameLayout syogogetLayout;

    private FrameLayout presentLayout;
    private FrameLayout solidBlack;
    private Animation animationDown;
    private LinearLayout itemLayout;
    FrameLayout touchLayout;
	private ImageView presentNew;

	/**
	 * Each of these arrays has the item count plus one slot for the blank padding unit added after
	 * the items.
	 */
	private LinearLayout[]  unitLayout  = new LinearLayout[Setting.ITEM_GET_COUNT_LIST.length + 1];
	private ImageView[]  itemOnImage = new ImageView[Setting.ITEM_GET_COUNT_LIST.length + 1];
    private ImageView[]  itemUsingImage = new ImageView[Setting.ITEM_GET_COUNT_LIST.length + 1];
    private ImageView[]  itemNewImage = new ImageView[Setting.ITEM_GET_COUNT_LIST.length + 1];
    /**
     * Sized to the item count only; the padding unit gets no text.
     */
    private TextView[] itemText = new TextView[Setting.ITEM_GET_COUNT_LIST.length];

    /**
     * 0 or 1 per item, read from ITEM_USE and written back on every item click.
     */
    public int[] itemUseFlag = new int[Setting.ITEM_GET_COUNT_LIST.length];
    /**
     * 1 marks an item as new; read from ITEM_NEW_LIST and cleared by the item's first click.
     */
    public int[] itemNewFlag = new int[Setting.ITEM_GET_COUNT_LIST.length];
    /**
     * Only its length is read, as the number of trick buttons to look up.
     */
    private int[] trickBtnDisp = new int[Setting.MAX_TRICK];

    //エフェクト用変数
    private int allCount = 0;
    /**
     * Message code of the self-repeating 80 ms tick in handler.
     */
    private static final int WHAT = 0;
    public Typeface RiiT_F_FONT;

    /**
     * Runs before onCreate, so Setting.viewMode and the Live2D manager are set before any view
     * exists.
     */
    public TouchActivity(){
        instance = this;
        if( LAppDefine.DEBUG_LOG )
        {
            Log.d( "", "==============================================\n") ;
            Log.d( "", "   Live2D Sample  \n" ) ;
            Log.d( "", "==============================================\n") ;
        }
        Setting.viewMode = Setting.VIEW_MODE_TOUCH;
        live2DMgr = new LAppLive2DManager();
    }

	/**
	 * GLSurfaceView生成
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState ) ;

		// touch_activity.xmlのレイアウトをセット
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after content is added.
        this.setContentView(R.layout.touch_activity);

        RiiT_F_FONT = Typeface.createFromAsset(this.getAssets(), "RiiT_F.otf");

        Setting.CHAR_NUM = 0;

        recordNum = 0;
        touchEffectFlag = 0;
        presentLayout = (FrameLayout)this.findViewById(R.id.presentLayout);
        presentNew = (ImageView)this.findViewById(R.id.present_new);
		touchLayout = (FrameLayout)this.findViewById(R.id.touch_layout);
        slideLayout =(HorizontalScrollView)this.findViewById(R.id.slideLayout);
        solidBlack = (FrameLayout)this.findViewById(R.id.solidBlack_touch);
        // The black overlay starts hidden.
        solidBlack.setVisibility(View.GONE);
        itemLayout = (LinearLayout)this.findViewById(R.id.scroll_layout);

        LayoutInflater lf = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        animationDown  = AnimationUtils.loadAnimation(this, R.anim.window_down);
        // Fill-after keeps the closing slide's end state until the close listener turns it off
        // right after starting it; the listener set here delivers its end to onAnimationEnd.
        animationDown.setFillAfter(true);
        animationDown.setFillEnabled(true);
        animationDown.setAnimationListener(this);
        Animation newAnimation = AnimationUtils.loadAnimation(this, R.anim.new_fade);

        //保存データ読み込み
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 0 when nothing is saved, leaving only thresholds of 0 reachable.
        nowSobaNum = sp.getInt("SOBA_LEVEL", 0 );

        String itemUse = sp.getString("ITEM_USE","");

        // Stored as comma-joined 0/1 flags, one per title, for example "1,0,1".
        String syogoList = sp.getString("SYOGO_LIST","");
        String[] tricksA = new String[Setting.RECORD_GET_COUNT_LIST.length];
        tricksA = syogoList.split(",");

        // Indexes past the saved entries read as false, and any nonzero number as true, so "1,0"
        // with three titles gives true, false, false.
        for(int i = 0; i<Setting.RECORD_GET_COUNT_LIST.length;i++){
            if(i < tricksA.length) {
                if (tricksA[i] == "") {
                    Setting.record[i] = false;
                } else {
                    int tempI = 0;
                    tempI = Integer.parseInt(tricksA[i]);
                    if (tempI == 0) {
                        Setting.record[i] = false;
                    } else {
                        Setting.record[i] = true;
                    }
                }
            } else{
                Setting.record[i] = false;
            }
        }

        // Same format and rules as SYOGO_LIST, marking titles flagged as new.
        String syogoNewList = sp.getString("SYOGO_NEW_LIST","");
        String[] tricksB = new String[Setting.RECORD_GET_COUNT_LIST.length];
        tricksB = syogoNewList.split(",");

        for(int i = 0; i<Setting.RECORD_GET_COUNT_LIST.length;i++){
            if(i < tricksB.length) {
                if (tricksB[i] == "") {
                    Setting.recordNew[i] = false;
                } else {
                    int tempI = 0;
                    tempI = Integer.parseInt(tricksB[i]);
                    if (tempI == 0) {
                        Setting.recordNew[i] = false;
                    } else {
                        Setting.recordNew[i] = true;
                    }
                }
            } else{
                Setting.recordNew[i] = false;
            }
        }

        nowTrickLevel = 0;
        // Counts thresholds from the start and stops at the first one above nowSobaNum, so the
        // list is read as ascending: with thresholds 0, 10, 50 and a count of 30 the level is 2.
        for(int i = 0;i < Setting.TRICK_GET_COUNT_LIST.length;i++ ) {
            if(Setting.TRICK_GET_COUNT_LIST[i] <= nowSobaNum){
                nowTrickLevel++;
            }else{
                break;
            }
        }

        nowItemLevel = 0;
        // Same counting for items.
        for(int i = 0;i < Setting.ITEM_GET_COUNT_LIST.length;i++ ) {
            if(Setting.ITEM_GET_COUNT_LIST[i] <= nowSobaNum){
                nowItemLevel++;
            }else{
                break;
            }
        }

        String[] itemUses = new String[Setting.ITEM_GET_COUNT_LIST.length];
        // ITEM_USE is written with a trailing comma, which split drops, so "1,0,1," yields three
        // entries.
        itemUses = itemUse.split(",");
        // Fills both itemUseFlag and Setting.itemEquip; missing entries mean not equipped.
        for(int i = 0; i<Setting.ITEM_GET_COUNT_LIST.length;i++){
            if(i < itemUses.length) {
                if (itemUses[i] == "") {
                    itemUseFlag[i] = 0;
                    Setting.itemEquip[i] = false;
                } else {
                    itemUseFlag[i] = Integer.parseInt(itemUses[i]);
                    if (itemUseFlag[i] == 0) {
                        Setting.itemEquip[i] = false;
                    } else {
                        Setting.itemEquip[i] = true;
                    }
                }
            } else{
                itemUseFlag[i] = 0;
                Setting.itemEquip[i] = false;
            }
        }
        int newItemCount = 0;
        String[] itemNews = new String[Setting.ITEM_GET_COUNT_LIST.length];
        String itemNewList = sp.getString("ITEM_NEW_LIST","");
        // Same trailing-comma format as ITEM_USE.
        itemNews = itemNewList.split(",");

        // Counts entries equal to 1 to decide on the present button's new mark; other nonzero
        // values are kept in itemNewFlag but not counted.
        for(int i = 0; i<Setting.ITEM_GET_COUNT_LIST.length;i++){
            if(i < itemNews.length) {
                Setting.trace("itemNew Read"+i+": "+itemNews[i]);
                if (itemNews[i] == "") {
                    itemNewFlag[i] = 0;
                } else {
                    itemNewFlag[i] = Integer.parseInt(itemNews[i]);
                    if (itemNewFlag[i] == 1) {
                        newItemCount++;
                    }
                }
            } else{
                itemNewFlag[i] = 0;
            }
        }


        /* present newの表示 */

        if(newItemCount >= 1) {
			// One or more new items keep the mark visible and animated; otherwise it is hidden.
			presentNew.startAnimation(newAnimation);
		}else{
			presentNew.setVisibility(View.INVISIBLE);
		}

        touchEffect = (FrameLayout)this.findViewById(R.id.touch_effect);
        gameFocusline01 = (ImageView)findViewById(R.id.game_focusline_01);
        gameFocusline02 = (ImageView)findViewById(R.id.game_focusline_02);
        syogogetLayout = (FrameLayout)this.findViewById(R.id.syogoget_layout);
        effectSyogoText = (TextView)findViewById(R.id.effect_syogo_text);
        effectSyogoText.setTypeface(RiiT_F_FONT);
        // The effect overlay stays hidden until the handler shows it.
        touchEffect.setVisibility(View.INVISIBLE);

        int i = 0;
        // Buttons are found by the id names trick_button1, trick_button2 and so on; the first
        // nowTrickLevel get listeners and the rest are hidden, so with level 2 only buttons 1 and
        // 2 respond.
        for(i = 1;i<trickBtnDisp.length+1;i++){
            int resourceId = getResources().getIdentifier("trick_button"+(i), "id", getPackageName());
            trickButton[i] = (ImageButton)this.findViewById(resourceId);
            if(i<nowTrickLevel+1){
                // Zero-based trick index, used both as the motion number and for the title check.
                final int btnNum = i-1;
                trickButton[i].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The motion plays on every click, whether or not a title is earned.
                        live2DMgr.getModel(0).startMotion("gei", btnNum, 2);
                        // A result of 0 or more is the index of a title earned by this trick. It
                        // becomes recordNum, which indexes R.array.RECORD_LIST in the handler, so
                        // both must use the same order.
                        int newRecord = Setting.chkTouchModeRecord(btnNum);
                        if (newRecord >= 0) {
                            recordNum = newRecord;
                            if (Setting.nowSoundFlag == 1) {
                                SoundManager.play(R.raw.shout_01);
                            }
                            // Starts the effect; the handler shows it on its following ticks.
                            touchEffectFlag = 1;

                            // Saves Setting.recordNew as comma-joined 0/1 with no trailing comma,
                            // so {true,false,true} becomes "1,0,1", the format onCreate reads
                            // back.
                            String tempIntAry = "";
                            for (int j = 0; j < Setting.recordNew.length; j++) {
                                int tempBool = 0;
                                if (Setting.recordNew[j] == true) {
                                    tempBool = 1;
                                }
                                if (j == Setting.recordNew.length - 1) {
                                    tempIntAry = tempIntAry + tempBool;
                                } else {
                                    tempIntAry = tempIntAry + tempBool + ",";
                                }
                            }
                            // commit writes at once on this thread rather than in the background.
                            sp.edit().putString("SYOGO_NEW_LIST", tempIntAry).commit();
                            // Same encoding for Setting.record under SYOGO_LIST.
                            String tempIntAryB = "";
                            for (int j = 0; j < Setting.record.length; j++) {
                                int tempBool = 0;
                                if (Setting.record[j] == true) {
                                    tempBool = 1;
                                }
                                if (j == Setting.record.length - 1) {
                                    tempIntAryB = tempIntAryB + tempBool;
                                } else {
                                    tempIntAryB = tempIntAryB + tempBool + ",";
                                }
                            }
                            sp.edit().putString("SYOGO_LIST", tempIntAryB).commit();
                        }
                    }
                });
            }else{
                trickButton[i].setVisibility(View.INVISIBLE);
            }
        }

        // Names are taken by item index, so this array needs at least as many entries as
        // ITEM_GET_COUNT_LIST.
        String[] getItemNames = this.getResources().getStringArray(R.array.touch_item_contents);
		for(i=0;i<Setting.ITEM_GET_COUNT_LIST.length;i++ ) {
			// Inflated with no parent; it is attached by addView at the end of this pass.
			unitLayout[i] = (LinearLayout) lf.inflate(R.layout.touch_unit, null);
            unitLayout[i].setBackgroundColor(Color.argb(255, 100, 100, 100));
			this.itemOnImage[i] = (ImageView)unitLayout[i].findViewById(R.id.item_image_on);
            this.itemUsingImage[i] = (ImageView)unitLayout[i].findViewById(R.id. item_using);
            this.itemNewImage[i] = (ImageView)unitLayout[i].findViewById(R.id. item_new);
            this.itmBtn[i] = (Button)unitLayout[i].findViewById(R.id.dummy_button);

            // Locked when i is at or above nowItemLevel: black image, no marks, hidden button and
            // "???" as its text.
            if(nowItemLevel-1<i){
                // The drawable is found by the name item_<id>_black, with the id from
                // ITEM_ID_LIST.
                int resourceId = getResources().getIdentifier("item_"+Setting.ITEM_ID_LIST[i]+"_black", "drawable", getPackageName());
                this.itemOnImage[i].setImageResource(resourceId);
                this.itemUsingImage[i].setVisibility(View.INVISIBLE);
                this.itemNewImage[i].setVisibility(View.INVISIBLE);
                this.itmBtn[i].setVisibility(View.INVISIBLE);
            }else {
                int resourceId = getResources().getIdentifier("item_"+Setting.ITEM_ID_LIST[i], "drawable", getPackageName());
                this.itemOnImage[i].setImageResource(resourceId);
                if(itemUseFlag[i] == 0){
                    this.itemUsingImage[i].setVisibility(View.INVISIBLE);
                }
                if(itemNewFlag[i] == 0){
                    this.itemNewImage[i].setVisibility(View.INVISIBLE);
                }else{
                    this.itemNewImage[i].setVisibility(View.VISIBLE);
                    // New items get the same blink animation as the present mark.
                    this.itemNewImage[i].startAnimation(newAnimation);
                }

                // Copy of i for the listener, since the loop variable changes.
                final int btnNum = i;

                // Each click toggles the item, shows or hides its model part, saves ITEM_USE,
                // updates Setting.itemEquip and, on the first click of a new item, clears its new
                // flag.
                this.itmBtn[i].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (Setting.nowSoundFlag == 1) {
                            SoundManager.play(R.raw.select_02);
                        }

                        Setting.trace("click: "+btnNum);
                        if (itemUseFlag[btnNum] == 0) {
                            itemUseFlag[btnNum] = 1;
                            itemUsingImage[btnNum].setVisibility(View.VISIBLE);
                            model = live2DMgr.getModel(0);
                            // Opacity 1 shows the item's model part and 0 hides it; the part id
                            // comes from ITEM_PARTS_ID_LIST at the same index.
                            model.getLive2DModel().setPartsOpacity(Setting.ITEM_PARTS_ID_LIST[btnNum], 1.0F );
                        } else {
                            itemUseFlag[btnNum] = 0;
                            itemUsingImage[btnNum].setVisibility(View.INVISIBLE);
                            model = live2DMgr.getModel(0);
                            model.getLive2DModel().setPartsOpacity(Setting.ITEM_PARTS_ID_LIST[btnNum], 0.0F );
                        }

                        // Writes every item's flag with a trailing comma, for example "1,0,1,",
                        // which onCreate splits back into three entries.
                        String tempIntAry = "";
                        for(int i=0;i<Setting.ITEM_GET_COUNT_LIST.length ;i++){
                            tempIntAry  = tempIntAry + itemUseFlag[i]+",";
                        }
                        sp.edit().putString("ITEM_USE",tempIntAry).commit();

                        if (itemUseFlag[btnNum] == 0) {
                            Setting.itemEquip[btnNum] = false;
                        } else {
                            Setting.itemEquip[btnNum] = true;
                        }
                        // ITEM_NEW_LIST is rewritten only when a flag actually changes from 1 to
                        // 0.
                        if(itemNewFlag[btnNum] == 1) {
                            itemNewFlag[btnNum] = 0;

                            String tempBoolAry = "";
                            for(int i=0;i<Setting.ITEM_GET_COUNT_LIST.length;i++){
                                tempBoolAry = tempBoolAry + itemNewFlag[i]+",";
                            }
                            sp.edit().putString("ITEM_NEW_LIST",tempBoolAry).commit();
                        }
                    }
                });

            // Sets the using mark from the saved flag, showing it for equipped items.
            if(itemUseFlag[i] == 0){
                itemUsingImage[i].setVisibility(View.INVISIBLE);
            }else{
                itemUsingImage[i].setVisibility(View.VISIBLE);
            }
		}
			// itemText has no padding slot, so its lookup stays inside the item loop.
			this.itemText[i] = (TextView)unitLayout[i].findViewById(R.id.item_text);

            if(nowItemLevel-1<i){
                itemText[i].setText("???");
            }else {
                itemText[i].setText(getItemNames[i]);
            }

			// Units are appended in item order.
			itemLayout.addView(unitLayout[i]);
		}

        /* 余白用 */
        i = Setting.ITEM_GET_COUNT_LIST.length;
        // One extra white unit after the items, with every child hidden, serves as blank space at
        // the end of the scroll.
        unitLayout[i] = (LinearLayout) lf.inflate(R.layout.touch_unit, null);
        unitLayout[i].setBackgroundColor(Color.argb(255, 255, 255, 255));
        this.itemOnImage[i] = (ImageView)unitLayout[i].findViewById(R.id.item_image_on);
        this.itemUsingImage[i] = (ImageView)unitLayout[i].findViewById(R.id. item_using);
        this.itemNewImage[i] = (ImageView)unitLayout[i].findViewById(R.id. item_new);
        this.itmBtn[i] = (Button)unitLayout[i].findViewById(R.id.dummy_button);
        this.itemOnImage[i].setVisibility(View.INVISIBLE);
        this.itemUsingImage[i].setVisibility(View.INVISIBLE);
        this.itemNewImage[i].setVisibility(View.INVISIBLE);
        this.itmBtn[i].setVisibility(View.INVISIBLE);

        itemLayout.addView(unitLayout[i]);

		// Added at index 0 so the Live2D view is drawn beneath the layout's other children.
		LAppView view = live2DMgr.createView(this);
		live2Dlayout = (FrameLayout)findViewById(R.id.live2DLayout);
        live2Dlayout.addView(view, 0, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        //FileManagerに保存できるようにする
        FileManager.init(getApplicationContext());

		returnTitleButton  =  (ImageButton)  this.findViewById(R.id.return_button);
        presentButton = (ImageButton)this.findViewById(R.id.present_button);
        presentReturnButton = (ImageButton)this.findViewById(R.id.present_return_button);

		returnTitleButton.setOnClickListener(ReturnBtnListener);
		presentButton.setOnClickListener(PresentBtnListener);
		presentReturnButton.setOnClickListener(PresentReturnBtnListener);
	}

	// プレゼント画面を開く
	View.OnClickListener PresentBtnListener  = new View.OnClickListener()
	{
		// Slides the present panel up, resets the left padding that onAnimationEnd set, and
		// disables the title and present buttons until the panel is closed.
		public void onClick(View arg0)
		{
			presentLayout.setVisibility(View.VISIBLE);
			presentLayout.setPadding(0,0,0,0);
			// アニメーションを開始する
			Animation animationUp = AnimationUtils.loadAnimation(TouchActivity.this, R.anim.window_up);
			animationUp.setFillAfter(true);
			animationUp.setFillEnabled(true);
			// This animation has no listener, so its end does not reach onAnimationEnd.
			presentLayout.startAnimation(animationUp);
			returnTitleButton.setClickable(false);
			presentButton.setClickable(false);

		}
	};

    @Override
    public void onAnimationEnd(Animation animationUp) {
        Setting.trace("----------------AnimationEnd");
        presentLayout.setPadding(999,0,0,0);
    }
    @Override
    public void onAnimationStart(Animation arg0) {
    }
    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    View.OnClickListener PresentReturnBtnListener  = new View.OnClickListener()
    {
        // Starts the slide-down, turns fill off so the panel does not keep the end state, hides
        // the panel and enables the buttons that opening disabled.
        public void onClick(View arg0)
        {
            if(Setting.nowSoundFlag == 1) {
                SoundManager.play(R.raw.back_01);
            }

            presentLayout.startAnimation(animationDown);
            animationDown.setFillAfter(false);
            animationDown.setFillEnabled(false);
            presentLayout.setVisibility(View.GONE);

            returnTitleButton.setClickable(true);
            presentButton.setClickable(true);

        }
    };

    View.OnClickListener ReturnBtnListener  = new View.OnClickListener()
    {
        // Tears down the Live2D layout, resets Setting and moves to the title screen.
        public void onClick(View arg0){
            if(Setting.nowSoundFlag == 1) {
                SoundManager.play(R.raw.back_01);
            }

            TitleActivity.cleanupView(live2Dlayout);
            Setting.init();
            Setting.setActivityTransition(new Intent(TouchActivity.this, TitleActivity.class) , TouchActivity.this);
        }
    };

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only the back key's press-down is consumed; its release and every other key go to the
        // default handling.
        switch( event.getKeyCode() )
        {
            case KeyEvent.KEYCODE_BACK:
            {
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                    return true;
            }
            break;
        }
        return super.dispatchKeyEvent( event ) ;
    }
    @Override public void finish(){
        super.finish();

        // アクティビティ遷移のアニメーションを無効にする
        overridePendingTransition(0, 0);
    }

    /**
     * Finishes the newest constructed instance, so a constructor must have run first.
     */
    public static void exit(){
        instance.finish();
    }


	@Override
	protected void onResume(){
		// ライブ開始
		super.onResume();
		live2DMgr.onResume();

        // Starts the 80 ms tick; each tick schedules the next one.
        handler.sendEmptyMessage(WHAT);
    }

	@Override
	protected void onPause(){
		// ライブ停止
		super.onPause();
		live2DMgr.onPause();

        // Removing pending ticks stops the loop, since a tick is only scheduled from
        // handleMessage.
        handler.removeMessages( WHAT );
	}
	@Override
	public void onDestroy(){
		super.onDestroy() ;
	}

    /**
     * After a trick earns a title, the ticks with allCount 1 to 15 show the overlay and title
     * name, fifteen ticks or about 1.2 s, and the next tick hides it and resets the counter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Rescheduled first, so the loop keeps running even when nothing is shown.
            sendEmptyMessageDelayed(msg.what, 80);

            if (touchEffectFlag == 1 && allCount >= 1 && allCount <=15) {


                String[] getRecordNames = getResources().getStringArray(R.array.RECORD_LIST);
                // recordNum is read on every shown tick, so a title earned during the effect
                // replaces the displayed name.
                effectSyogoText.setText(getRecordNames[recordNum]);

                touchEffect.setVisibility(View.VISIBLE);
                    // The focus lines alternate on allCount modulo 10: gameFocusline01 for counts
                    // 1 to 4 and 10 to 14, gameFocusline02 for 5 to 9 and 15.
                    if (allCount % 10 < 5) {
                        gameFocusline01.setVisibility(View.VISIBLE);
                        gameFocusline02.setVisibility(View.INVISIBLE);
                    } else {
                        gameFocusline01.setVisibility(View.INVISIBLE);
                        gameFocusline02.setVisibility(View.VISIBLE);
                    }
                    syogogetLayout.setVisibility(View.VISIBLE);
            } else if (allCount > 15) {
                touchEffect.setVisibility(View.INVISIBLE);
                allCount = 0;
                touchEffectFlag = 0;
            }
            // A click sets the flag while allCount is 0, so the first tick after it only moves
            // allCount to 1 and shows nothing yet.
            if (touchEffectFlag == 1) {
                allCount++;
            }
        }
    };

}
