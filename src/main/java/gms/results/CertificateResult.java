/*
 * Immutable holder for the zzq read from a certificates reply.
 */
package gms.results;

import com.google.android.gms.common.zzq;

/**
 * The certificates service's answer to a package query.
 */
public final class CertificateResult {
  private final zzq response;

  public CertificateResult(zzq response) {
    this.response = response;
  }

  public zzq getResponse() {
    return response;
  }
}
