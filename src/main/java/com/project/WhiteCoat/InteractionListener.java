/*
 * Callback that reports a view together with an int position.
 */
package com.project.WhiteCoat;

import android.view.View;

public interface InteractionListener {
	public void onFragmentInteraction(View view, int position);
}
