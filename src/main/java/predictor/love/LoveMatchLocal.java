package predictor.love;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LoveMatchLocal {

	public static List<LoveMatchInfo> ReadList(Context context, boolean isAll, int listType) {
		return new ArrayList<LoveMatchInfo>();
	}

	public static void WriteList(List<LoveMatchInfo> list, Context context, int mode, boolean isAll, int listType) {
	}

	public static boolean IsSenderInList(String sender, Context context) {
		return false;
	}

	public static void ClearAll(Context context) {
	}
}
