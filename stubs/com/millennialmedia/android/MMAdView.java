/*
 * Stand-in for the Millennial Media SDK's banner view (the ad service cannot be had here): a solid
 * orange bar; getAd fills it with "Ad", the apid and the size in dip and reports requestCompleted;
 * a tap reports onSingleTap. Events come later, on the UI thread.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.Placeholders;

public class MMAdView extends LinearLayout implements MMAd {
	private final TextView m_label;
	private RequestListener m_listener = null;
	private String m_apid = null;
	private int m_widthDip = 0;
	private int m_heightDip = 0;

	public MMAdView(Context context) {
		super(context);
		m_label = Placeholders.bar(new TextView(context), 0xFFE65100);
		addView(m_label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Placeholders.later(new Runnable() {
					public void run() {
						m_listener.onSingleTap(MMAdView.this);
					}
				});
			}
		});
	}

	public void setListener(RequestListener listener) {
		m_listener = listener;
	}

	public void setTransitionType(int transitionType) {
		setLayoutTransition(null);
	}

	public void setApid(String apid) {
		m_apid = apid;
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setWidth(int widthDip) {
		m_widthDip = widthDip;
	}

	public void setHeight(int heightDip) {
		m_heightDip = heightDip;
	}

	public void getAd() {
		Placeholders.later(new Runnable() {
			public void run() {
				m_label.setText("Ad " + m_apid + " " + m_widthDip + "x" + m_heightDip);
				m_listener.requestCompleted(MMAdView.this);
			}
		});
	}
}
