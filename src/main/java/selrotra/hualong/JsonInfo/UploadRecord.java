/*
 * Holds a token and a list of records entries, starting as an empty list.
 */
package selrotra.hualong.JsonInfo;

import java.util.ArrayList;

public class UploadRecord {
	
public String token;
public ArrayList<records> records=new ArrayList<records>();

}
