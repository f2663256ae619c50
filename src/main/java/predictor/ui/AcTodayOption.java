/*
 * Edits the push settings in the file_today_push preferences through a checkbox for whether to
 * push and a single-choice list of times. Each change is committed at once, so the stored values
 * match what the screen shows.
 */
package predictor.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.Arrays;

import predictor.tw.ui.R;

/**
 * 今日运势推送的开关与时间，TodayService按此推送
 */
public class AcTodayOption extends ActivityBase {
	// 每项以两位数的小时开头
	public static final String[] pushTime = { "08:00", "09:00", "10:00", "12:00", "18:00", "20:00", "22:00" };

	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_today_option);
		pref = getSharedPreferences("file_today_push", MODE_PRIVATE);

		CheckBox cbPush = (CheckBox) findViewById(R.id.cbPush);
		// Pushing is on until the user turns it off.
		cbPush.setChecked(pref.getBoolean("key_today_ispush", true));
		cbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				pref.edit().putBoolean("key_today_ispush", isChecked).commit();
			}
		});

		ListView lvTime = (ListView) findViewById(R.id.lvTime);
		lvTime.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, pushTime));
		lvTime.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The stored value is the time string itself, so its row is found by text; with nothing
		// stored, the first time, 08:00, is checked.
		lvTime.setItemChecked(Arrays.asList(pushTime).indexOf(pref.getString("key_today_push_time", pushTime[0])), true);
		lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the chosen string, not its position, so reordering pushTime keeps earlier
				// choices.
				pref.edit().putString("key_today_push_time", pushTime[position]).commit();
			}
		});
	}
}
