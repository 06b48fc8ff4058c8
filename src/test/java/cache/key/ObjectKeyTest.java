/*
 * Checks that ObjectKey equality and hashCode follow the wrapped string, and that
 * updateDiskCacheKey feeds the digest exactly that string's UTF-8 bytes.
 */
package cache.key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class ObjectKeyTest {

    @Test
    public void equalObjectsGiveEqualKeysAndDiskKeys() throws Exception {
        ObjectKey key = new ObjectKey("content://media/1");
        assertEquals(new ObjectKey("content://media/1"), key);
        assertEquals(new ObjectKey("content://media/1").hashCode(), key.hashCode());
        assertNotEquals(new ObjectKey("content://media/2"), key);

        // Comparing against a separately computed SHA-256 of the bare string shows that nothing
        // besides the string's bytes is written into the digest.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        assertArrayEquals(MessageDigest.getInstance("SHA-256")
                .digest("content://media/1".getBytes(StandardCharsets.UTF_8)), digest.digest());
    }
}
