/*
 * Makes NumberPicker values 0..n-1 index a list of strings. setData must run before a value change
 * fires, since the listener looks the text up in data.
 */
package predictor.ui.calender;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 文字滚轮：显示一组文字，滚动选定后回调所选文字；setSelected只改选中项，不回调
 */
public class MyNumberPicker extends NumberPicker {
	private List<String> data;

	public interface MyOnselectListner {
		void onSelect(String text);
	}

	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Blocking descendant focus keeps the inner edit field from taking focus on tap. Wrapping
		// is off, so the last item does not roll over to the first.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setWrapSelectorWheel(false);
	}

	public void setData(List<String> data) {
		this.data = data;
		// Clearing the displayed values before changing the range keeps the old array from being
		// matched against a new max. An empty list sets max to -1.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(data.size() - 1);
		setDisplayedValues(data.toArray(new String[data.size()]));
	}

	public void setSelected(int index) {
		setValue(index);
	}

	public void setMyOnSelectListener(final MyOnselectListner listener) {
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// newVal is the index into data that setData established.
				listener.onSelect(data.get(newVal));
			}
		});
	}
}
