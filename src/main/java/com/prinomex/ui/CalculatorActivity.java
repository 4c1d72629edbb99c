/*
 * Runs a calculator driven only by buttons, using two fields: resultEdit holds the expression
 * being typed or the last result, and conditionEdit shows the evaluated expression followed by "="
 * until new input clears it. Every button shares one touch listener that calls onClick on release.
 * onClick passes operator and equals tags to appendInput, handles digits and the point itself, and
 * implements the two clearing buttons. Every change to resultEdit goes through setResult, which
 * shortens long computed decimals to fit the field.
 */
package com.prinomex.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.Calculator;

import java.math.BigDecimal;

public class CalculatorActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText resultEdit, conditionEdit;
	private ImageButton plusButton, subtractButton, multiplyButton,
			divideButton, deleteButton, clearButton, pointButton, equalsButton,
			digit0Button, digit1Button, digit2Button, digit3Button,
			digit4Button, digit5Button, digit6Button, digit7Button,
			digit8Button, digit9Button;

	/**
	 * Returns the index of the rightmost of the four operator characters, or -1 if there is none;
	 * for "12+3×4" it returns 4, so the text after it ("4") is the operand being typed.
	 */
	private int findLastOperatorIndex(String str) {
		int lastPlus = str.lastIndexOf("+");
		int lastMinus = str.lastIndexOf("-");
		int lastMultiply = str.lastIndexOf("×");
		int lastDivide = str.lastIndexOf("÷");
		return Math.max(Math.max(lastPlus, lastMinus),
				Math.max(lastMultiply, lastDivide));
	}

	private int findLastOperatorInResult() {
		return findLastOperatorIndex(resultEdit.getText().toString());
	}

	/**
	 * Uses resultEdit's own paint, so the measured width matches how the field draws the text.
	 */
	private int measureTextWidth(String txt) {
		Rect bounds = new Rect();
		TextPaint paint = resultEdit.getPaint();
		paint.getTextBounds(txt, 0, txt.length(), bounds);
		return bounds.width();
	}

	private void setupButtonTouch() {
		// 按下时下移内容模拟按压效果，抬起时触发点击
		View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Returning true on ACTION_DOWN claims the gesture, so the later UP or CANCEL
					// event reaches this listener.
					v.setPadding(0, pressPadding, 0, -pressPadding);
					v.setPressed(true);
					return true;
				case MotionEvent.ACTION_UP:
					// There is no break here: after onClick, ACTION_UP falls into the CANCEL case,
					// which restores the padding and pressed state.
					onClick(v);
				case MotionEvent.ACTION_CANCEL:
					v.setPadding(0, 0, 0, 0);
					v.setPressed(false);
					return false;
				}
				return true;
			}
		};
		// The fields must already be assigned by onCreate; the array is built from their values at
		// this point.
		ImageButton buttons[] = { plusButton, subtractButton, multiplyButton,
				divideButton, deleteButton, clearButton, pointButton,
				equalsButton, digit0Button, digit1Button, digit2Button,
				digit3Button, digit4Button, digit5Button, digit6Button,
				digit7Button, digit8Button, digit9Button };
		for (ImageButton button : buttons) {
			button.setOnTouchListener(buttonTouchListener);
		}
	}

	/**
	 * Rounds half-up to the given number of places and prints without an exponent, e.g.
	 * ("3.14159", 2) gives "3.14".
	 */
	private String formatDecimal(String number, int precision) {
		return new BigDecimal(number).setScale(precision,
				BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * While typing, this puts the cursor just before the last character; right after an evaluation
	 * (both fields filled) it puts the cursor at the start; an empty result leaves the cursor
	 * alone.
	 */
	private void updateCursorPosition() {
		String condition = conditionEdit.getText().toString();
		String result = resultEdit.getText().toString();
		if (TextUtils.isEmpty(condition) && !TextUtils.isEmpty(result)) {
			resultEdit.setSelection(result.length() - 1);
		} else if (!TextUtils.isEmpty(condition) && !TextUtils.isEmpty(result)) {
			resultEdit.setSelection(0);
		}
	}

	private void appendInput(String inputValue) {
		String condition = conditionEdit.getText().toString();
		String result = resultEdit.getText().toString();
		boolean emptyCondition = TextUtils.isEmpty(condition);
		boolean emptyResult = TextUtils.isEmpty(result);
		int lastOperatorPosition = findLastOperatorInResult();
		// With both fields empty, a zero is prefixed so the expression starts with an operand: "+"
		// gives "0+".
		if (emptyCondition && emptyResult) {
			setResult("0" + inputValue, false);
		} else {
			// A NaN result is discarded: both fields are emptied and the call repeats, landing in
			// the empty case above.
			if (result.toLowerCase().equals("nan")) {
				conditionEdit.setText("");
				setResult("", false);
				appendInput(inputValue);
			} else {
				// A trailing operator is replaced, not doubled, so "12+" then "×" gives "12×"; "="
				// after an operator is ignored.
				if (lastOperatorPosition == result.length() - 1) {
					if (inputValue.equals("=")) {
						return;
					}
					setResult(result.substring(0, lastOperatorPosition)
							+ inputValue, false);
				} else if (result.endsWith(inputValue)) {
					return;
				} else {
					if (inputValue.equals("=")) { // 等于：计算结果
						if (lastOperatorPosition == -1) {
							return;
						} else {
							conditionEdit.setText(result + "=");
							// × and ÷ are mapped to * and / for Calculator.conversion; when the
							// answer ends in ".0", every ".0" is removed, so "12.0" shows as "12".
							String tempResult = Calculator.conversion(result
									.replaceAll("×", "\\*").replaceAll("÷", "/"));
							setResult(tempResult.endsWith(".0") ? tempResult
									.replaceAll("\\.0", "") : tempResult, true);
						}
					} else { // 追加运算符
						// Continues from whatever the field holds, including a fresh result, and
						// clears the shown equation: after "2+3=" gives "5", "+" makes "5+".
						if (!emptyResult) {
							conditionEdit.setText("");
							setResult(result + inputValue, false);
						} else {
							setResult(result + inputValue, false);
						}
					}
				}
			}
		}
		updateCursorPosition();
	}

	/**
	 * Only computed results that contain a point and are wider than maxWidth are shortened; _T is
	 * the average character width, used to estimate how many decimals fit, never fewer than
	 * snapSpacer.
	 */
	private void setResult(String text, boolean isResult) {
		int snapSpacer = 2;
		boolean hasDot = text.contains(".");
		int maxWidth = resultEdit.getWidth() - resultEdit.getPaddingLeft() * 3;
		int textWidth = measureTextWidth(text);
		if (hasDot && isResult && textWidth > maxWidth) {
			int _T = textWidth / text.length();
			String splits[] = text.split("\\.");
			int ipart = splits[0].length() * _T;
			int dlen = splits[1].length();
			if (ipart > maxWidth && dlen > snapSpacer) {
				text = formatDecimal(text, snapSpacer);
			} else {
				// Example: maxWidth 300, _T 20 and "123.456789012345" give len = (300 - 60 - 20) /
				// 20 = 11, so "123.45678901235"; trailing zeros and a bare trailing point are then
				// stripped.
				int len = (maxWidth - ipart - _T) / _T;
				len = len >= snapSpacer ? len : snapSpacer;
				text = formatDecimal(text, len).replaceAll("0+?$", "")
						.replaceAll("[.]$", "");
			}
		}
		resultEdit.setText(text);
	}

	/**
	 * Pixel shift applied to a pressed button's padding; set in onCreate to twice
	 * CCXUtil.getDensity.
	 */
	private int pressPadding;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btPlus || id == R.id.btSubtract || id == R.id.btMultiply
				|| id == R.id.btDivide || id == R.id.btDeng) {
			appendInput((String) v.getTag());
		} else if (id == R.id.btCe) {
			String result = resultEdit.getText().toString();
			int lastOperatorPosition = findLastOperatorInResult();
			if (lastOperatorPosition == -1) {
				setResult("", false);
				conditionEdit.setText("");
			} else {
				conditionEdit.setText("");
				setResult(result.substring(0, lastOperatorPosition), false);
			}
		} else if (id == R.id.btDelete) {
			setResult("", false);
			conditionEdit.setText("");
		} else {
			// The remaining ids are digits and the point, whose tag is the character to add.
			conditionEdit.setText("");
			String result = resultEdit.getText().toString();
			String tag = ((ImageButton) v).getTag().toString();
			if (result.toLowerCase().equals("nan")) {
				conditionEdit.setText("");
				setResult(tag, false);
				return;
			}
			int lastOperatorPosition = findLastOperatorInResult();
			String lastValue = lastOperatorPosition == -1 ? result : result
					.substring(lastOperatorPosition + 1);
			if (TextUtils.isEmpty(result) && tag.equals(".")) {
				setResult("0.", false);
			} else {
				// Allows one point per operand; lastValue is the text after the last operator.
				if (lastValue.contains(".") && tag.equals(".")) {
					return;
				} else {
					// A point right after an operator gets a leading zero: "5+" becomes "5+0.".
					if (lastOperatorPosition == result.length() - 1
							&& tag.equals(".")) {
						setResult(result + "0.", false);
					} else {
						// A lone zero operand is replaced rather than extended: "5+0" then "7"
						// gives "5+7", and "0" then "0" stays "0".
						if (lastValue.equals("0") && !tag.equals(".")) {
							setResult(
									result.substring(0, result.length() - 1)
											+ tag, false);
						} else {
							setResult(result + tag, false);
						}
					}
				}
			}
			updateCursorPosition();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator);
		// 预计算
		pressPadding = (int) (CCXUtil.getDensity(this) * 2);
		// initialize title bar
		initCustomTitleBar(getString(R.string.target_function_calculator), true,
				-1, -1, -1, false);
		// initialize input widget
		resultEdit = (EditText) findViewById(R.id.etResult);
		conditionEdit = (EditText) findViewById(R.id.condition);
		// initialize calculator
		plusButton = (ImageButton) findViewById(R.id.btPlus);
		subtractButton = (ImageButton) findViewById(R.id.btSubtract);
		multiplyButton = (ImageButton) findViewById(R.id.btMultiply);
		divideButton = (ImageButton) findViewById(R.id.btDivide);
		deleteButton = (ImageButton) findViewById(R.id.btDelete);
		equalsButton = (ImageButton) findViewById(R.id.btDeng);
		pointButton = (ImageButton) findViewById(R.id.btPoint);
		clearButton = (ImageButton) findViewById(R.id.btCe);
		digit0Button = (ImageButton) findViewById(R.id.bt0);
		digit1Button = (ImageButton) findViewById(R.id.bt1);
		digit2Button = (ImageButton) findViewById(R.id.bt2);
		digit3Button = (ImageButton) findViewById(R.id.bt3);
		digit4Button = (ImageButton) findViewById(R.id.bt4);
		digit5Button = (ImageButton) findViewById(R.id.bt5);
		digit6Button = (ImageButton) findViewById(R.id.bt6);
		digit7Button = (ImageButton) findViewById(R.id.bt7);
		digit8Button = (ImageButton) findViewById(R.id.bt8);
		digit9Button = (ImageButton) findViewById(R.id.bt9);
		// TYPE_NULL keeps the soft keyboard from editing the fields, so the button handlers drive
		// their text.
		resultEdit.setInputType(InputType.TYPE_NULL);
		conditionEdit.setInputType(InputType.TYPE_NULL);
		setupButtonTouch();
	}
}
