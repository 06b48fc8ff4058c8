/*
 * Narrows ContextProvider for activities; BaseActivity implements it by returning itself.
 */
package ui;

import android.content.Context;

public interface ActivityContextProvider extends ContextProvider {
    @Override
    Context getContext();
}
