/*
 * attachInterface registers this object under descriptor, so an in-process queryLocalInterface
 * returns it directly, and asBinder returns the same object.
 */
package gms.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A Binder that is its own IInterface, registered under the given descriptor.
 */
public abstract class BaseStub extends Binder implements IInterface {
  protected BaseStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }
}
