package ui;

import android.os.Handler;

public class DelayedLoadFragment extends BaseFragment {
    private void dismissSafely() {
        try {
            super.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Runs the base dismiss 150 ms later on the current thread's Looper; exceptions are printed
        // rather than thrown.
        new Handler().postDelayed(() -> dismissSafely(), 150L);
    }
}
