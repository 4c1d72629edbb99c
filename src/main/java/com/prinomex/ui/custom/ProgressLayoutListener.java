/*
 * Callback pair reporting each new progress value and when progress completes.
 */
package com.prinomex.ui.custom;

public interface ProgressLayoutListener {
	void onProgressChanged(int newProgress);
	void onProgressCompleted();
}
