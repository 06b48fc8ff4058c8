package gms.api;

import com.google.android.gms.common.api.Status;

/**
 * A failed API call, described by its Status ("code: message").
 */
public class ApiException extends Exception {
  public ApiException(Status status) {
    super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
  }
}
