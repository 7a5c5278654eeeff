// Stand-in for the ad SDK's banner view: it fetches nothing; once a request is loaded it shows a
// plain placeholder banner with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFBDBDBD);
        setTextColor(0xFF212121);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
