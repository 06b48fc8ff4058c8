/*
 * Declares the one write for Signature records: inserting one and returning a long.
 */
package app.dao;

import com.selnodor.email.clientemail.emailbox.data.entity.Signature;

public interface SignatureDao {
    long insert(Signature signature);
}
