/*
 * Client side of a binder interface. Each method writes the interface token and its arguments into
 * a pooled Parcel, runs remote.transact with a fixed code, and reads the answer from the reply.
 * Boolean answers are ints read as nonzero. Result answers are a presence int followed by a zzq
 * built by its CREATOR and wrapped in CertificateResult.
 */
package gms.certificates;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;

import com.google.android.gms.dynamic.IObjectWrapper;
import gms.results.CertificateResult;

/**
 * Calls a remote GoogleCertificatesApi over its binder.
 */
class GoogleCertificatesApiProxy implements GoogleCertificatesApi {
  private static final String DESCRIPTOR = "com.google.android.gms.common.internal.IGoogleCertificatesApi";

  private final IBinder remote;

  GoogleCertificatesApiProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  @Override
  public boolean isSupported() throws RemoteException {
    return transact(7, request()).readInt() != 0;
  }

  @Override
  public boolean isGoogleSigned(zzs query, IObjectWrapper wrapper) throws RemoteException {
    Parcel data = request();
    writeParcelable(data, query);
    data.writeStrongBinder(wrapper == null ? null : wrapper.asBinder());
    return transact(5, data).readInt() != 0;
  }

  @Override
  public CertificateResult getCertificatesForPackage(zzo query) throws RemoteException {
    return readResult(6, query);
  }

  @Override
  public CertificateResult getAllowlistedCertificates(zzo query) throws RemoteException {
    return readResult(8, query);
  }

  private CertificateResult readResult(int code, zzo query) throws RemoteException {
    Parcel data = request();
    writeParcelable(data, query);
    Parcel reply = transact(code, data);
    // A leading 0 in the reply means no result was sent, and the method returns null.
    return reply.readInt() == 0 ? null : new CertificateResult(zzq.CREATOR.createFromParcel(reply));
  }

  private static Parcel request() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(DESCRIPTOR);
    return data;
  }

  /**
   * Writes 1 and then the value, or 0 alone for null, so the receiving side can tell an absent
   * argument from a present one.
   */
  private static void writeParcelable(Parcel data, Parcelable value) {
    if (value == null) {
      data.writeInt(0);
    } else {
      data.writeInt(1);
      value.writeToParcel(data, 0);
    }
  }

  private Parcel transact(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, data, reply, 0);
      // readException throws when the reply carries a remote exception, so a failed call never
      // reaches the int reads in the callers.
      reply.readException();
      return reply;
    } finally {
      // The request parcel is recycled even when transact or readException throws.
      data.recycle();
    }
  }
}
