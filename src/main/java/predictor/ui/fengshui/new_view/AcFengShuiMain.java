/*
 * Shows a feng shui landing screen whose title image, banner and intro text depend on the "YEAR"
 * intent extra, and opens AcFengShuiRoom for either a home or an office layout. onCreate inflates
 * the layout, tints the status bar, then calls initView. initView binds the views, registers this
 * activity as their click listener and reads the year. onClick passes that same year on with an
 * isOffice flag, so the next screen shows the same year.
 */
package predictor.ui.fengshui.new_view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import predictor.ui.BaseActivity;
import predictor.ui.R;
import predictor.util.MyUtil;

public class AcFengShuiMain extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView tv_content;
    private ImageView img_office;
    private ImageView img_room;
    /**
     * Read from the launching intent in initView and may be null; onClick passes it on unchanged
     * to AcFengShuiRoom.
     */
    private String year;
    private ImageView iv_nav_title_fengshui;
    private ImageView iv_new_fengshui_main_office_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_feng_shui_main);
        setWindowStatusBarColor(Color.parseColor("#FF49999A"));
        // Must run after setContentView, because findViewById searches the inflated layout and
        // would return null before it.
        initView();
    }

    private void initView() {
        tv_content = findViewById(R.id.tv_content);
        img_office = findViewById(R.id.img_office);
        img_room = findViewById(R.id.img_room);
        img_back = findViewById(R.id.img_back);
        iv_nav_title_fengshui = findViewById(R.id.iv_nav_title_fengshui);
        iv_new_fengshui_main_office_banner = findViewById(R.id.iv_new_fengshui_main_office_banner);

        img_back.setOnClickListener(this);
        img_room.setOnClickListener(this);
        img_office.setOnClickListener(this);
        year = getIntent().getStringExtra("YEAR");
        // Only the exact string "2025" selects the newer images and text. A null or missing extra,
        // or any other value such as "2024", falls to the 2024 branch. Calling equals on the
        // literal keeps a null year from throwing.
        if ("2025".equals(year)) {
            iv_nav_title_fengshui.setImageResource(R.drawable.new_nav_title_fengshui);
            iv_new_fengshui_main_office_banner.setImageResource(R.drawable.new_fengshui_main_office_banner);
            tv_content.setText(MyUtil.TranslateChar("风水是我国历史悠久的一门玄术，现灵占推出玄空风水学功能，并结合 2025年（乙巳年）流年大运，给出今年最佳物品摆设。", context));
        } else {
            iv_nav_title_fengshui.setImageResource(R.drawable.nav_title_fengshui);
            iv_new_fengshui_main_office_banner.setImageResource(R.drawable.ord_fengshui_main_office_banner);
            tv_content.setText(MyUtil.TranslateChar("风水是我国历史悠久的一门玄术，现灵占推出玄空风水学功能，并结合 2024年（甲辰年）流年大运，给出今年最佳物品摆设。", context));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_room:
                Intent roomIntent = new Intent(this, AcFengShuiRoom.class);
                // The room and office cases open the same activity and differ only in this flag,
                // false here and true below.
                roomIntent.putExtra("isOffice", false);
                roomIntent.putExtra("YEAR", year);

                startActivity(roomIntent);

                break;
            case R.id.img_office:
                Intent officeIntent = new Intent(this, AcFengShuiRoom.class);
                officeIntent.putExtra("isOffice", true);
                officeIntent.putExtra("YEAR", year);

                startActivity(officeIntent);
                break;
        }
    }
}
