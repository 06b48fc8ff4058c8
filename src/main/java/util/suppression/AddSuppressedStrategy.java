package util.suppression;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class AddSuppressedStrategy extends PlatformImplementations {

    /**
     * Records exception as suppressed on cause after Intrinsics.checkNotNullParameter checks both arguments.
     */
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        cause.addSuppressed(exception);
    }
}
