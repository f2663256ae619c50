/*
 * Mazu and Wong Tai Sin slips, parsed exactly as ParseGGMark does.
 */
package predictor.mark;

import java.io.InputStream;

/**
 * 妈祖签与黄大仙签，格式同ParseGGMark
 */
public class ParseMZMark extends ParseGGMark {

	public ParseMZMark(InputStream in) {
		super(in);
	}
}
