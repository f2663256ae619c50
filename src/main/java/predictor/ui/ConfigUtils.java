/*
 * Keeps app-wide flags and tracks which feature keys are still new. InitNewKeys builds NEW_KEYS
 * from version-prefixed string resources and drops any key already stored in the file_new
 * preferences. Callers add keys to NEW_CONSUME_KEYS and SaveNewKeys records them, so the next
 * InitNewKeys drops them too. Because each key starts with the version code, a new version makes
 * every key new again.
 */
package predictor.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import predictor.tw.ui.R;
import predictor.utilies.Utilities;

public class ConfigUtils {
	public static final boolean IsShowMyBanner = true;
	public static final boolean IsAppFree = false;
	public static final boolean IsShowGooglePay = false;
	public static final boolean IsShowFullScreen = true;
    /**
     * Holds 10 until InitNewKeys replaces it with the installed version code; getKey(String) reads
     * it.
     */
    public static int VersionCode = 10;

    public static void InitNewKeys(Context context) {
        VersionCode = Utilities.GetVersionCode(context);
        // Both lists stay null until this runs, so SaveNewKeys and any reader of NEW_KEYS need
        // InitNewKeys first.
        NEW_KEYS = new ArrayList<String>();
        NEW_CONSUME_KEYS = new ArrayList<>();
        NEW_KEYS.add(getKey(R.string.wannianli, context));
        NEW_KEYS.add(getKey(R.string.category_pray, context));

        // drop keys that have already been marked as seen
        SharedPreferences file = context.getSharedPreferences(FILE_NEW, Context.MODE_PRIVATE);
        Map<String, ?> saved = file.getAll();
        Set<String> set = saved.keySet();
        Object[] seenKeys = set.toArray();
        for (int i = 0; i < seenKeys.length; i++) {
            for (int j = 0; j < NEW_KEYS.size(); j++) {
                // Seen keys come from the preference names; the stored values are ignored.
                if (NEW_KEYS.get(j).equals(seenKeys[i].toString())) {
                    // The break leaves the inner loop right after the removal, so the shifted
                    // indexes are never read.
                    NEW_KEYS.remove(j);
                    break;
                }
            }
        }

        System.out.println("系统路径：" + Environment.getExternalStorageDirectory().getPath());
    }

    public static void SaveNewKeys(Context context) {
        SharedPreferences file = context.getSharedPreferences(FILE_NEW, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = file.edit();
        for (int i = 0; i < NEW_CONSUME_KEYS.size(); i++) {
            // The key doubles as its value, because only its presence matters to InitNewKeys.
            e.putString(NEW_CONSUME_KEYS.get(i), NEW_CONSUME_KEYS.get(i));
        }
        e.commit();
    }

    public static String getKey(int id, Context context) {
        int code = Utilities.GetVersionCode(context);
        // Puts the code before the text: code 10 and resource text "x" give "10x".
        return code + context.getString(id);
    }

    public static String getKey(String id) {
        return VersionCode + id;
    }

    public static final String FILE_NEW = "file_new";

    public static List<String> NEW_KEYS;
    public static List<String> NEW_CONSUME_KEYS;

}
