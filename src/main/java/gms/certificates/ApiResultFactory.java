package gms.certificates;

import com.google.android.gms.common.api.Status;

import gms.api.ApiException;
import gms.api.ResolvableApiException;

public class ApiResultFactory {

  public static ApiException fromStatus(Status status) {
    // Q() true gives a ResolvableApiException, otherwise a plain ApiException.
    if (status.Q()) {
      return new ResolvableApiException(status);
    }
    return new ApiException(status);
  }

}
