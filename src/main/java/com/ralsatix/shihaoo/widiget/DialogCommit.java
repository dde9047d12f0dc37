/*
 * A full-screen dialog without a title that shows a reward amount and a "comment for more" amount.
 * show stores both strings and then shows the fragment, but its views exist only once onCreateView
 * runs. If the views are already built, show writes the texts at once. Otherwise initViews writes
 * them when the view is created. Tapping the commit text dismisses the dialog.
 */
package com.ralsatix.shihaoo.widiget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsatix.shihaoo.R;

public class DialogCommit extends DialogFragment {

    private TextView tvMoney;
    private TextView tvCommitMoney;

    // 显示前传入的金额，视图创建后再填入
    private String commit;
    private String money;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);  //无标题
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment,container, false);
        initViews(view);
        return view;
    }

    /**
     * Runs on each view creation. It caches the two text views that updateTexts writes to.
     */
    private void initViews(View view) {
        tvMoney = view.findViewById(R.id.tv_money);
        tvCommitMoney = view.findViewById(R.id.tv_commit_money);
        tvCommitMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismiss();
            }
        });
        // The texts are filled only once show has supplied at least one amount. Before that, the
        // layout's own texts stay visible.
        if (money != null || commit != null) {
            updateTexts();
        }
    }


    /**
     * super.show commits the fragment transaction, and the view is built later. That is why the
     * fields are set first and the texts are only updated here when tvMoney shows a view already
     * exists.
     */
    public void show(FragmentManager sActivityManager, String sDialog, String commit, String money) {
        this.commit = commit;
        this.money = money;
        super.show(sActivityManager,sDialog);
        if (tvMoney != null) {
            updateTexts();
        }
    }

    /**
     * Example: money "5" and commit "2" give "恭喜您获得5元" and "评论再领2元". A string still null appears
     * as "null" through Java string concatenation.
     */
    private void updateTexts() {
        tvMoney.setText("恭喜您获得"+money+"元");
        tvCommitMoney.setText("评论再领"+commit+"元");
    }
}
