/*
 * Pins two static helpers of IndexActivity with plain JUnit, no Android runtime needed.
 */
package selrotra.hualong.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** How the home screen turns lock MACs into text and back. */
public class MacCodingTest {

	@Test
	public void bytePadLeftKeepsTheLastTwoDigitsAndPadsShortOnes() {
		// (byte) 0x8a is negative and is sign-extended, so toHexString gives "ffffff8a" and only
		// its last two digits survive; 7 gives "7", which is padded to "07".
		assertEquals("8a", IndexActivity.bytePadLeft(Integer.toHexString((byte) 0x8a), 2));
		assertEquals("07", IndexActivity.bytePadLeft(Integer.toHexString(7), 2));
		// A width of 17 leaves a one-digit string as it is.
		assertEquals("7", IndexActivity.bytePadLeft("7", 17));
	}

	@Test
	public void stringToBytesReadsNineHexBytesOnly() {
		// Eighteen hex digits make nine bytes, each pair read as one unsigned byte; sixteen digits
		// give null.
		assertArrayEquals(new byte[] { (byte) 0xC1, (byte) 0xA2, 0x7F, 0x00, (byte) 0xFF, 0x10, 0x01, 0x08, 0x03 },
				IndexActivity.stringToBytes("C1A27F00FF10010803"));
		assertNull(IndexActivity.stringToBytes("C1A27F00FF100108"));
	}
}
