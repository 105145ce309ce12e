/*
 * Server endpoint addresses as static strings. The first seven append a page name to HOST,
 * evaluated once at class initialization, so reassigning HOST later does not change them. The
 * others are absolute; uploadPushToken spells out HOST's path rather than using it.
 */
package selrotra.hualong.utils;

/**
 * getHtmlbadge and kaoqing end in "uid=", so callers append the user id value directly.
 */
public class URLS {
	/**
	 * 主地址
	 */
	public static String HOST = "http://api.example/reformer/member/keyfree/v2/";
	/**
	 * 获取验证码
	 */
	public static String sendMsgCode = HOST + "sendMsgCode.shtml";
	/**
	 * 获取Token
	 */
	public static String getToken = HOST + "getUserToken.shtml";
	/**
	 * 获取Message
	 */
	public static String getMessage = HOST + "getMessage.shtml";
	/**
	 * 获取公司
	 */
	public static String getOpCompany = HOST + "getOpCompany.shtml";
	/**
	 * 获取开门权限
	 */
	public static String getOfflinePermissions = HOST + "getOfflinePermissions.shtml";
	/**
	 * 上传开门记录
	 */
	public static String uploadRecord = HOST + "uploadRecord.shtml";
	/**
	 * 获取公司首页图片
	 */
	public static String getShowImages = HOST + "getShowImages.shtml";
	/**
	 * 给前台拨号
	 */
	public static String DianHua="http://api.example/reformer/member/keyfree/servicecall/52/SERVICE_CALL_KEY";
	/**
	 * 获取电子勋章
	 */
	public static String getHtmlbadge = "http://api.example/reformer/member/wap/badge/getHtmlbadge.shtml?uid=";
	/**
	 * 考勤接口
	 */
	public static String kaoqing ="http://api.example/reformer/member/wap/myAttendance/loadByPhone.shtml?uid=";
	/**
	 * 通讯录
	 */
	public static String tongxun ="http://api.example/reformer/member/wap/contact/load.shtml";
	/**
	 * 停车主页
	 */
	public static String TingCHe ="http://vehicles.example";
	/**
	 * 邀请访客
	 */
	public static String YaoFangKe ="http://api.example/reformer/member/wap/getUserDevices.shtml";
	/**
	 * 生成分享链接
	 */
	public static String GetLink ="http://api.example/reformer/member/wap/generateShareLink.shtml";
	
	/**
	 * 上传推送token
	 */
	public static String uploadPushToken ="http://api.example/reformer/member/keyfree/v2/uploadPushToken.shtml";
}
