/*
 * A settings preference whose row is the fixed admob_preference layout instead of the standard
 * preference view.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TMSAppsAdmobPreference extends Preference {

	public TMSAppsAdmobPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		// Because no parent is passed, the inflated root is created without attaching to or taking
		// layout parameters from the preference list.
		return li.inflate(R.layout.admob_preference, null);
	}

}
