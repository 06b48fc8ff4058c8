/*
 * Keeps the view given to attachView until detachView; getString resolves resource ids through the
 * view's Context, returning an empty string when there is no view or Context.
 */
package ui;

public class BasePresenter<V extends ContextProvider> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public String getString(int id) {
        if (view == null || view.getContext() == null) {
            return "";
        }
        return view.getContext().getString(id);
    }
}
