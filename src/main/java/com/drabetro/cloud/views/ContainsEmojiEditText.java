/*
 * EditText that rolls back a change when the new text contains emoji and
 * ActivityUtils.isOpenChangYan is true. beforeTextChanged saves the current text and cursor end.
 * onTextChanged checks any change that adds two or more characters. On a rejection it shows a
 * toast, restores the saved text and puts the cursor at the end. The shared ignoreChange flag
 * keeps the callbacks fired by that restore from taking a new snapshot or checking again.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.EmojiUtils;
import com.drabetro.jnxw.R;

public class ContainsEmojiEditText extends EditText {
    /**
     * Text as it was just before the latest change that was not ignored; it is what a rejected
     * change is restored to.
     */
    private String lastText;
    private boolean ignoreChange;
    /**
     * Cursor end captured together with lastText.
     */
    private int selectionPosition;
    private Context context;

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        initTextWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTextWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTextWatcher();
    }

    private void initTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!ignoreChange) {
                    // An emoji is usually a UTF-16 surrogate pair, so changes of one character are
                    // not checked. containsEmoji is given the whole text, not only the inserted
                    // part.
                    if (count >= 2) {
                        // Checks only when the cursor end saved before the change still lies
                        // inside the new text.
                        if (selectionPosition <= s.length() - 1
                                && EmojiUtils.containsEmoji(s.toString()) && ActivityUtils.isOpenChangYan(context)) {

                            // Set before setText so that the watcher calls triggered by restoring
                            // lastText neither take a new snapshot nor re-check. The flag is
                            // cleared once the rollback is done.
                            ignoreChange = true;
                            Toast.makeText(context, context.getString(R.string.input_emoticons_not_supported), Toast.LENGTH_SHORT).show();
                            setText(lastText);
                            // The cursor is moved to the end of the restored text.
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                            ignoreChange = false;
                        }
                    } else {
                        ignoreChange = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (!ignoreChange) {
                    // Snapshot taken before every change that is not ignored, so it always holds
                    // the text as it was just before the current edit.
                    selectionPosition = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
