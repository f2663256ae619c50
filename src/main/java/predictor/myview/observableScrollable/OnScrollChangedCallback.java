/*
 * Receives the new x and y scroll offsets from ObservableScrollView.
 */
package predictor.myview.observableScrollable;

public interface OnScrollChangedCallback {
	void onScroll(int x, int y);
}
