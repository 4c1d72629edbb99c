/*
 * Posted by CopyVideoTask onto the UI thread to show the save-success toast through the owner's
 * activity.
 */
package com.prinomex.widget.video;

class ShowSaveSuccessTask implements Runnable {
    final CopyVideoTask task;

    ShowSaveSuccessTask(CopyVideoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.activity.showTipsToastLong("保存成功");
    }
}
