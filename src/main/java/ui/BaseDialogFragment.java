/*
 * Fragment base that records its Context in onAttach and launches activities through a hosting
 * BaseActivity, storing KEY_APP_IS_UNLOCKED as true first. When the host is not a BaseActivity,
 * launchActivity does nothing.
 */
package ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import prefs.PrefsUtils;

public class BaseDialogFragment extends Fragment {

    public final String tag = getClass().getSimpleName();
    public Context context;

    public void launchActivity(Intent intent) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            PrefsUtils.put(activity, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
            ((BaseActivity) activity).startActivity(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
