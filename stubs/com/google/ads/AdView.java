// Stand-in for the AdMob SDK's AdView, which no registry here serves: an empty banner view that
// a layout inflates; loadAd fetches nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /**
     * Only View reads the attributes here; the SDK's AdView also reads its ad size and unit id
     * from them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
