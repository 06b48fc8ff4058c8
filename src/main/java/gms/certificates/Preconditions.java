package gms.certificates;

import android.os.Looper;

public final class Preconditions {
  public static void checkNotNull(Object reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
  }

  public static void checkMainThread(String message) {
    if (Looper.getMainLooper() != Looper.myLooper()) {
      throw new IllegalStateException(message);
    }
  }
}
