/*
 * Checks that CopyDB writes the twenty raw parts end to end as one openable SQLite file at the
 * app's database path, and that a second call leaves the existing file alone.
 */
package predictor.utilies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import predictor.AppRunner;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class UtilitiesTest {
	private static final int[] PARTS = { R.raw.one1, R.raw.one2, R.raw.one3, R.raw.one4, R.raw.one5, R.raw.one6,
			R.raw.one7, R.raw.one8, R.raw.one9, R.raw.one10, R.raw.one11, R.raw.one12, R.raw.one13, R.raw.one14,
			R.raw.one15, R.raw.one16, R.raw.one17, R.raw.one18, R.raw.one19, R.raw.one20 };

	@Test
	public void copyDbJoinsThePartsInOrderOncePerVersion() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Utilities.CopyDB(PARTS, c);
		File db = c.getDatabasePath(Utilities.DB_NAME);
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		// The expected bytes are the parts joined in PARTS order, one1 first.
		for (int part : PARTS)
			joined.write(LocalFile.ReadStream(c.getResources().openRawResource(part)));
		assertArrayEquals(joined.toByteArray(), Files.readAllBytes(db.toPath()));
		// Opening it read-only shows the joined bytes form a database SQLite accepts.
		SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY).close();

		// One byte is appended so a second copy would be noticed: the length stays one more than
		// the joined parts only if CopyDB skips the file it already wrote.
		FileOutputStream out = new FileOutputStream(db, true);
		out.write(1);
		out.close();
		Utilities.CopyDB(PARTS, c);
		assertEquals(joined.size() + 1, db.length());
	}
}
