/*
 * One divination slip read by ParseGGMark; its public field names must match the XML child element
 * names.
 */
package predictor.mark;

import java.io.Serializable;

/**
 * 一支签：签号、等级、标题、签诗、解签
 */
public class CommonMarkInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Number;
	public String Level;
	public String Title;
	public String Poem;
	public String Explain;
}
