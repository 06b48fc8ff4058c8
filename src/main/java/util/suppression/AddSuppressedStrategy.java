package util.suppression;

import hd.g_2;

public class AddSuppressedStrategy extends bd.a_2 {

    /**
     * Records exception as suppressed on cause after g_2.e checks both arguments.
     */
    @Override
    public void a(Throwable cause, Throwable exception) {
        g_2.e(cause, "cause");
        g_2.e(exception, "exception");
        cause.addSuppressed(exception);
    }
}
