package gms.api;

import com.google.android.gms.common.api.Status;

/**
 * A failed API call whose Status carries a resolution the user can start.
 */
public class ResolvableApiException extends ApiException {
  public ResolvableApiException(Status status) {
    super(status);
  }
}
