/*
 * A panel for picking or typing a tag: a grid lists the tags stored by PreferenceMarkHistory,
 * tapping one copies it into the text field and marks it selected, and the last cell clears the
 * field for free input. The OK and Cancel buttons forward to an OnButtonListner set by the host,
 * and OK passes whatever text the field holds. A hint row with a login link is shown or hidden by
 * login state each time the window visibility changes.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import predictor.tw.ui.R;
import predictor.ui.AcUserLogin;
import predictor.user.UserLocal;

/**
 * 选择标签的自定义view
 * 
 */
public class MarkTagInputView extends LinearLayout implements View.OnClickListener {

	private Button btnOk, btnCancel;
	private EditText edTag;
	private GridView gvTagList;
	private OnButtonListner onButtonListner;

	/**
	 * The same list backs the grid adapter, and its last entry is the one getTags appends for
	 * custom input.
	 */
	private List<String> tags;

	private LinearLayout llHintUpload;
	private TextView tvToLogin;

	public MarkTagInputView(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.mark_tag_input_view, this);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		edTag = (EditText) findViewById(R.id.edTag);
		gvTagList = (GridView) findViewById(R.id.gvTagList);
		llHintUpload = (LinearLayout) findViewById(R.id.llHintUpload);
		tvToLogin = (TextView) findViewById(R.id.tvToLogin);
		tags = getData();
		gvTagList.setAdapter(new TagAdapter(tags));
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// getTags always appends one entry, so the list is never empty and index 0 exists; the
		// field starts with the first stored tag.
		edTag.setText(tags.get(0));
		tvToLogin.setOnClickListener(this);
	}

	/**
	 * Login is checked again on each visibility change, so after returning from the login screen
	 * opened by tvToLogin the upload hint disappears without rebuilding the view.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (UserLocal.IsLogin(getContext())) {
			llHintUpload.setVisibility(GONE);
		} else {
			llHintUpload.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			if (onButtonListner != null) {
				onButtonListner.clickCancel();
			}
			break;
		case R.id.btnOk:
			if (onButtonListner != null) {
				// The text is passed as typed; empty input is not filtered here.
				onButtonListner.clickOk(edTag.getEditableText().toString());
			}
			break;
		case R.id.tvToLogin:
			getContext().startActivity(
					new Intent(getContext(), AcUserLogin.class));
			break;
		}
	}

	public void setOnButtonListner(OnButtonListner onButtonListner) {
		this.onButtonListner = onButtonListner;
	}

	public interface OnButtonListner {
		void clickCancel();

		void clickOk(String tag);
	}

	class TagAdapter extends BaseAdapter {
		private List<String> data;

		public TagAdapter(List<String> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(MarkTagInputView.this
						.getContext()).inflate(R.layout.mark_tag_item, null);
				holder.btnTag = (Button) convertView.findViewById(R.id.btnTag);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.btnTag.setText(data.get(position));
			// A recycled cell shows another tag, so it drops the selection it had.
			holder.btnTag.setSelected(false);
			// The last position is the custom entry: it clears the field and focuses it instead of
			// copying its own label.
			if (position == getCount() - 1) {
				holder.btnTag.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						edTag.setText("");
						edTag.requestFocus();
					}
				});
			} else {
				holder.btnTag.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the child views currently attached to the grid are reset.
						int count = parent.getChildCount();
						for (int i = 0; i < count; i++) {
							parent.getChildAt(i)
									.findViewById(R.id.btnTag)
									.setSelected(false);
						}
						// Because the other attached cells are deselected first, at most one
						// visible tag appears selected.
						v.setSelected(true);
						edTag.setText(((Button) v).getText());
					}
				});
			}
			return convertView;
		}

	}

	static class Holder {
		Button btnTag;
	}

	private List<String> getData() {
		return PreferenceMarkHistory.getTags(getContext());
	}
}
