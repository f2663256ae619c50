/*
 * Browses a pager of gods parsed from a decoded raw resource and lets the user bind the shown god
 * to a seat named by the intent's "witch" extra, or unbind it, through GfGodShare; either action
 * sets RESULT_OK and finishes. The name field doubles as a search box: the search button animates
 * it wider on a Handler, then typing jumps the pager to the first god whose keywords match, and
 * cancel animates it back. isSearch, current and the parallel lists godInfoList and data are
 * shared by the listeners. onCreate runs prepareData before init because the animations need the
 * handler and searchMaxWidth. The left and right seats require login and a consumed SKU before
 * binding.
 */
package predictor.ui.pray;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import predictor.money.SkuUtils;
import predictor.pray.GodInfo;
import predictor.pray.ParseGodList;
import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.CommonData;
import predictor.ui.ShareUtils;
import predictor.ui.TitleUtil;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.utilies.Translation;
import predictor.utilies.X;
import predictor.x.CommentUtil;
import predictor.x.DisplayUtil;
import predictor.x.MoneyUI;

public class AcGodIntroduce extends ActivityBase {

    private TextView tvGodIndtroduce;
    private EditText tvGodName;
    private ViewPager viewPager;
    /**
     * Image id stored for the seat; 0 means no god is bound and the pager starts at the first
     * page.
     */
    private int nowGodId = 0;
    /**
     * Index of the page in view, kept in step by onPageSelected and read by the cancel animation
     * and the bind/unbind actions.
     */
    private int current = 0;// 记录当前是第几项
    private MyPageAdapter myAdapter;
    private Button btnPleaseGod, btnCancelGod;
    private List<GodInfo> godInfoList;

    private ImageButton btnSearch;
    private Button      btnCancel;
    private Handler     handler;
    /**
     * Collapsed width of the name field, captured on the first search click and reused as the
     * shrink target.
     */
    private int         searchMinWidth;
    /**
     * Screen width minus a 20dp margin on each side; the widen animation stops once the field
     * passes it.
     */
    private int         searchMaxWidth;
    private int         screenWidth;
    private RelativeLayout rlGodSearch;
    /**
     * True only while the field is expanded; it gates searching in the watcher and stops page
     * changes from overwriting typed text.
     */
    private boolean        isSearch;
    private CommentUtil com;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_god_introduce);

        prepareData();
        init();

        TitleUtil.addNewBackBtn(this);
    }

    private void prepareData() {
        handler = new Handler();
        // 获得屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Example: on a 1080px screen with density 3, 20dp is 60px, so searchMaxWidth is 1080 -
        // 120 = 960.
        searchMaxWidth = screenWidth - DisplayUtil.dip2px(this, 20) * 2;
    }

    private void init() {
        // Views must be found and data generated before the adapter and listeners are wired; the
        // first god's text is written here and then replaced by toSpecificLocation.
        findView();
        generateData();
        myAdapter = new MyPageAdapter(this, data);
        viewPager.setAdapter(myAdapter);
        tvGodName.setText(godInfoList.get(0).name);
        tvGodIndtroduce.setText(godInfoList.get(0).introduce);
        toSpecificLocation();
        viewPagerEvent();
        pleaseGod();
        cancelGod();

        btnSearch.setOnClickListener(new SearchOnclick());
        btnCancel.setOnClickListener(new CancelClick());
        tvGodName.addTextChangedListener(new MyWatcher());
        setTvGodHint();

        ShareUtils.InitShareWithoutAd(R.id.rlParent, R.id.btnShare, R.id.adView,this);
    }

    private void setTvGodHint() {
        SpannableString ss = new SpannableString(getString(R.string.search_god_hint));
        // True makes 16 a dip size, applied over the whole hint so it keeps its size regardless of
        // the field's text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGodName.setHint(ss);
    }

    class MyWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String key = tvGodName.getEditableText().toString();
            // The empty text set by SearchOnclick and the name text set while not searching both
            // reach here but trigger no jump.
            if (isSearch && (key != null && !"".equals(key))) {
                toTarget(key);
            }
        }
    }

    class SearchOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
                // Only the first click records the width, so later clicks keep the original
                // collapsed size even if the field is still wide.
                searchMinWidth = searchMinWidth == 0 ? tvGodName.getWidth() : searchMinWidth;
                tvGodName.setText("");
                handler.removeMessages(0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Widens by 50px every 10ms, fading the search button by p, the fraction
                        // of the way from min to max. Example: min 300, max 960, width 630 gives
                        // p=0.5 and alpha 127. Search mode starts only after the width passes max.
                        if (tvGodName.getWidth() > searchMaxWidth) {
                            tvGodName.requestFocus();
                            tvGodName.setEnabled(true);
                            btnCancel.setVisibility(View.VISIBLE);
                            isSearch = true;
                        } else {
                            tvGodName.setWidth(tvGodName.getWidth() + 50);
                            float p = (tvGodName.getWidth() - searchMinWidth * 1.0f) / (searchMaxWidth - searchMinWidth);
                            if (p < 0) {
                                p = 0;
                            }
                            btnSearch.setAlpha((int) ((1.0f - p) * 255.0f));
                            tvGodName.invalidate();
                            btnSearch.invalidate();
                            handler.postDelayed(this, 10);
                        }

                    }
                }, 10);
            }
    }

    class CancelClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            HideInput();
            handler.removeMessages(0);
            btnCancel.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Mirror of the widen loop: shrinks 50px every 10ms, stopping within 10px of
                    // the collapsed width.
                    if (tvGodName.getWidth() <= searchMinWidth + 10) {
                        isSearch = false;
                        tvGodName.setGravity(Gravity.CENTER);
                        // Restores the name of the page in view. The pager jump is unanimated, and
                        // isSearch is cleared first, so the watcher does not search by the name and
                        // later page changes write the name again.
                        String name = godInfoList.get(current).name;
                        tvGodName.setText(CommonData.isTrandition() ? Translation.ToTradition(name) : name);
                        tvGodName.clearFocus();
                        tvGodName.setEnabled(false);
                        viewPager.setCurrentItem(current, false);
                    } else {
                        tvGodName.setWidth(tvGodName.getWidth() - 50);
                        float p = (tvGodName.getWidth() - searchMinWidth * 1.0f) / (searchMaxWidth - searchMinWidth);
                        if (p < 0) {
                            p = 0;
                        }
                        btnSearch.setAlpha((int) ((1.0f - p) * 255.0f));
                        tvGodName.invalidate();
                        btnSearch.invalidate();
                        handler.postDelayed(this, 10);
                    }

                }
            }, 10);

        }
    }

    private void HideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the name field's window token, so it hides the keyboard opened for that field.
        inputMethodManager.hideSoftInputFromWindow(tvGodName.getWindowToken(), 0);
    }

    private Animation getScalAnim() {
        ScaleAnimation scale = new ScaleAnimation(1f, 2f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);
        scale.setFillAfter(true);
        scale.setInterpolator(new DecelerateInterpolator());
        return scale;
    }

    private void toSpecificLocation() {
        // The seat key is read again in pleaseGod; both must agree on the same extra.
        String witch = getIntent().getStringExtra("witch");
        nowGodId = GfGodShare.getGfGod(this, witch);
        for (int i = 0; i < godInfoList.size(); i++) {
            GodInfo g = godInfoList.get(i);
            // With no stored god the loop exits at once and current stays 0; an id matching no god
            // also leaves current at 0.
            if (nowGodId == 0) {
                break;
            }
            if (g.image == nowGodId) {
                current = i;
                break;
            }
        }
        viewPager.setCurrentItem(current, true);
        String godName = godInfoList.get(current).name;
        String godIntroduce = godInfoList.get(current).introduce;
        if (CommonData.isTrandition()) {
            godName = Translation.ToTradition(godName);
            godIntroduce = Translation.ToTradition(godIntroduce);
        }
        tvGodName.setText(godName);
        tvGodIndtroduce.setText(godIntroduce);
        showPleaseOrCancel(godInfoList.get(current).image);
        showRightOrLeft();
    }

    private void findView() {
        viewPager = (ViewPager) findViewById(R.id.god_viewpager);
        tvGodName = (EditText) findViewById(R.id.tv_god_name);
        tvGodIndtroduce = (TextView) findViewById(R.id.tv_god_introduce);
        btnPleaseGod = (Button) findViewById(R.id.btn_please_god);
        btnCancelGod = (Button) findViewById(R.id.btn_cancel_god);
        btnSearch = (ImageButton) findViewById(R.id.btnSearch);
        rlGodSearch = (RelativeLayout) findViewById(R.id.rlGodSearch);
        btnCancel = (Button) findViewById(R.id.btnCancel);
    }

    /**
     * 页面跳转
     *
     * */
    private void toTarget(String key) {

        // Linear scan in list order, so the first god with a matching keyword wins; onPageSelected
        // then updates the introduction but leaves the typed name because isSearch is true.
        for (int i = 0; i < data.size(); i++) {
            List<String> keys = (List<String>) (data.get(i).get("keys"));
            if (keyContainWord(key, keys)) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }

    }

    private boolean keyContainWord(String key, List<String> list) {
        boolean isContain = false;
        for (int i = 0; i < list.size(); i++) {
            // Matches in either direction: a key "ma" matches keyword "mazu", and key "mazu hall"
            // matches it too. An empty keyword list never matches.
            if (key.contains(list.get(i)) || list.get(i).contains(key)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * One map per god in the same order as godInfoList, so a pager index addresses both; "keys"
     * must hold a List<String> for toTarget's cast.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    private List<Map<String, Object>> generateData() {
        // 根據列表产生数据
        godInfoList = (new ParseGodList(X.Decode(getResources().openRawResource(R.raw.god_list), this), this)).GetList();

        // Appends without clearing, so each extra call would add duplicate pages.
        for (GodInfo info : godInfoList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", info.name);
            map.put("keys", info.keywords);
            map.put("image", info.image);
            map.put("introduce", info.introduce);
            map.put("id", info.Id);
            data.add(map);
        }
        // Null during init because the adapter is built from this list afterwards.
        if (myAdapter != null)
            myAdapter.notifyDataSetChanged();
        return data;
    }

    private void viewPagerEvent() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                String name = godInfoList.get(position).name;
                // Leading full-width spaces indent the first line of the introduction.
                String introduce = "　　" + godInfoList.get(position).introduce;

                if (CommonData.isTrandition()) {
                    name = Translation.ToTradition(name);
                    introduce = Translation.ToTradition(introduce);
                }

                // Skipped while searching so the pager jump does not replace what the user is
                // typing.
                if (!isSearch) {
                    tvGodName.setText(name);
                }
                tvGodIndtroduce.setText(introduce);
                showPleaseOrCancel(godInfoList.get(current).image);
                showRightOrLeft();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showPleaseOrCancel(int imageId) {
        if (GfGodShare.isAdd(this, imageId)) {
            // INVISIBLE rather than GONE keeps both buttons' layout space while swapping them.
            btnPleaseGod.setVisibility(View.INVISIBLE);
            btnCancelGod.setVisibility(View.VISIBLE);
        } else {
            btnPleaseGod.setVisibility(View.VISIBLE);
            btnCancelGod.setVisibility(View.INVISIBLE);
        }
    }

    private void showRightOrLeft() {
        View btnViewRight = findViewById(R.id.btn_turn_page_right);
        View btnViewLeft = findViewById(R.id.btn_turn_page_left);
        // Example with five gods: at index 4 the right arrow is gone, at index 0 the left one is.
        btnViewRight.setVisibility(current + 1 >= godInfoList.size() ? View.GONE : View.VISIBLE);
        btnViewLeft.setVisibility(current <= 0 ? View.GONE : View.VISIBLE);
    }

    private void pleaseGod() {
        final String witch = getIntent().getStringExtra("witch");
        btnPleaseGod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seat key was read once when the listener was set and is reused for every
                // click.
                bindGodPic(witch);
            }
        });
    }

    private void cancelGod() {
        btnCancelGod.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unbingGodPic();
            }

        });
    }

    private void unbingGodPic() {
        int godImage = godInfoList.get(current).image;
        // Removes by image id alone; the seat key is not passed, and the screen closes straight
        // after.
        GfGodShare.removeGFGodByName(this, godImage);
        btnPleaseGod.setVisibility(View.VISIBLE);
        btnCancelGod.setVisibility(View.INVISIBLE);

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindGodPic(String witch) {
        // Reads the pager's own position, which onPageSelected keeps equal to current.
        int godImage = godInfoList.get(viewPager.getCurrentItem()).image;
        // A god already bound anywhere only shows a toast; nothing is paid or stored.
        if (GfGodShare.isAdd(this, godImage)) {
            Toast.makeText(AcGodIntroduce.this, getResources().getString(R.string.alredy_pray), Toast.LENGTH_SHORT).show();
        } else {
            TwoSidesPay(witch, godImage);
        }
    }

    // "god1","god2","god3"
    private void TwoSidesPay(String witch, int godImage) {
        // Prices are read up front but only shown in the payment toasts, as absolute values.
        int priceLeft = SkuUtils.GetPriceBySKU("three_god_left", this);
        int priceRight = SkuUtils.GetPriceBySKU("three_god_right", this);
        // The middle seat binds without login or payment.
        if ("god2".equals(witch)) {
            GfGodShare.setGFGod(this, witch, godImage);
            btnPleaseGod.setVisibility(View.INVISIBLE);
            btnCancelGod.setVisibility(View.VISIBLE);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else if (UserLocal.IsLogin(this)) {
            UserInfo userInfo = UserLocal.ReadUser(this);
            if ("god1".equals(witch)) {
                boolean isPayLeft = SkuUtils.IsConsume(userInfo.User, "three_god_left", AcGodIntroduce.this);
                // Unpaid: the toast names the price and side, and the password dialog gets an
                // OnpageEventImpl carrying the seat and image, so binding is left to that callback
                // instead of happening here.
                if (!isPayLeft) {
                    Toast.makeText(this, String.format(getResources().getString(R.string.pay_open_seat), Math.abs(priceLeft),"左边"),
                            Toast.LENGTH_SHORT).show();
                    MoneyUI.ShowInputPasswordDialog(userInfo.User, "three_god_left".toString(), new OnpageEventImpl(AcGodIntroduce.this, "god1", godImage), AcGodIntroduce.this);
                }else {
                        GfGodShare.setGFGod(this, "god1", godImage);
                        btnPleaseGod.setVisibility(View.INVISIBLE);
                        btnCancelGod.setVisibility(View.VISIBLE);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                }
            } else if ("god3".equals(witch)) {
                // Same flow as the left seat with the right-side SKU; a logged-in user with any
                // other seat key gets no action.
                boolean isPayRight = SkuUtils.IsConsume(userInfo.User, "three_god_right", AcGodIntroduce.this);
                if (!isPayRight) {
                    Toast.makeText(this, String.format(getResources().getString(R.string.pay_open_seat), Math.abs(priceRight),"右边"),
                            Toast.LENGTH_SHORT).show();
                    MoneyUI.ShowInputPasswordDialog(userInfo.User, "three_god_right".toString(), new OnpageEventImpl(AcGodIntroduce.this, "god3", godImage), AcGodIntroduce.this);
                }else {
                    GfGodShare.setGFGod(this, "god3", godImage);
                    btnPleaseGod.setVisibility(View.INVISIBLE);
                    btnCancelGod.setVisibility(View.VISIBLE);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else {
            // Paid seats without a logged-in user only open the login prompt.
            MoneyUI.ShowToLoginDialog(this);
        }
    }

    public void right(View view) {
        if (current + 1 > godInfoList.size()) {
            current = godInfoList.size() - 1;
        } else {
            current = current + 1;
        }
        // The pager's listener then sets current from the page actually shown and refreshes the
        // text and arrows.
        viewPager.setCurrentItem(current, true);
    }

    public void left(View view) {
        // Clamps at the first page, so a tap there re-selects index 0.
        if (current - 1 < 0) {
            current = 0;
        } else {
            current = current - 1;
        }
        viewPager.setCurrentItem(current, true);
    }

}
