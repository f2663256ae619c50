/*
 * Runs the diagnostic screen AcTest while capturing standard output. It checks that twelve hour
 * entries and a lucky direction are printed. It also checks that the app database's length equals
 * the summed sizes of raw resources one1 to one20.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import predictor.AppRunner;
import predictor.tw.ui.R;
import predictor.utilies.Utilities;

@RunWith(AppRunner.class)
public class AcTestTest {

	@Test
	public void copiesTheWholeDatabaseThenPrintsTheHours() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured as UTF-8 and restored in finally. The loop waits up to ten seconds
		// for the dashed marker line.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		AcTest ac;
		try {
			ac = Robolectric.buildActivity(AcTest.class).setup().get();
			long end = System.currentTimeMillis() + 10000;
			while (!printed.toString("UTF-8").contains("------------------") && System.currentTimeMillis() < end)
				Thread.sleep(100);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertEquals(12, text.split("黄黑道：").length - 1);
		assertTrue(text.contains("吉方向："));
		long size = 0;
		// Raw ids are looked up by name through reflection, and available() is taken as each
		// resource's full length.
		for (int i = 1; i <= 20; i++) {
			InputStream in = ac.getResources().openRawResource(R.raw.class.getField("one" + i).getInt(null));
			size += in.available();
			in.close();
		}
		assertEquals(size, ac.getDatabasePath(Utilities.DB_NAME).length());
	}
}
