package com.prinomex.jobs.care;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinomex.jobs.JobTest;
import com.prinomex.ui.CalculatorActivity;
import com.prinomex.ui.MagnifierActivity;
import com.prinomex.ui.TestActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J42: nothing in the code starts the offline tools; each is started as its declared activity,
 * as a launcher shortcut would, and does its work.
 */
public class J42OfflineToolsTest extends JobTest {

    @Test
    public void calculatorComputesWhatIsTyped() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), CalculatorActivity.class));
        // The keys react to touch (pressed look on down, the key on up), as a finger gives them.
        for (String key : new String[]{"bt1", "bt2", "btPlus", "bt3", "btMultiply", "bt4", "btDeng"}) {
            press(key);
        }
        assertEquals("12+3×4=", text("condition"));
        assertEquals("24", text("etResult"));

        // The answer goes on: ÷ 5 gives a decimal; CE drops back to the last operator.
        for (String key : new String[]{"btDivide", "bt5", "btDeng"}) {
            press(key);
        }
        assertEquals("4.8", text("etResult"));
        for (String key : new String[]{"btSubtract", "bt0", "btPoint", "bt8", "btCe"}) {
            press(key);
        }
        assertEquals("4.8", text("etResult"));
    }

    @Test
    public void quizShowsAProblemThenItsAnswer() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), TestActivity_.class));
        app.click("start");
        String problem = text("testText");
        assertTrue(problem, problem.matches("[4-9][-+][4-9][-+][4-9]"));
        app.click("start");
        assertEquals(String.valueOf(evaluate(problem)), text("testText"));
        assertEquals("总共耗时：0 秒", text("second"));
    }

    @Test
    public void magnifierPreviewsTheCameraZoomsAndLightsTheTorch() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MagnifierActivity.class));
        Camera camera = openedCamera();
        // The device's camera: it can zoom 60 steps and has a torch.
        Camera.Parameters device = camera.getParameters();
        device.set("zoom-supported", "true");
        device.set("max-zoom", "60");
        device.setFlashMode("off");
        camera.setParameters(device);

        app.click("id_iv_zoom_in");
        app.click("id_iv_zoom_in");
        assertEquals(24, camera.getParameters().getZoom());
        app.click("id_iv_zoom_out");
        assertEquals(12, camera.getParameters().getZoom());
        app.click("id_iv_flash_switch");
        assertEquals("torch", camera.getParameters().getFlashMode());

        // Leaving the screen hands the camera back.
        app.back();
        assertTrue(shadowOf(camera).isReleased());
    }

    /** On a phone without a camera the magnifier says so, and back leaves it. */
    @Test
    public void magnifierWithoutACameraSaysSoAndBackLeavesIt() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MagnifierActivity.class));
        assertTrue(app.show(), toasts("设备没有摄像头"));
        for (int i = 0; i < 3 && app.current() instanceof MagnifierActivity; i++) {
            app.back();
        }
        assertFalse(app.show(), app.current() instanceof MagnifierActivity);
    }

    private Camera openedCamera() {
        try {
            java.lang.reflect.Field field = MagnifierActivity.class.getDeclaredField("camera");
            field.setAccessible(true);
            return (Camera) field.get(app.current());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void press(String id) {
        View key = app.find(id);
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        app.settle(40);
    }

    private String text(String id) {
        return String.valueOf(((TextView) app.find(id)).getText());
    }

    private static int evaluate(String problem) {
        int a = problem.charAt(0) - '0';
        int b = problem.charAt(2) - '0';
        int c = problem.charAt(4) - '0';
        int ab = problem.charAt(1) == '+' ? a + b : a - b;
        return problem.charAt(3) == '+' ? ab + c : ab - c;
    }
}
