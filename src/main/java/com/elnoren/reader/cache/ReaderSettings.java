/*
 * Holds the reader preferences in memory and mirrors them to the private SharedPreferences file
 * ss_Config. loadSettings must run before the getters return stored values; until then the fields
 * keep their initializers. Read mode has three slots (epub, landscape and portrait), and
 * getReadMode and setReadMode both pick the slot from epubMode and orientation. Alpha is stored
 * inverted, as 255 minus the in-memory value.
 */
package com.elnoren.reader.cache;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * 封装了阅读器常用的配置
 * 相关配置提供get,set接口，set方法只在值变化时写入SharedPreferences
 */
public class ReaderSettings {
	public static final String TAG = ReaderSettings.class.getSimpleName();

	public static final String PREF_NAME = "ss_Config";

    public static final String PREF_KEY_ALPHA = "Alpha";
	public static final String PREF_KEY_READ_MODE = "ReadMode";
	public static final String PREF_KEY_READ_MODE_EPUB = "ReadModeEp";
	public static final String PREF_KEY_READ_MODE_LAN = "ReadModeLan";
	public static final String PREF_KEY_DAY_NIGHT_MODE = "ReadModeDayNight";
	public static final String PREF_KEY_SCREEN_CLOSE_MODE = "ScreenCloseMode";
	public static final String PREF_KEY_FONTSIZE = "fontSize";
    public static final String PREF_KEY_ORIENTATION = "orientation";

	private Activity activity;
	private int screenCloseMode = 0; // 屏幕锁定模式
	private int dayNightMode = 0; // 日夜间模式
	private int readMode = 0; // 阅读模式
	private int readModeEp = 1;
	private int readModeLan = 2;
	private int fontSize = 0;
	private int alpha = 0;  // 透明度
	private int orientation = 1; // 阅读横竖版（0:横，1：竖）
	/**
	 * Set by loadSettings; when true, orientation is forced to portrait and read mode uses the
	 * epub slot.
	 */
	private boolean epubMode;

	public ReaderSettings(Activity activity) {
		this.activity = activity;
	}

	public int getAlpha() {
		return alpha;
	}
	
	/**
	 * Opens ss_Config on every call and returns defValue when the key is absent.
	 */
	public int getPrefInt(String key, int defValue){
		int inum = defValue;
		SharedPreferences sps;
		sps = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		inum = sps.getInt(key, defValue);
		return inum;
	}
	
	public int getFontSize() {
		return fontSize;
	}

	public int getOrientation(){
		return orientation;
	}

	public int getReadMode() {
		// Example: with epubMode false, orientation 0 returns readModeLan and orientation 1
		// returns readMode.
		return epubMode ? readModeEp : (orientation == 0 ? readModeLan : readMode);
	}

	public int getDayNightMode(){
		return dayNightMode;
	}

	public int getScreenCloseMode(){
		return screenCloseMode;
	}

    /**
     * 加载配置信息
     */
    public void loadSettings(boolean epubMode){
        this.epubMode = epubMode;

        // epub模式固定为竖版
        if (epubMode) {
            this.orientation = 1;
        } else {
            this.orientation = this.getPrefInt(PREF_KEY_ORIENTATION, 1);
        }
        // The epub default read here is 0, while the field starts at 1, so getReadMode can differ
        // before and after loading.
        this.readModeEp = this.getPrefInt(PREF_KEY_READ_MODE_EPUB, 0);
        this.readModeLan = this.getPrefInt(PREF_KEY_READ_MODE_LAN, 2);
        this.readMode = this.getPrefInt(PREF_KEY_READ_MODE, 0);
        this.screenCloseMode = this.getPrefInt(PREF_KEY_SCREEN_CLOSE_MODE, 0);
        this.dayNightMode = this.getPrefInt(PREF_KEY_DAY_NIGHT_MODE, 0);
        this.fontSize = this.getPrefInt(PREF_KEY_FONTSIZE, 0);
        // If the brightness setting is missing, 85 is used unchanged as the default stored value.
        int curBrightness = 85;
        try {
            curBrightness = Settings.System.getInt(this.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) ;
            // Example: system brightness 200 gives a default stored value of 55, which the final
            // inversion turns back into alpha 200.
            curBrightness = 255 - curBrightness;
        } catch (Settings.SettingNotFoundException e) {
            // ignore
        }
        // The stored value is the inverted form written by setAlpha, so it is flipped back: stored
        // 55 becomes alpha 200.
        this.alpha = this.getPrefInt(ReaderSettings.PREF_KEY_ALPHA, curBrightness);
        this.alpha = 255 - this.alpha;
    }

	public boolean isPortrait(){
		return this.orientation == 1;
	}

	/**
	 * Writes only on change, and stores 255 minus alpha so that loadSettings reads it back
	 * correctly.
	 */
	public void setAlpha(int sAlpha) {
		if (alpha != sAlpha) {
			alpha = sAlpha;
			putPrefInt(PREF_KEY_ALPHA, 255 - alpha);
		}
	}
	
	/**
	 * commit writes synchronously on the calling thread; despite its name, defValue is the value
	 * that gets stored.
	 */
	public void putPrefInt(String key, int defValue){
		SharedPreferences sp = this.activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, defValue);
		editor.commit();
	}

	/**
	 * The size is not clamped here, and every call writes the new value straight away.
	 */
	public void increaseFontSize() {
		this.fontSize++;
		this.putPrefInt(PREF_KEY_FONTSIZE, this.fontSize);
	}
	
	public void decreaseFontSize() {
		this.fontSize--;
		this.putPrefInt(PREF_KEY_FONTSIZE, this.fontSize);
	}
	
	/**
	 * Persists the value even in epub mode, although loadSettings forces portrait whenever
	 * epubMode is true.
	 */
	public void setOrientation(int orientation) {
		if (this.orientation != orientation) {
			this.orientation = orientation;
			putPrefInt(PREF_KEY_ORIENTATION, orientation);
		}
	}
	
	/**
	 * Writes to the same slot that getReadMode reads, so a set followed by a get returns the value
	 * just set, and writes happen only on change.
	 */
	public void setReadMode(int readMode) {
		if (epubMode) {
			if (readModeEp != readMode) {
				readModeEp = readMode;
				putPrefInt(PREF_KEY_READ_MODE_EPUB, readModeEp);
			}
		} else if (orientation == 0) {
			if (readModeLan != readMode) {
				readModeLan = readMode;
				putPrefInt(PREF_KEY_READ_MODE_LAN, readModeLan);
			}
		} else if (this.readMode != readMode) {
			this.readMode = readMode;
			putPrefInt(PREF_KEY_READ_MODE, this.readMode);
		}
	}

	public void setDayNightMode(int mode){
		if (dayNightMode != mode){
			dayNightMode = mode;
			putPrefInt(PREF_KEY_DAY_NIGHT_MODE, dayNightMode);
		}
	}

	public void setScreenCloseMode(int screenCloseMode){
		if (this.screenCloseMode != screenCloseMode){
			this.screenCloseMode = screenCloseMode;
			putPrefInt(PREF_KEY_SCREEN_CLOSE_MODE, this.screenCloseMode);
		}
	}
}
