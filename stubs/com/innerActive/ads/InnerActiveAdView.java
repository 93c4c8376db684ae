// Plain stand-in for the ad network's view: an empty View that keeps its refresh interval. It
// loads and shows no ads.
package com.innerActive.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class InnerActiveAdView extends View {

	private int refreshInterval;

	public InnerActiveAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshInterval(int seconds) {
		refreshInterval = seconds;
	}
}
