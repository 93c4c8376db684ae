/*
 * Runs on its own thread, started by the main menu, to find the menu's ad view, make it visible
 * and set its refresh interval to 60; any exception is printed and dropped.
 */
package com.zenlenix.psychocyclist.activities;

import android.view.View;

import com.innerActive.ads.InnerActiveAdView;
import com.zenlenix.psychocyclist.R;

class AdThread extends Thread {

	private MainMenu menu;

	private InnerActiveAdView iaView;

	AdThread(MainMenu m) {
		this.menu = m;
	}

	public void run() {

		try {
		
			iaView = (InnerActiveAdView) menu.findViewById(R.id.adView_MainMenu);
			iaView.setVisibility(View.VISIBLE);
			iaView.setRefreshInterval(60);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
