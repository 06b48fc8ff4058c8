/*
 * create returns a new ThreadLocalRandomSource on each call; DEFAULT is the shared factory
 * instance.
 */
package platform;

import random.RandomSource;
import random.ThreadLocalRandomSource;

public class SourceFactory {
    public static final SourceFactory DEFAULT = new SourceFactory();

    public RandomSource create() {
        return new ThreadLocalRandomSource();
    }
}
