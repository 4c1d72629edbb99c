/*
 * Keeps a single leading "@name " mention in an EditText. setAtText writes the mention and stores
 * the name and an extra value in view tags. The listeners from init keep the text, the highlight
 * and those tags consistent: the watcher trims text before the mention, colours it, and clears
 * both tags once the text no longer starts with "@name ". The key listener makes a delete press
 * select the mention first. Highlighting and clean-up happen only on fields that went through
 * init.
 */
package com.prinomex.util;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prinomex.R;

public class AtUtil {

    public static void init(Context context, EditText editText) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String s = editText.getText().toString();
                    // tag_first holds the mentioned name, or null when there is no mention.
                    Object atUserName = editText.getTag(R.id.tag_first);
                    if (atUserName != null && s.trim().startsWith("@" + atUserName.toString())) {
                        // With the cursor at most name length + 2, delete selects "@name" first.
                        // Example: for "bob" the text "@bob " allows cursor 1 to 5, and 0..4 is
                        // selected. Returning false leaves the key to default handling.
                        if (s.length() > 0 && editText.getSelectionEnd() != 0 && editText.getSelectionEnd() <= atUserName.toString().length() + 2) {
                            editText.setSelection(0, atUserName.toString().length() + 1);
                            return false;
                        }
                    }
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            ForegroundColorSpan mentionSpan;

            {
                // One span instance is reused, so removeSpan can find and remove the span that was
                // set.
                mentionSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.v2_color_4));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String source = s.toString();
                Object atUserName = editText.getTag(R.id.tag_first);

                if (atUserName == null) {
                    editText.getText().removeSpan(mentionSpan);
                    return;
                }
                // Detached during the delete, so the edit made here does not re-enter this method.
                editText.removeTextChangedListener(this);
                // Text before the first @ is deleted only when the full "@name " appears; for
                // example "hi @bob x" becomes "@bob x".
                if (source.contains("@" + atUserName.toString() + " ")) {
                    //去除第一个@之前的内容
                    s.delete(0, source.indexOf("@"));
                }
                String currentSource = editText.getText().toString();
                editText.addTextChangedListener(this);
                // Once the text does not start with "@name ", the mention ends: both tags are
                // cleared, so later changes take the early return above.
                if (!currentSource.startsWith("@" + atUserName.toString() + " ")) {
                    editText.setTag(R.id.tag_first, null);
                    editText.setTag(R.id.tag_second, null);
                    editText.getText().removeSpan(mentionSpan);
                } else {
                    int firstIndex = currentSource.indexOf("@");
                    // End of "@name ": for "bob" at index 0 this is 5, so the trailing space is
                    // coloured too. INCLUSIVE_INCLUSIVE lets text typed at either edge extend the
                    // span.
                    int secondIndex = firstIndex + atUserName.toString().length() + 2;

                    editText.getText().setSpan(mentionSpan, firstIndex, secondIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        });
    }

    public static void setAtText(String name, Object secondTag, EditText editText, boolean focus) {
        editText.setTag(R.id.tag_first, name);
        editText.setTag(R.id.tag_second, secondTag);
        editText.setText("@" + name + " ");
        // The cursor goes after the trailing space, at name length + 2.
        editText.setSelection(name.length() + 2);

        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && focus) {
            editText.setFocusable(true);
            editText.requestFocus();
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }
}
