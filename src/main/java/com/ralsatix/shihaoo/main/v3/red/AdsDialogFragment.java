/*
 * Shows an ad image in a full-screen, title-less dialog. Tapping the image opens VipWebActivity on
 * a VIP page whose URL carries the current user's access token, then closes the dialog.
 */
package com.ralsatix.shihaoo.main.v3.red;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrenex.library.BaseApplication;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.UserUtils;

public class AdsDialogFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dialog_ads_fragment,container,false);
        ImageView ivImg=view.findViewById(R.id.iv_img);
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpVipActivity();
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, for the no-title
        // full-screen style to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    private void jumpVipActivity(){
        // The access token is concatenated as the value of query parameter i.
        String url= "https://h5app.vipshop.example/pages/getVip.html?i="+ UserUtils.getInstance(BaseApplication.getContext()).getAccessToken();
        Intent intent = new Intent(getActivity(), VipWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("getVip",true);
        startActivity(intent);
        // The dialog is dismissed after the activity starts, so it is gone when the user comes
        // back.
        dismiss();
    }
}
