/*
 * Base class for fragments. The context field stays null until onAttach runs, so subclasses should
 * read it only after attachment.
 */
package base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Fragment that keeps its host context from onAttach and a log tag named after the subclass.
 */
public class BaseFragment extends Fragment {
    protected Context context;
    protected String tag = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
