/*
 * Holds one drawn lot (number, temple type code, date, level and tag) and serializes it into the
 * '#'-separated form the history service stores. The four-argument constructor stamps today's
 * date, while the five-argument one takes a stored date. Equality compares only num and type.
 */
package predictor.ui.prohecy;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 该类用于记录签号、签语和签类型、分类。
 * 
 */
public class MarkInfoKey {

	public int num;
	public String type, date, level, tag;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

	public MarkInfoKey(int num, String type, String level, String tag) {
		super();
		this.num = num;
		this.type = type;
		this.level = level;
		this.tag = tag;
		date = sdf.format(new Date());
	}

	/**
	 * The argument order differs from the other constructor: tag comes before date, and level is
	 * last.
	 */
	public MarkInfoKey(int num, String type, String tag, String date,
			String level) {
		super();
		this.num = num;
		this.type = type;
		this.tag = tag;
		this.date = date;
		this.level = level;
	}

	// 约定的格式：num#type#date#level#tag
	@Override
	public String toString() {
		return num + "#" + converStr(type) + "#" + converStr(date) + "#"
				+ converStr(level) + "#" + converStr(tag);
	}

	/**
	 * Null or empty becomes "无", so every field in toString is non-empty and the five parts stay
	 * separable.
	 */
	private String converStr(String old) {
		return (old == null || "".equals(old) ? "无" : old);
	}

	/**
	 * Records with the same number and type are equal whatever their date, level or tag.
	 */
	@Override
	public boolean equals(Object o) {
		int n = ((MarkInfoKey) o).num;
		String t = ((MarkInfoKey) o).type;
		return (num == n && type.equals(t));
	}
}
