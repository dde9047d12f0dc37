/*
 * Registers itself on every field when it is built and recomputes the target view's enabled state
 * after each edit. Until a target is set, edits change nothing.
 */
package com.telrenex.library.tool;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Keeps a view (usually the submit button) enabled only while every watched field has text.
 */
public class TextWatcherUtils implements TextWatcher {

    private final EditText[] editTexts;
    private View watcherView;

    /**
     * If no fields are passed, the loop in update finds nothing empty, so the target view is
     * enabled.
     */
    public TextWatcherUtils(EditText... editTexts) {
        this.editTexts = editTexts;
        for (EditText et : editTexts) {
            et.addTextChangedListener(this);
        }
    }

    /**
     * Applies the state at once. A button set after the fields were prefilled then gets the right
     * state without waiting for an edit.
     */
    public void setOnWatcherView(View view) {
        this.watcherView = view;
        update();
    }

    private void update() {
        if (watcherView == null) return;
        boolean allFilled = true;
        for (EditText et : editTexts) {
            // Whitespace-only text counts as empty, so a field holding "  " keeps the view
            // disabled.
            if (et.getText().toString().trim().isEmpty()) {
                allFilled = false;
                break;
            }
        }
        watcherView.setEnabled(allFilled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }
}
