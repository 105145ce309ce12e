/*
 * Plain public-field holder pairing a token with a server time string.
 */
package selrotra.hualong.JsonInfo;

public class GetMessage {
	public String token;
	public String serverTime;
}
