/*
 * A full-screen red-package dialog. It loads the current user's avatar and passes an order id to a
 * caller-supplied listener when the open image is tapped. Callers register the listener with
 * setonOnClickListener and set the id with updateOrderId. The click handler reads orderId at tap
 * time, so an id updated after the dialog is shown is still the one delivered.
 */
package com.ralsatix.shihaoo.widiget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralsatix.shihaoo.MyApplication;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.UserUtils;

import org.jetbrains.annotations.NotNull;

public class DialogRedPackage extends DialogFragment {

    private OnClickListener mClick;
    private String orderId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_red_package,container, false);
        initViews(view);
        return view;
    }

    /**
     * Reads the avatar URL from the user store on every view creation, so a changed avatar shows
     * the next time the dialog opens.
     */
    private void initViews(View view) {

        // 获取用户数据
        String avatar = UserUtils.getInstance(MyApplication.getContext()).getUserEntity().getAvatar();
        ImageView ivImg = view.findViewById(R.id.iv_img);
        // With no host activity, the method returns before the image load and before the open
        // button gets its click handler. In that case, tapping it does nothing.
        if (getActivity() ==null){
            return;
        }
        // Glide is bound to the activity, so the load follows that activity's lifecycle.
        Glide.with(getActivity()).asBitmap().load(avatar).into(ivImg);
        ImageView ivOpen = view.findViewById(R.id.iv_red_open);

        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // mClick must have been set before the tap. orderId is whatever updateOrderId last
               // stored, or null if it was never called.
               mClick.onClick(orderId);
            }
        });



    }

    /**
     * Replaces any listener set earlier. Only one listener is held.
     */
    public void setonOnClickListener(OnClickListener mClick) {
       this.mClick = mClick;
    }

    /**
     * Callback that receives the order id when the red package is opened.
     */
    public interface OnClickListener{
        void onClick(String orderId);
    }


    public void updateOrderId(@NotNull String orderId) {
        this.orderId = orderId;
    }
}
