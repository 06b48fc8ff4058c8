package app.work.constraints;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.work.Constraints;
import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkConstraintsTrackerTest {

    @Test
    public void onlyWorkWhoseConstraintsHoldIsPassedOn() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        List<String> met = new ArrayList<>();
        WorkConstraintsTracker tracker = new WorkConstraintsTracker(context,
                new WorkManagerTaskExecutor(Runnable::run), new WorkConstraintsCallback() {
                    @Override public void onAllConstraintsMet(List<String> ids) { met.addAll(ids); }
                    @Override public void onAllConstraintsNotMet(List<String> ids) { }
                });
        WorkSpec needsCharging = new WorkSpec("charging", "Worker");
        needsCharging.constraints = new Constraints.Builder().setRequiresCharging(true).build();
        tracker.replaceWorkSpecs(Collections.singletonList(needsCharging));

        tracker.onConstraintMet(Arrays.asList("charging", "free"));
        assertEquals(Collections.singletonList("free"), met);
        tracker.reset();
    }
}
