package imagedecoder;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * An interface for decoding frames of an animation.
 */
public interface FrameDecoder {

  /**
   * Interface that allows a {@link FrameDecoder} to reuse objects instead of allocating them
   * repeatedly.
   */
  interface BitmapProvider {
    /**
     * Callers pair each obtain call with the matching release once done, so the provider can hand
     * the object out again.
     */
    Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

    void releaseBitmap(Bitmap bitmap);

    byte[] obtainByteArray(int size);

    void releaseByteArray(byte[] bytes);

    int[] obtainIntArray(int size);

    void releaseIntArray(int[] array);
  }

  ByteBuffer getData();

  void advance();

  int getWidth();

  int getHeight();

  int getFrameCount();

  int getCurrentFrameIndex();

  void rewind();

  void setBitmapConfig(Bitmap.Config config);

  Bitmap getNextFrame();

  void clear();
}
