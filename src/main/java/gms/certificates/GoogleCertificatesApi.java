package gms.certificates;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.t_2;
import com.google.android.gms.common.v_2;

import gms.dynamic.ObjectWrapper;
import gms.results.CertificateResult;

/**
 * Each call crosses a binder and may throw RemoteException when the remote side fails.
 */
public interface GoogleCertificatesApi extends IInterface {
  boolean isSupported() throws RemoteException;

  boolean isGoogleSigned(v_2 query, ObjectWrapper wrapper) throws RemoteException;

  CertificateResult getCertificatesForPackage(t_2 query) throws RemoteException;

  CertificateResult getAllowlistedCertificates(t_2 query) throws RemoteException;

}
