package gms.dynamic;

import android.os.IInterface;

/**
 * An object handed across a binder as an IInterface.
 */
public interface ObjectWrapper extends IInterface {
}
