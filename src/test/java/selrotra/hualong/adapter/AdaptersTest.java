/*
 * Builds rows straight from KaiMenJiLuAdapter and ListBaseAdapter, without any list view, to pin
 * which views each row shows or hides. Rows come from calling getView with a plain FrameLayout as
 * parent. The last call of each test passes an earlier row as convertView, so the adapters must
 * reset any visibility a recycled row still carries.
 */
package selrotra.hualong.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.seltatro.hualong.R;

import selrotra.hualong.ApiServer;
import selrotra.hualong.JsonInfo.KaiMenJiLu;
import selrotra.hualong.JsonInfo.MessageInfo;

/** The row rules of the door-record timeline and the message list. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	/**
	 * The application context of the current Robolectric test; the FrameLayout only serves as
	 * getView's parent.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final FrameLayout parent = new FrameLayout(context);

	@Before
	public void setUp() throws Exception {
		// the message rows load their images from the stand-in server
		ApiServer.start();
	}

	private static int visibility(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	@Test
	public void timelineRowsDrawTheirConnectors() {
		List<KaiMenJiLu> records = new ArrayList<KaiMenJiLu>();
		for (int i = 0; i < 3; i++) {
			KaiMenJiLu record = new KaiMenJiLu();
			record.setName("door " + i);
			// i from 0 to 2 gives day digits 1 to 3, so the times rise with position.
			record.setTime("2016-03-0" + (i + 1) + " 08:00:00");
			records.add(record);
		}
		// The pattern pinned by position: the first row hides top and xian and shows xian1, a
		// middle row hides xian and shows xian1, the last row shows xian and hides xian1.
		KaiMenJiLuAdapter adapter = new KaiMenJiLuAdapter(records, context);
		View first = adapter.getView(0, null, parent);
		assertEquals("door 0", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, visibility(first, R.id.top));
		assertEquals(View.GONE, visibility(first, R.id.xian));
		assertEquals(View.VISIBLE, visibility(first, R.id.xian1));
		View middle = adapter.getView(1, null, parent);
		assertEquals(View.GONE, visibility(middle, R.id.xian));
		assertEquals(View.VISIBLE, visibility(middle, R.id.xian1));
		// Reuses the middle row, whose xian is hidden and xian1 shown, so the adapter must switch
		// both for the last position.
		View last = adapter.getView(2, middle, parent);
		assertEquals("2016-03-03 08:00:00", ((TextView) last.findViewById(R.id.addtime)).getText().toString());
		assertEquals(View.VISIBLE, visibility(last, R.id.xian));
		assertEquals(View.GONE, visibility(last, R.id.xian1));
	}

	@Test
	public void messageRowsShowAnImageForType2Only() {
		List<MessageInfo> messages = new ArrayList<MessageInfo>();
		// Type 2 comes first and type 1 second, so the type-1 row below can reuse the type-2 row.
		for (int type = 2; type >= 1; type--) {
			MessageInfo info = new MessageInfo();
			info.setType(type);
			info.setTitle("title " + type);
			info.setBrief("brief " + type);
			info.setTime("2016-01-20 09:30:00");
			info.setImage("http://api.example/reformer/images/news" + type + ".png");
			messages.add(info);
		}
		ListBaseAdapter adapter = new ListBaseAdapter(messages, context);
		View withImage = adapter.getView(0, null, parent);
		assertEquals(View.VISIBLE, visibility(withImage, R.id.list_item_img));
		// The test reads the url from the image view's tag, set by the adapter, rather than
		// waiting for the bitmap, which loads on another thread.
		assertEquals("http://api.example/reformer/images/news2.png",
				withImage.findViewById(R.id.list_item_img).getTag());
		// Passing withImage as convertView checks that a type-1 row hides the image a reused
		// type-2 row had shown.
		View textOnly = adapter.getView(1, withImage, parent);
		assertEquals(View.GONE, visibility(textOnly, R.id.list_item_img));
		assertEquals("title 1", ((TextView) textOnly.findViewById(R.id.title)).getText().toString());
		assertEquals("brief 1", ((TextView) textOnly.findViewById(R.id.content)).getText().toString());
	}
}
