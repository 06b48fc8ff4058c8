/*
 * Checks BaseActivity's fragment helpers on a minimal host whose content is one container with id
 * 1. addFragment stacks fragments in that container, while replaceFragment removes what is there
 * before adding. Fragment transactions are committed asynchronously, so the main looper is drained
 * before each count.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // This id must match the container id passed to addFragment and replaceFragment.
            container.setId(1);
            setContentView(container);
        }
    }

    @Test
    public void addFragmentAddsAndReplaceFragmentReplaces() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.addFragment(1, new Fragment());
        activity.addFragment(1, new Fragment());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

        activity.replaceFragment(1, new Fragment());
        shadowOf(Looper.getMainLooper()).idle();
        // Replace removes both earlier fragments and keeps the new one, so the count drops from 2
        // to 1.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
