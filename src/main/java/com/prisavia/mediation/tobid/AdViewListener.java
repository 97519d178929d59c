package com.prisavia.mediation.tobid;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.ArrayList;
import java.util.List;

/**
 * The self-render of a WindMill native ad: picks the tobid layout for the ad's pattern, fills title, description and
 * call to action, binds images or media, and hands the clickable views to the ad.
 */
public class AdViewListener implements WMNativeAdRender<View> {

    @Override
    public View createView(Context context, int adPatternType) {
        int layout;
        if (adPatternType == 4) {
            layout = R.layout.tobid_native_ad_draw_item;
        } else if (adPatternType == 2) {
            layout = R.layout.tobid_native_ad_item_small;
        } else {
            layout = R.layout.tobid_native_ad_item_normal;
        }
        return LayoutInflater.from(context).inflate(layout, null);
    }

    @Override
    public void renderAdView(View view, WMNativeAdData adData) {
        Context context = view.getContext();
        TextView title = view.findViewById(R.id.text_title);
        TextView desc = view.findViewById(R.id.text_desc);
        Button cta = view.findViewById(R.id.btn_cta);
        if (title != null) title.setText(adData.getTitle());
        if (desc != null) desc.setText(adData.getDesc());
        if (cta != null) {
            String text = adData.getCTAText();
            cta.setText(TextUtils.isEmpty(text) ? "" : text);
        }
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        clickViews.add(view);
        if (cta != null) creativeViews.add(cta);
        ViewGroup media = view.findViewById(R.id.media_layout);
        if (adData.getAdPatternType() == 4 && media != null) {
            adData.bindMediaView(context, media);
        } else {
            List<ImageView> images = new ArrayList<>();
            for (int id : new int[]{R.id.img_poster, R.id.img_1, R.id.img_2, R.id.img_3}) {
                ImageView image = view.findViewById(id);
                if (image != null) images.add(image);
            }
            adData.bindImageViews(context, images, 0);
        }
        ImageView logo = view.findViewById(R.id.img_logo);
        if (logo != null && adData.getAdLogo() != null) logo.setImageBitmap(adData.getAdLogo());
        adData.bindViewForInteraction(context, view, clickViews, creativeViews, view.findViewById(R.id.iv_dislike));
    }
}
