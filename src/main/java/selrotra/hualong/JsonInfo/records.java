/*
 * One entry of UploadRecord's list: mac, uid, time string, three integers.
 */
package selrotra.hualong.JsonInfo;

public class records {
	public String mac;
	public String uid;
	public String time;
	public int type;
	public int switc;
	public int result;
}
