/*
 * Builds and fills one banner page. createView makes a full-stretch ImageView and keeps the
 * context. UpdateUI later loads the banner image into that view and wires a click that opens a
 * screen chosen by the banner's gotourl. UpdateUI uses the stored imageView, so createView must
 * run first.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BabyVaccineSheduleActivity;
import com.pelvevia.baby.activity.CheckSheduleActivity;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.model.BannerInfo;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class NetworkImageHolderView implements CBPageAdapter.Holder<BannerInfo>{
    /**
     * Set in createView and read by UpdateUI, which fails with a null view if called before
     * createView.
     */
    private ImageView imageView;
    private Context context;
    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        this.context = context;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(final String bannerEvent, final Context context, int position, final BannerInfo banner) {
        // Sets a placeholder drawable first, because ImageLoader loads the URL asynchronously and
        // the view would otherwise keep its previous image until the load finishes.
        imageView.setImageResource(R.drawable.iv_default_chang);
        ImageLoader.getInstance().displayImage(banner.getImgurl(),imageView);
        // setOnClickListener replaces any earlier listener, so a click always acts on the banner
        // most recently passed to UpdateUI.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null or empty gotourl makes the click do nothing.
                if (banner.getGotourl() != null
                        && banner.getGotourl().length() > 0) {
                    YzLog.e("url", banner.getShareurl());
                    // The exact values "chanjian" and "yimiao" open fixed in-app screens; any
                    // other non-empty value is passed as the strurl extra to WebViewUtilActivity.
                    if ("chanjian".equals(banner.getGotourl())) {
                        Intent in1 = new Intent(context, CheckSheduleActivity.class);
                        context.startActivity(in1);
                    } else if ("yimiao".equals(banner.getGotourl())) {
                        Intent in1 = new Intent(context, BabyVaccineSheduleActivity.class);
                        context.startActivity(in1);
                    }else{
                        Intent in = new Intent(context,
                                WebViewUtilActivity.class);
                        // getIsshare() must be non-null here, since length() is called on it; the
                        // share extras and isshowtitleright=Y are added only when it equals "1".
                        if (banner.getIsshare().length() > 0
                                && banner.getIsshare().equals("1")) {
                            in.putExtra("isshowtitleright", "Y");
                            in.putExtra("shareurl",
                                    banner.getShareurl());
                            in.putExtra("shareimg",
                                    banner.getShareimg());
                            in.putExtra("sharetitle",
                                    banner.getSharetitle());
                            in.putExtra("sharecontent",
                                    banner.getSharecontent());
                        }
                        in.putExtra("title", banner.getTitle());
                        in.putExtra("strurl", banner.getGotourl());
                        //友盟统计
                        MobclickAgent.onEvent(context, bannerEvent, banner.getTitle());
                        context.startActivity(in);
                    }
                }
            }
        });
    }
}
