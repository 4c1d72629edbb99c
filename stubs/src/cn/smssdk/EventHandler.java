// Stand-in for MobTech SMSSDK's EventHandler (not served): receives the SMSSDK answers.
package cn.smssdk;

public class EventHandler {

    /** Called on a background thread; data is a Throwable when result is RESULT_ERROR. */
    public void afterEvent(int event, int result, Object data) {
    }
}
