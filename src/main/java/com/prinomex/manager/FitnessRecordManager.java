package com.prinomex.manager;

import android.content.Context;
import android.os.Message;

import com.prinomex.bean.FitnessRecord;
import com.prinomex.bean.Response;
import com.prinomex.dao.FitnessLevel;
import com.prinomex.event.CCXEvent;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CacheUtil;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Sport and health records (Post_fitness_record). A record is queued in the cache first and
 * leaves the queue once the server has answered it, so records made offline go out later with
 * toggleSubmit. Each answer is posted as a SportEvent (what = the sport type CCXService names:
 * 1 walking "C", 2 square dance "A", 3 sign-in "D", 4 discomfort "E", 0 park exercise "B").
 */
@EBean
public class FitnessRecordManager {

    private static final String QUEUE_KEY = "UNSUBMITTED_FITNESS_RECORDS";

    @RootContext
    Context context;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    @AfterInject
    void initRestErrorHandler() {
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    @Background(serial = "fitness_record")
    public void submit(FitnessRecord record) {
        ArrayList<FitnessRecord> queue = getQueue();
        queue.add(record);
        CacheUtil.saveDataToCache(context, QUEUE_KEY, queue);
        submitQueue(true);
    }

    @Background(serial = "fitness_record")
    public void toggleSubmit() {
        submitQueue(false);
    }

    private void submitQueue(boolean reportFailure) {
        ArrayList<FitnessRecord> queue = getQueue();
        while (!queue.isEmpty()) {
            FitnessRecord record = queue.get(0);
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_fitness_record"));
            Response<FitnessLevel> response = userMethod.postFitnessRecord(record);
            if (response == null) {
                if (reportFailure) {
                    post(CCXEvent.SportEvent.EVENT_COMPLETE_SPORT_SUBMIT_FAIL, 0, null);
                }
                return;
            }
            queue.remove(0);
            CacheUtil.saveDataToCache(context, QUEUE_KEY, queue);
            if (response.Code == 0 && response.Data != null) {
                post(CCXEvent.SportEvent.EVENT_COMPLETE_SPORT_SUBMIT, "CADE".indexOf(String.valueOf(record.Type)) + 1, response.Data);
            } else {
                post(CCXEvent.SportEvent.EVENT_COMPLETE_SPORT_SUBMIT_FAIL, 0, null);
            }
        }
    }

    private void post(CCXEvent.SportEvent event, int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        event.setMessage(message);
        EventBus.getDefault().post(event);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<FitnessRecord> getQueue() {
        Object cache = CacheUtil.getDataFromCache(context, QUEUE_KEY);
        return cache instanceof ArrayList ? (ArrayList<FitnessRecord>) cache : new ArrayList<FitnessRecord>();
    }
}
