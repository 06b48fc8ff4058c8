/*
 * Checks that ProviderRegistry finds a provider only by the whole domain after the @ sign.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProviderRegistryTest {

    @Test
    public void findProviderMatchesTheWholeDomainOnly() {
        // Clears the static instance so getInstance builds the registry anew.
        ProviderRegistry.instance = null;
        ProviderRegistry registry = ProviderRegistry.getInstance();

        assertEquals("outlook.office365.com", registry.findProvider("someone@hotmail.com").getImapHostName());
        assertEquals(465, registry.findProvider("someone@yandex.ru").getSMTPPort());
        // gmail.com contains mail.com, but mail.com is not a provider here.
        assertNull(registry.findProvider("someone@mail.com"));
        // An address with nothing after the @ finds no provider.
        assertNull(registry.findProvider("someone@"));
    }
}
