package com.prinomex.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Money input: digits with at most one dot, at most 5 integer digits and 2 decimals, no leading
 * zeros. A dot typed first becomes "0.".
 */
public class AmountEditText extends EditText implements InputFilter {

    private static final String AMOUNT_PATTERN = "(0|[1-9]\\d{0,4})(\\.\\d{0,2})?";

    public AmountEditText(Context context) {
        super(context);
        init();
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{this});
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence input = source.subSequence(start, end);
        String result = dest.subSequence(0, dstart).toString() + input + dest.subSequence(dend, dest.length());
        // Deleting is always allowed, so a field can be emptied again.
        if (input.length() == 0 || result.matches(AMOUNT_PATTERN)) {
            return null;
        }
        if (dstart == 0 && ("0" + result).matches(AMOUNT_PATTERN)) {
            return "0" + input;
        }
        return "";
    }
}
