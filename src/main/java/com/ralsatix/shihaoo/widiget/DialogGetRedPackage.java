/*
 * Shows the get-red-package layout as a full-screen dialog fragment without a title. onCreate
 * picks the style before any view exists. onCreateView then inflates the layout and passes it to
 * initViews, which looks up the layout's two text views.
 */
package com.ralsatix.shihaoo.widiget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsatix.shihaoo.R;

public class DialogGetRedPackage extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);  //无标题
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment adds the returned view to its own dialog
        // window.
        View view = inflater.inflate(R.layout.dialog_get_red_package,container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView textView1 = view.findViewById(R.id.textView1);
        TextView tvGetRedPackage = view.findViewById(R.id.tv_get_red_package);


    }
}
