package app.work.constraints;

import android.content.Context;

import androidx.work.Logger;

import androidx.work.impl.constraints.WorkConstraintsCallback;

import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;

import java.util.ArrayList;
import java.util.List;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Tracks all the constraints across the system through a set of {@link ConstraintController} controllers.
 * If any controller says that a piece of work is constrained, this tracker reports
 * that particular work as not having its constraints met.
 *
 * The implementation delegates to individual {@link ConstraintController} controllers such as
 * {@link BatteryChargingController}, {@link BatteryNotLowController} and
 * {@link StorageNotLowController}.
 */
public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {

    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    private final WorkConstraintsCallback mListener;
    private final ConstraintController<?>[] mConstraintControllers;
    private final Object mLock;

    public WorkConstraintsTracker(
            Context context,
            TaskExecutor taskExecutor,
            WorkConstraintsCallback listener) {

        Context appContext = context.getApplicationContext();
        mListener = listener;
        // Controllers are checked in this array order and the check stops at the first one that
        // reports the ID as constrained, so the order only changes which class name gets logged.
        mConstraintControllers = new ConstraintController[]{new BatteryChargingController(appContext, taskExecutor), new BatteryNotLowController(appContext, taskExecutor), new StorageNotLowController(appContext, taskExecutor), new NetworkConnectedController(appContext, taskExecutor), new NetworkUnmeteredController(appContext, taskExecutor), new NetworkNotRoamingController(appContext, taskExecutor), new NetworkMeteredController(appContext, taskExecutor)};
        mLock = new Object();
    }

    /**
     * Passes only the IDs that clear every controller to the listener, in input order. An empty
     * input still reaches the listener, as an empty list.
     */
    @Override
    public void onConstraintMet(List<String> workSpecIds) {
        // Uses the same lock as replaceWorkSpecs, so a callback cannot run while the controllers
        // are detached or part-way through a replacement.
        synchronized (mLock) {
            List<String> unconstrainedWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (areAllConstraintsMet(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    unconstrainedWorkSpecIds.add(workSpecId);
                }
            }
            if (mListener != null) {
                mListener.onAllConstraintsMet(unconstrainedWorkSpecIds);
            }
        }
    }

    /**
     * Forwards the IDs unchanged, without checking any controller.
     */
    @Override
    public void onConstraintNotMet(List<String> workSpecIds) {
        synchronized (mLock) {
            if (mListener != null) {
                mListener.onAllConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * Returns true when no controller reports the given work as constrained.
     */
    public boolean areAllConstraintsMet(String workSpecId) {
        synchronized (mLock) {
            for (ConstraintController<?> constraintController : mConstraintControllers) {
                if (constraintController.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId,
                            constraintController.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * All three passes run under mLock, so onConstraintMet, onConstraintNotMet and areAllConstraintsMet wait until every controller has
     * its new specs and this tracker is attached again.
     */
    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        synchronized (mLock) {
            // detach callbacks while replacing
            for (ConstraintController<?> controller : mConstraintControllers) {
                controller.setCallback(null);
            }
            // replace WorkSpecs
            for (ConstraintController<?> controller : mConstraintControllers) {
                controller.replace(workSpecs);
            }
            // re-register this tracker as the callback
            for (ConstraintController<?> controller : mConstraintControllers) {
                controller.setCallback(this);
            }
        }
    }

    /**
     * Each controller's reset() runs under the lock, so it cannot overlap a replacement or a callback.
     */
    public void reset() {
        synchronized (mLock) {
            for (ConstraintController<?> controller : mConstraintControllers) {
                controller.reset();
            }
        }
    }
}
