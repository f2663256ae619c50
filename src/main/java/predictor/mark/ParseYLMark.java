/*
 * Yue Lao slips, parsed exactly as ParseGGMark does.
 */
package predictor.mark;

import java.io.InputStream;

/**
 * 月老签，格式同ParseGGMark
 */
public class ParseYLMark extends ParseGGMark {

	public ParseYLMark(InputStream in) {
		super(in);
	}
}
