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
		editor = sp.edit();
	}

	public void setToken(String token) {
		editor.putString("token", token);
		editor.commit();
	}

	public String getToken() {
		String getUid = sp.getString("token", "");
		return getUid;
	}
	
	public void setServerTime(String ServerTime) {
		editor.putString("serverTime", ServerTime);
		editor.commit();
	}

	public String getServerTime() {
		String getServerTime = sp.getString("serverTime", "");
		return getServerTime;
	}
	
	public boolean getIsLogin() {
		boolean islogin = sp.getBoolean("islogin", false);
		return islogin;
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
		String dianhua = sp.getString("dianhua", "");
		return dianhua;
	}
	
	public void setUid(String Uid){
		editor.putString("Uid", Uid);
		editor.commit();
	}
	
	public String getUid(){
		String Uid = sp.getString("Uid", "");
		return Uid;
	}
	
	public void setScreenHeight(int ScreenHeight){
		editor.putInt("ScreenHeight", ScreenHeight);
		editor.commit();
	}
	
	public int getScreenHeight(){
		int ScreenHeight = sp.getInt("ScreenHeight", 0);
		return ScreenHeight;
	}
	
	public void setScreenWidth(int ScreenWidth){
		editor.putInt("ScreenWidth", ScreenWidth);
		editor.commit();
	}
	
	public int getScreenWidth(){
		int ScreenWidth = sp.getInt("ScreenWidth", 0);
		return ScreenWidth;
	}
}
