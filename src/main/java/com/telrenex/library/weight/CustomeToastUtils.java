/*
 * Shows a short toast, centred on screen, whose view is inflated from the toast layout using
 * BaseApplication's context; each call builds a new Toast.
 */
package com.telrenex.library.weight;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.telrenex.library.BaseApplication;
import com.ralsatix.seller.library.R;

public class CustomeToastUtils  {

	public void showCustomToast() {

		Toast myToast = new Toast(BaseApplication.getContext());
		LayoutInflater inflater = LayoutInflater.from(BaseApplication.getContext());
		View vi = inflater.inflate(R.layout.toast, null);
		myToast.setView(vi);
		myToast.setDuration(Toast.LENGTH_SHORT);
		myToast.setGravity(Gravity.CENTER, 0, 0);
		myToast.show();
	}

}
