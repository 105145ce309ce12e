/*
 * Login request body that LoginActivity fills in and serialises with Gson before posting.
 */
package selrotra.hualong.JsonInfo;

public class GetToken {
	public String uid;
	public String authCode;
	public String osName;
	public String model;
	public String osVersion;
	public String version;
	public String build;
}
