/*
 * Public-field holder for token, version and uid, plus the integers sIndex and limit.
 */
package selrotra.hualong.JsonInfo;

public class GetOfflinePermissions {
	public String token;
	public String version;
	public String uid;
	public int sIndex;
	public int limit;
}
