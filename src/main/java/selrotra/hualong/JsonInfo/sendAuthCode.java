/*
 * Phone number and formatted time that LoginActivity serialises to request an SMS code.
 */
package selrotra.hualong.JsonInfo;

public class sendAuthCode {
	public String uid;
	public String time;
}
