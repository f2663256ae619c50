package predictor.love;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LoveMatchServer {

	public static List<LoveMatchInfo> getSender(String me, String sender, Context context) {
		return new ArrayList<LoveMatchInfo>();
	}
}
