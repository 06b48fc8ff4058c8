/*
 * Wraps a failed Google Play services Status in an ApiException for callers to throw or return.
 */
package gms.certificates;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

public class ApiResultFactory {

  public static ApiException fromStatus(Status status) {
    // hasResolution() true gives a ResolvableApiException, otherwise a plain ApiException.
    if (status.hasResolution()) {
      return new ResolvableApiException(status);
    }
    return new ApiException(status);
  }

}
