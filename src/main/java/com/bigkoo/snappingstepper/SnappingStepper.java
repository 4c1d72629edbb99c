/*
 * A horizontal stepper view with add and subtract buttons around a number text. Each click moves
 * value by one and enables or disables the buttons, swapping their backgrounds at the minValue and
 * maxValue edges, and then notifies the optional listener. setValue applies the same edge styling
 * to any value. Changing the bounds does not restyle the buttons; new bounds show on the next
 * click or setValue call.
 */
package com.bigkoo.snappingstepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.snappingstepper.listener.a;
import com.prinomex.util.ToastMaster;

public class SnappingStepper extends LinearLayout implements View.OnClickListener {
    // add button
    private Button addButton;
    // subtract button
    private Button subtractButton;
    // text showing the current value
    private TextView numberText;
    // current value
    private int value = 0;
    // minimum value
    private int minValue = 0;
    // maximum value
    private int maxValue = 1000;
    // value change listener
    private a onValueChangeListener;

    /**
     * Delegates with null attributes, so a stepper created in code gets the same inflated layout.
     */
    public SnappingStepper(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout children of this view, which lets the
        // findViewById calls below find the buttons and the text.
        LayoutInflater.from(getContext()).inflate(R.layout.view_snappingstepper, this, true);
        this.numberText = (TextView) findViewById(R.id.text_number);
        this.subtractButton = (Button) findViewById(R.id.btn_subtract);
        this.addButton = (Button) findViewById(R.id.btn_add);
        this.addButton.setOnClickListener(this);
        this.subtractButton.setOnClickListener(this);
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public int getMinValue() {
        return this.minValue;
    }

    public int getValue() {
        return this.value;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Any click not on the add button counts as a subtract. Example with maxValue 1000: an add
        // click turns value 999 into 1000, which equals maxValue, so add gets the unclickable
        // background, is disabled, and a long toast is shown.
        if (view.getId() == R.id.btn_add) {
            this.value++;
            if (this.value == this.maxValue) {
                this.addButton.setBackgroundResource(R.drawable.rounded_rectangle_right_unclickable);
                this.addButton.setEnabled(false);
                this.subtractButton.setEnabled(true);
                ToastMaster.makeText(this.addButton.getContext(), "\u5df2\u8fbe\u5230\u5546\u54c1\u6700\u5927\u5e93\u5b58", Toast.LENGTH_LONG, 2, true);
            } else {
                this.addButton.setEnabled(true);
                this.subtractButton.setEnabled(true);
            }
            this.numberText.setText(String.valueOf(this.value));
            // After any increment the subtract button gets its selector background back, because
            // it was left unclickable if value had sat at minValue.
            this.subtractButton.setBackgroundResource(R.drawable.selecter_left);
        } else {
            this.value--;
            if (this.value == this.minValue) {
                this.subtractButton.setBackgroundResource(R.drawable.rounded_rectangle_left_unclickable);
                this.subtractButton.setEnabled(false);
                this.addButton.setEnabled(true);
            } else {
                this.addButton.setEnabled(true);
                this.subtractButton.setEnabled(true);
            }
            this.numberText.setText(String.valueOf(this.value));
            this.addButton.setBackgroundResource(R.drawable.selecter_right);
        }
        // The listener runs after the text and buttons are updated, and it receives the clicked
        // button and the new value.
        a listener = this.onValueChangeListener;
        if (listener != null) {
            listener.a(view, this.value);
        }
    }

    public void setMaxValue(int value) {
        this.maxValue = value;
    }

    public void setMinValue(int value) {
        this.minValue = value;
    }

    public void setOnValueChangeListener(a listener) {
        this.onValueChangeListener = listener;
    }

    /**
     * Neither clamps nor notifies the listener. The four checks run in order. With minValue 0 and
     * maxValue 5, setValue(3) enables both buttons with selector backgrounds, while setValue(0)
     * enables add and disables subtract.
     */
    public void setValue(int value) {
        this.value = value;
        this.numberText.setText(String.valueOf(value));
        if (this.value == this.maxValue) {
            this.addButton.setBackgroundResource(R.drawable.rounded_rectangle_right_unclickable);
            this.addButton.setEnabled(false);
        }
        if (this.value > this.minValue) {
            this.subtractButton.setEnabled(true);
            this.subtractButton.setBackgroundResource(R.drawable.selecter_left);
        }
        if (this.value < this.maxValue) {
            this.addButton.setEnabled(true);
            this.addButton.setBackgroundResource(R.drawable.selecter_right);
        }
        if (this.value == this.minValue) {
            this.subtractButton.setBackgroundResource(R.drawable.rounded_rectangle_left_unclickable);
            this.subtractButton.setEnabled(false);
        }
    }

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
}
