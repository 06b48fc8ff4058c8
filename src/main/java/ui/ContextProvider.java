/*
 * Source of an Android Context; BasePresenter reads it through its view.
 */
package ui;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
