/*
 * Checks how GoogleCertificatesApiStub.asInterface treats its argument. A local implementation
 * comes back as the very same object, while any other binder is wrapped in a proxy that sends each
 * call as a Parcel transaction. The second test plays the remote side with a bare Binder, so its
 * outcome depends only on the descriptor and transaction code the proxy writes.
 */
package gms.certificates;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzs;

import com.google.android.gms.dynamic.IObjectWrapper;
import gms.results.CertificateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleCertificatesApiStubTest {

    @Test
    public void localStubIsReturnedAsItIs() {
        GoogleCertificatesApiStub stub = new GoogleCertificatesApiStub() {
            @Override public boolean isSupported() { return true; }
            @Override public boolean isGoogleSigned(zzs query, IObjectWrapper wrapper) { return false; }
            @Override public CertificateResult getCertificatesForPackage(zzo query) { return null; }
            @Override public CertificateResult getAllowlistedCertificates(zzo query) { return null; }
        };
        assertSame(stub, GoogleCertificatesApiStub.asInterface(stub));
    }

    @Test
    public void otherBindersAreCalledThroughTheProxy() throws Exception {
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
                reply.writeNoException();
                // Replies 1 only for transaction code 7, after the no-exception header.
                // isSupported therefore returns true only if the proxy sends code 7 for that call
                // and reads the header before the boolean.
                reply.writeInt(code == 7 ? 1 : 0);
                return true;
            }
        };
        assertTrue(GoogleCertificatesApiStub.asInterface(remote).isSupported());
    }
}
