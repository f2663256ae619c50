/*
 * Serializable type holding only a fixed serialVersionUID, so it can be carried in intents.
 */
package predictor.ui.new_dream.my;

import java.io.Serializable;

/** 解梦的回答，由通知带给AcMain再转给AcNewDreamMain */
public class AnswerModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
