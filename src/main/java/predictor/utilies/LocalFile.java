/*
 * Small file helpers: create a directory tree, write a byte array to a path, and read a file or
 * any stream fully into memory.
 */
package predictor.utilies;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class LocalFile {

	public static void CreateDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
	}

	public static boolean WriteFile(String path, byte[] data) {
		try {
			File file = new File(path);
			// Missing parent directories are created first; an existing file is overwritten, not
			// appended to.
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 文件不存在或读取失败时返回null */
	public static byte[] ReadFile(String path) {
		File file = new File(path);
		// A missing file returns null without logging anything.
		if (!file.exists())
			return null;
		try {
			return ReadStream(new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads in 8 KB chunks until the end of the stream and then closes it, so the caller hands
	 * over ownership of the stream. IO errors propagate to the caller, and the whole content is
	 * held in memory.
	 */
	public static byte[] ReadStream(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}
}
