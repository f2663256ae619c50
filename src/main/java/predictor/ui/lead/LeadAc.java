/*
 * Shows a guide built from two stacked BGABanner views, a background and a foreground, each loaded
 * with four local drawables. Clicking the enter button on the foreground banner opens AcMain.
 * onCreate runs initView, setListener and processLogic in that order, because the last two need
 * the banners that initView finds. It also stores "1" under the key show240 through
 * MyDecisionUtil.
 */
package predictor.ui.lead;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import predictor.ui.AcMain;
import predictor.ui.BaseActivity;
import predictor.ui.R;
import predictor.ui.decision.MyDecisionUtil;

public class LeadAc extends BaseActivity {

    private BGABanner mBackgroundBanner;
    private BGABanner mForegroundBanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        processLogic();
        MyDecisionUtil.getInstance(this).put("show240","1");
    }


    private void initView() {
        setContentView(R.layout.ac_lead_fragment_first);
        mBackgroundBanner = (BGABanner) findViewById(R.id.banner_guide_background);
        mForegroundBanner = (BGABanner) findViewById(R.id.banner_guide_foreground);
    }

    private void setListener() {
        // The 0 passed as the skip view id means only the enter button is registered. Calling
        // finish after starting AcMain keeps the guide out of the back stack.
        mForegroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, 0, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {

                Intent intent=new Intent(LeadAc.this, AcMain.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void processLogic() {
        // The four numbers are the maximum width and height, then the minimum width and height,
        // that BGABanner uses when decoding the local drawables.
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);
        // 设置数据源
        mBackgroundBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.drawable.lead_bac_large_1, R.drawable.lead_bac_large_2, R.drawable.lead_bac_large_3,
                R.drawable.lead_bac_large_4);

        // Both banners get the same image count, four each, so their pages line up as the
        // foreground is swiped.
        mForegroundBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.drawable.lead_forget_large_1, R.drawable.lead_forget_large_2, R.drawable.lead_forget_large_3,
                R.drawable.lead_forget_large_4);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mBackgroundBanner.setBackgroundResource(android.R.color.white);
    }
}
