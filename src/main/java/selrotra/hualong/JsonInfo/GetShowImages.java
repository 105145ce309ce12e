/*
 * Public-field holder carrying a token, a version string and an integer opcId.
 */
package selrotra.hualong.JsonInfo;

public class GetShowImages {
public String token;
public String version;
public int opcId;
}
