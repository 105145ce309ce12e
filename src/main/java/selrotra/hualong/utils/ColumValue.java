/*
 * Reads and writes login state, token, server time, phone number, user id and screen size in the
 * private "personal" SharedPreferences file. Each value has a fixed key. A setter writes through
 * one editor made in the constructor and commits at once. Getters return "" for missing strings,
 * false for login and 0 for screen sizes.
 */
package selrotra.hualong.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences管理类 <br />
 * 
 */
@SuppressLint("CommitPrefEdits")
public class ColumValue {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public ColumValue(Context context) {
		sp = context.getSharedPreferences("personal", Context.MODE_PRIVATE);
		// One editor serves every setter; each commit writes synchronously on the calling thread,
		// and the lint warning is suppressed because the edit starts here but commits elsewhere.
		editor = sp.edit();
	}

	public void setToken(String token) {
		editor.putString("token", token);
		editor.commit();
	}

	public String getToken() {
		return sp.getString("token", "");
	}
	
	public void setServerTime(String ServerTime) {
		editor.putString("serverTime", ServerTime);
		editor.commit();
	}

	public String getServerTime() {
		return sp.getString("serverTime", "");
	}
	
	public boolean getIsLogin() {
		return sp.getBoolean("islogin", false);
	}

	public void setIsLogin(boolean islogin) {
		editor.putBoolean("islogin", islogin);
		editor.commit();
	}
	
	public void setDianHua(String dianhua){
		editor.putString("dianhua", dianhua);
		editor.commit();
	}
	
	public String getDianHua(){
		return sp.getString("dianhua", "");
	}
	
	/**
	 * The key "Uid" is capitalized, unlike most others, and keys are case-sensitive, so readers
	 * must use the same spelling.
	 */
	public void setUid(String Uid){
		editor.putString("Uid", Uid);
		editor.commit();
	}
	
	public String getUid(){
		return sp.getString("Uid", "");
	}
	
	public void setScreenHeight(int ScreenHeight){
		editor.putInt("ScreenHeight", ScreenHeight);
		editor.commit();
	}
	
	public int getScreenHeight(){
		// 0 means no height has been stored yet.
		return sp.getInt("ScreenHeight", 0);
	}
	
	public void setScreenWidth(int ScreenWidth){
		editor.putInt("ScreenWidth", ScreenWidth);
		editor.commit();
	}
	
	public int getScreenWidth(){
		return sp.getInt("ScreenWidth", 0);
	}
}
