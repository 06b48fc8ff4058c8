/*
 * Abstract binder stub for the certificates interface. The constructor registers the descriptor
 * with BaseStub. asInterface returns null for a null binder, returns the local implementation when
 * one in this process matches that descriptor, and otherwise returns a GoogleCertificatesApiProxy
 * over the binder.
 */
package gms.certificates;

import android.os.IBinder;
import android.os.IInterface;

import gms.binder.BaseStub;

public abstract class GoogleCertificatesApiStub extends BaseStub implements GoogleCertificatesApi {

  public static GoogleCertificatesApi asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }

    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
    if (queryLocalInterface instanceof GoogleCertificatesApi) {
      return (GoogleCertificatesApi) queryLocalInterface;
    }

    return new GoogleCertificatesApiProxy(iBinder);
  }

  protected GoogleCertificatesApiStub() {
    super("com.google.android.gms.common.internal.IGoogleCertificatesApi");
  }

}
