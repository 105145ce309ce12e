/*
 * Public-field holder pairing a session token with an OS name and push token.
 */
package selrotra.hualong.JsonInfo;

public class UploadPushToken {
	public String token;
	public String osName;
	public String pushToken;
}
