package app.work.constraints;

import android.content.Context;

import c1.h_2;

import app.work.constraints.c_2;

import h1.e_2;
import h1.f_2;
import h1.g_2;

import java.util.ArrayList;
import java.util.List;

import k1.p_2;

/**
 * Tracks all the constraints across the system through a set of {@link h1.c_2} controllers.
 * If any controller says that a piece of work is constrained, this tracker reports
 * that particular work as not having its constraints met.
 *
 * The implementation delegates to individual {@link h1.c_2} controllers such as
 * {@link h1.a_2}, {@link h1.b_2} and
 * {@link h1.h_2}.
 */
public class WorkConstraintsTracker implements h1.c_2.a_2 {

    private static final String TAG = h_2.f("WorkConstraintsTracker");

    private final c_2 mListener;
    private final h1.c_2[] mConstraintControllers;
    private final Object mLock;

    public WorkConstraintsTracker(
            Context context,
            m1.a_2 taskExecutor,
            c_2 listener) {

        Context appContext = context.getApplicationContext();
        mListener = listener;
        // Controllers are checked in this array order and the check stops at the first one that
        // reports the ID as constrained, so the order only changes which class name gets logged.
        mConstraintControllers = new h1.c_2[]{new h1.a_2(appContext, taskExecutor), new h1.b_2(appContext, taskExecutor), new h1.h_2(appContext, taskExecutor), new h1.d_2(appContext, taskExecutor), new g_2(appContext, taskExecutor), new f_2(appContext, taskExecutor), new e_2(appContext, taskExecutor)};
        mLock = new Object();
    }

    /**
     * Passes only the IDs that clear every controller to the listener, in input order. An empty
     * input still reaches the listener, as an empty list.
     */
    @Override
    public void a(List<String> workSpecIds) {
        // Uses the same lock as replaceWorkSpecs, so a callback cannot run while the controllers
        // are detached or part-way through a replacement.
        synchronized (mLock) {
            List<String> constrainedWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (isConstrained(workSpecId)) {
                    h_2.c().a(TAG, String.format("Constraints met for %s", workSpecId));
                    constrainedWorkSpecIds.add(workSpecId);
                }
            }
            if (mListener != null) {
                mListener.e(constrainedWorkSpecIds);
            }
        }
    }

    /**
     * Forwards the IDs unchanged, without checking any controller.
     */
    @Override
    public void b(List<String> workSpecIds) {
        synchronized (mLock) {
            if (mListener != null) {
                mListener.b(workSpecIds);
            }
        }
    }

    /**
     * Returns true when no controller reports the given work as constrained.
     */
    public boolean isConstrained(String workSpecId) {
        synchronized (mLock) {
            for (h1.c_2 constraintController : mConstraintControllers) {
                if (constraintController.d(workSpecId)) {
                    h_2.c().a(TAG, String.format("Work %s constrained by %s", workSpecId,
                            constraintController.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * All three passes run under mLock, so a, b and isConstrained wait until every controller has
     * its new specs and this tracker is attached again.
     */
    public void replaceWorkSpecs(Iterable<p_2> workSpecs) {
        synchronized (mLock) {
            // detach callbacks while replacing
            for (h1.c_2 controller : mConstraintControllers) {
                controller.g(null);
            }
            // replace WorkSpecs
            for (h1.c_2 controller : mConstraintControllers) {
                controller.e(workSpecs);
            }
            // re-register this tracker as the callback
            for (h1.c_2 controller : mConstraintControllers) {
                controller.g(this);
            }
        }
    }

    /**
     * Each controller's f() runs under the lock, so it cannot overlap a replacement or a callback.
     */
    public void reset() {
        synchronized (mLock) {
            for (h1.c_2 controller : mConstraintControllers) {
                controller.f();
            }
        }
    }
}
