/*
 * Holds two public strings, token and version, and has no behaviour of its own.
 */
package selrotra.hualong.JsonInfo;

public class GetOpCompany {
	public String token;
	public String version;
}
