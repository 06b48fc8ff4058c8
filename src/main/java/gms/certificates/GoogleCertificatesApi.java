/*
 * Binder interface with four remote calls: a boolean support check, a boolean check taking a zzs
 * query and an IObjectWrapper, and two CertificateResult lookups taking a zzo query. Each call may
 * throw RemoteException.
 */
package gms.certificates;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzs;

import com.google.android.gms.dynamic.IObjectWrapper;
import gms.results.CertificateResult;

public interface GoogleCertificatesApi extends IInterface {
  boolean isSupported() throws RemoteException;

  boolean isGoogleSigned(zzs query, IObjectWrapper wrapper) throws RemoteException;

  CertificateResult getCertificatesForPackage(zzo query) throws RemoteException;

  CertificateResult getAllowlistedCertificates(zzo query) throws RemoteException;

}
