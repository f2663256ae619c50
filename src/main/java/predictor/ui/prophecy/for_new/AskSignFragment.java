/*
 * One page of a temple pager. It shows the god at the given position, animates fire and smoke, and
 * runs a prayer that plays an animation and sound, then draws a random poem slip for that god into
 * a dialog. The position indexes both gods and godStrings, which must keep the same length and
 * order. A persisted isshow_sign flag blocks a second prayer until it is cleared. The flag is set
 * when a prayer starts and cleared when the result dialog is dismissed or the view is destroyed.
 * praySign may be called before the views are bound; it then defers itself to onViewCreated
 * through oppoVoice.
 */
package predictor.ui.prophecy.for_new;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import predictor.myview.MyDialog;
import predictor.ui.BaseFragment;
import predictor.ui.R;
import predictor.ui.decision.MyDecisionUtil;
import predictor.ui.prophecy.AcJieqianResult;
import predictor.ui.prophecy.MarkDatabaseUtil;
import predictor.ui.prophecy.MyMarkInfo;
import predictor.ui.prophecy.PoemView;
import predictor.ui.prophecy.ProphecyUtils;

public class AskSignFragment extends BaseFragment {

    private MediaPlayer mediaPlayer;

    @BindView(R.id.sign_fire_left)
    ImageView signFireLeft;
    @BindView(R.id.sign_fire_right)
    ImageView signFireRight;
    @BindView(R.id.sign_img_god)
    ImageView signImgGod;
    @BindView(R.id.sign_img_pray)
    ImageView signImgPray;
    @BindView(R.id.img_lucky_sign)
    ImageView img_lucky_sign;
    @BindView(R.id.sign_img_smoke1)
    ImageView signImgSmoke1;
    @BindView(R.id.sign_img_smoke2)
    ImageView signImgSmoke2;
    @BindView(R.id.sign_img_smoke3)
    ImageView signImgSmoke3;
    @BindView(R.id.sign_text_god_name)
    TextView signTextGodName;

    /**
     * Index into gods and godStrings, read from the arguments in onCreate; it stays 0 when no
     * arguments were set.
     */
    private int position;

    private int[] gods = new int[]{
            R.drawable.qiuqian_god_gy,
            R.drawable.qiuqian_god_gg,
            R.drawable.qiuqian_god_hdx,
            R.drawable.qiuqian_god_mz,
            R.drawable.qiuqian_god_yl,
            R.drawable.qiuqian_god_zg,
            R.drawable.qiuqian_god_lz,
            R.drawable.qiuqian_god_cg,
            R.drawable.qiuqian_god_kz,
            R.drawable.qiuqian_god_cs,
            R.drawable.qiuqian_god_tdg
    };
    /**
     * Keys that parallel gods. Each key builds the temple-name string id and the god extra for the
     * result screen. Upper-cased, it also gives the database type for poem slips and lucky signs.
     */
    private String[] godStrings = new String[]{"gy", "gg", "hdx", "mz", "yl", "zg", "lz", "cg", "kz", "cs", "tdg"};
    private MyDialog dialog;
    private PoemView poemView;

    /**
     * Keeping the index in the arguments bundle lets it survive fragment re-creation; onCreate
     * reads it back.
     */
    public static AskSignFragment newInstance(int position) {
        AskSignFragment fragment = new AskSignFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ask_sign_fragment_view, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewSet needs the views bound in onCreateView, so it runs here, before any deferred
        // prayer that would use the dialog it builds.
        ViewSet();

        if (oppoVoice) {
            oppoVoice = false;
            praySign();
        }
    }

    private void ViewSet() {
        signImgGod.setImageResource(gods[position]);
        // The string id is looked up by name, e.g. position 0 gives prophecy_gy_temple.
        signTextGodName.setText(getResources()
                .getIdentifier("prophecy_" + godStrings[position] + "_temple", "string", context.getPackageName()));

        fireanim();
        smokeAnim();

        dialog = new MyDialog(mActivity);
        // Dismissing the result dialog ends the prayer. The flag is cleared and the pray button is
        // re-enabled with its static background.
        dialog.setOndismisListner(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyDecisionUtil.getInstance(mActivity).put("isshow_sign", "false");
                signImgPray.setEnabled(true);
                signImgPray.setBackgroundResource(R.drawable.sign_1);
            }
        });

        poemView = new PoemView(mActivity);
        // The interpretation action opens AcJieqianResult with the slip, the source tag sign and
        // the god key. It then dismisses the dialog, which runs the reset above.
        poemView.setOnClickJeiqianListner(new PoemView.OnclickJieqianListner() {
            @Override
            public void clickJieqian(MyMarkInfo info) {
                Intent i = new Intent(mActivity, AcJieqianResult.class);
                i.putExtra("markInfo", info);
                i.putExtra("from", "sign");
                i.putExtra("god", godStrings[position]);
                startActivity(i);
                dialog.dismiss();
            }

            @Override
            public void onDissmiss() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flag so a prayer cut short by leaving the page does not block later prayers.
        MyDecisionUtil.getInstance(mActivity).put("isshow_sign", "false");
    }

    @OnClick({R.id.img_lucky_sign, R.id.sign_img_pray, R.id.sign_img_beijiao, R.id.sign_img_god})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sign_img_pray:
                // The analytics call sits in its own try, so an error there cannot stop praySign
                // from running.
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("god_name", signTextGodName.getText().toString());
                    MobclickAgent.onEvent(getContext(), "prophecy_sign_event", hashMap);
                } catch (Exception ignored) {

                }
                praySign();
                break;
            case R.id.sign_img_beijiao:
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("god_name", signTextGodName.getText().toString());
                    MobclickAgent.onEvent(getContext(), "prophecy_shengbei_event", hashMap);
                } catch (Exception ignored) {

                }
                startActivity(new Intent(mActivity, BeiJiaoActivity.class));
                break;
            case R.id.sign_img_god:
                // This local dialog shadows the result dialog field, and the callback's position
                // shadows the field too. Choosing a god moves the activity's ViewPager to that
                // page with smooth scrolling.
                GodListDialog dialog = GodListDialog.newInstance(position);
                dialog.setOnClicked(new GodListDialog.onGodClickInterface() {
                    @Override
                    public void setClicked(int position) {
                        dialog.dismiss();
                        ((ViewPager) mActivity.findViewById(R.id.ask_sign_vp)).setCurrentItem(position, true);
                    }
                });
                dialog.show(mActivity);
                break;
            case R.id.img_lucky_sign:
                Intent i = new Intent(mActivity, AcLuckySign.class);
                // The key is upper-cased, e.g. gy becomes GY.
                i.putExtra("godType", godStrings[position].toUpperCase());
                startActivity(i);
                break;
        }
    }

    /**
     * 判断声音开关是否开启
     */
    public boolean ReadVolume() {
        SharedPreferences sp = mActivity.getSharedPreferences("file_temple", Context.MODE_PRIVATE);
        // A missing value defaults to on, so sound plays unless the preference holds some other
        // string.
        return sp.getString("key_volume", "on").equals("on") ? true : false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key event unconsumed.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Set when praySign is called before the views are bound; praySign is then run from onViewCreated.
     */
    private boolean oppoVoice;

    public void praySign() {
        if (signImgPray == null) {
            oppoVoice = true;
            return;
        }
        // The persisted flag stops a second prayer while one is animating or its result is on
        // screen. The button is disabled after the check, so only the page that prays waits for
        // its dialog to be dismissed.
        if (MyDecisionUtil.getInstance(mActivity).get("isshow_sign", "false").equals("true"))
            return;
        signImgPray.setEnabled(false);
        MyDecisionUtil.getInstance(mActivity).put("isshow_sign", "true");
        signImgPray.setBackgroundResource(R.drawable.sign_gif);
        // The drawable set just above is a frame animation, so the cast holds; its frame durations
        // fix when the result appears.
        final AnimationDrawable anim = (AnimationDrawable) signImgPray.getBackground();
        anim.start();

        if (ReadVolume()) {
            // Releases any player left from an earlier prayer before the looping first sound is
            // created.
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(mActivity,
                    R.raw.mark_sound_1);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }

        // Sums every frame duration, e.g. 10 frames of 100 ms give 1000 ms, so the result appears
        // as one pass of the animation ends.
        int d = 0;
        for (int i = 0; i < anim.getNumberOfFrames(); i++) {
            d += anim.getDuration(i);
        }
        // The Handler binds to the calling thread's looper, here the UI thread, so the callback
        // can touch views. Any exception inside it is printed rather than thrown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    anim.stop();

                    // Stops and releases the looping first sound before the one-shot second sound
                    // starts.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    if (ReadVolume()) {
                        mediaPlayer = MediaPlayer.create(mActivity,
                                R.raw.mark_sound_2);
                        mediaPlayer.setLooping(false);
                        mediaPlayer.start();
                    }

                    ProphecyUtils.savePrayTabStates();

                    ShowResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, d);
    }

    private void ShowResult() {
        // A random slip is drawn from those stored for the god's upper-cased key. Nothing is shown
        // when the list or the chosen entry is null.
        List<MyMarkInfo> markInfos = MarkDatabaseUtil.getMarkInfos(mActivity,godStrings[position].toUpperCase());
        Random random = new Random();
        if (markInfos != null) {
            MyMarkInfo markInfo = markInfos.get(random.nextInt(markInfos.size()));
            if (markInfo != null) {
                poemView.setData(markInfo);
                dialog.setContentView(poemView);
                dialog.show();
            }
        }
    }

    /**
     * 火焰
     */
    private void fireanim() {
        signFireLeft.setBackgroundResource(R.anim.fire_gif);
        signFireRight.setBackgroundResource(R.anim.fire_gif);
        // Both casts hold only because the resource set just above is a frame animation.
        AnimationDrawable animFireLeft = (AnimationDrawable) signFireLeft.getBackground();
        AnimationDrawable animFireRight = (AnimationDrawable) signFireRight.getBackground();
        animFireLeft.start();
        animFireRight.start();
    }

    /**
     * 檀香烟雾
     */
    private void smokeAnim() {
        signImgSmoke1.setBackgroundResource(R.drawable.smoke_anim);
        signImgSmoke2.setBackgroundResource(R.drawable.smoke_anim);
        signImgSmoke3.setBackgroundResource(R.drawable.smoke_anim);
        // All three smoke views share one animation resource and start together.
        AnimationDrawable smoke1 = (AnimationDrawable) signImgSmoke1.getBackground();
        AnimationDrawable smoke2 = (AnimationDrawable) signImgSmoke2.getBackground();
        AnimationDrawable smoke3 = (AnimationDrawable) signImgSmoke3.getBackground();
        smoke1.start();
        smoke2.start();
        smoke3.start();
    }
}
