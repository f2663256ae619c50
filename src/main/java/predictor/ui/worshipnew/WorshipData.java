/*
 * Reads the locally created worship pages, stored as a JSON array under local_pages in the worship
 * preferences and decoded with Gson; it returns null when the key is absent.
 */
package predictor.ui.worshipnew;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import predictor.ui.worshipnew.model.WorshipModel;

public class WorshipData {

	/** 本机建立的参拜页，没有时为null */
	public static List<WorshipModel> getWorshipPageData(Context context) {
		String json = context.getSharedPreferences("worship", Context.MODE_PRIVATE).getString("local_pages", null);
		// The anonymous TypeToken subclass keeps the List<WorshipModel> element type, which
		// erasure would otherwise lose.
		return json == null ? null : new Gson().<List<WorshipModel>>fromJson(json, new TypeToken<List<WorshipModel>>() {
		}.getType());
	}
}
