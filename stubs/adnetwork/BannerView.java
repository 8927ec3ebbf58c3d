/*
 * Stand-in for the ad network's banner view. The ad network itself is not part of this project
 * and is not rebuilt: this view only shows a solid bar with the word "Ad" where its banner goes.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

    public BannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
        setTextColor(Color.WHITE);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    /** Shows the placeholder banner. */
    public void loadAd() {
        setText("Ad");
    }
}
