/*
 * Stand-in for the ad service's AdView (the ad service is not rebuilt): a plain view that sits
 * in the layout. It loads and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads nothing: this stand-in shows no ads. */
	public void loadAd(AdRequest request) {
	}
}
