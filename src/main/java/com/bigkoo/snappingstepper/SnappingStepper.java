package com.bigkoo.snappingstepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.snappingstepper.listener.a;
import com.prinomex.util.ToastMaster;

/**
 * Plus/minus stepper; the value moves by one per click and each button is disabled once the value
 * reaches its bound.
 */
public class SnappingStepper extends LinearLayout implements View.OnClickListener {
    // add button
    private Button e;
    // subtract button
    private Button d;
    // text showing the current value
    private TextView f;
    // current value
    private int a = 0;
    // minimum value
    private int b = 0;
    // maximum value
    private int c = 1000;
    // value change listener
    private a g;

    public SnappingStepper(Context context) {
        this(context, null);
    }

    private void a(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_snappingstepper, this, true);
        this.f = (TextView) findViewById(R.id.text_number);
        this.d = (Button) findViewById(R.id.btn_subtract);
        this.e = (Button) findViewById(R.id.btn_add);
        this.e.setOnClickListener(this);
        this.d.setOnClickListener(this);
    }

    public int getMaxValue() {
        return this.c;
    }

    public int getMinValue() {
        return this.b;
    }

    public int getValue() {
        return this.a;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add) {
            this.a++;
            // Only an exact match with the maximum disables add, so a value already above the
            // maximum keeps counting up.
            if (this.a == this.c) {
                this.e.setBackgroundResource(R.drawable.rounded_rectangle_right_unclickable);
                this.e.setEnabled(false);
                this.d.setEnabled(true);
                ToastMaster.makeText(this.e.getContext(), "\u5df2\u8fbe\u5230\u5546\u54c1\u6700\u5927\u5e93\u5b58", 1, 2, true);
            } else {
                this.e.setEnabled(true);
                this.d.setEnabled(true);
            }
            this.f.setText(String.valueOf(this.a));
            // Any increase leaves room to go down, so subtract always gets its normal look back.
            this.d.setBackgroundResource(R.drawable.selecter_left);
        } else {
            this.a--;
            // Only an exact match with the minimum disables subtract; a value set below the
            // minimum keeps counting down.
            if (this.a == this.b) {
                this.d.setBackgroundResource(R.drawable.rounded_rectangle_left_unclickable);
                this.d.setEnabled(false);
                this.e.setEnabled(true);
            } else {
                this.e.setEnabled(true);
                this.d.setEnabled(true);
            }
            this.f.setText(String.valueOf(this.a));
            // Any decrease leaves room to go up, so add always gets its normal look back.
            this.e.setBackgroundResource(R.drawable.selecter_right);
        }
        // Read into a local once so the null check and the call use the same listener.
        a listener = this.g;
        if (listener != null) {
            listener.a(view, this.a);
        }
    }

    public void setMaxValue(int value) {
        this.c = value;
    }

    public void setMinValue(int value) {
        this.b = value;
    }

    public void setOnValueChangeListener(a listener) {
        this.g = listener;
    }

    /**
     * Changing the value does not notify the listener; only clicks do.
     */
    public void setValue(int value) {
        this.a = value;
        this.f.setText(String.valueOf(value));
        // Set the bounds before calling this method, because the button states are worked out from
        // the current min and max.
        if (this.a == this.c) {
            this.e.setBackgroundResource(R.drawable.rounded_rectangle_right_unclickable);
            this.e.setEnabled(false);
        }
        if (this.a > this.b) {
            this.d.setEnabled(true);
            this.d.setBackgroundResource(R.drawable.selecter_left);
        }
        if (this.a < this.c) {
            this.e.setEnabled(true);
            this.e.setBackgroundResource(R.drawable.selecter_right);
        }
        if (this.a == this.b) {
            this.d.setBackgroundResource(R.drawable.rounded_rectangle_left_unclickable);
            this.d.setEnabled(false);
        }
    }

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(attrs);
    }
}
