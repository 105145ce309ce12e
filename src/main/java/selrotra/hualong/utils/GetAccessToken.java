/*
 * Builds the text uid_type_expires_spid, where expires is the current time in seconds plus the
 * lifetime. It then appends the MD5 of that text followed by the key, written as 32 lower-case hex
 * digits; the %032x padding keeps any leading zeros. Checked exceptions are rethrown as
 * IllegalStateException.
 */
package selrotra.hualong.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 生成接口访问令牌：uid、类型、过期时间(秒)、spid，加上它们与key的MD5摘要
 */
public class GetAccessToken {

	public static String generate(String key, int type, int seconds,
			String uid, String spid) {
		long expires = System.currentTimeMillis() / 1000 + seconds;
		String body = uid + "_" + type + "_" + expires + "_" + spid;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((body + key).getBytes("UTF-8"));
			return body + "_" + String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
