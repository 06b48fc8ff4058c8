/*
 * Checks that both instantiators build a Sample without running any constructor. The throwing
 * constructor and the field initialiser are both skipped, so value stays 0, not 7.
 */
package instantiator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InstantiatorTest {

    static class Sample {
        int value = 7;

        Sample(int value) {
            throw new IllegalStateException("constructor ran");
        }
    }

    @Test
    public void instancesAreMadeWithoutRunningConstructors() {
        assertEquals(0, new UnsafeInstantiator<>(Sample.class).newInstance().value);
        assertEquals(0, new ConstructorInstantiator<>(Sample.class).newInstance().value);
    }
}
