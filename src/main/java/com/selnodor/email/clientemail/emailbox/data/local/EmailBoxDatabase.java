/*
 * Declares the Room database over seven entity tables at schema version 2 and hands out one
 * process-wide instance. getDatabase builds it on first use from the application object and
 * registers the version 1 to 2 migration. The class that Room instantiates supplies the abstract
 * DAO methods, and the get...Dao methods simply forward to them.
 */
package com.selnodor.email.clientemail.emailbox.data.local;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.data.entity.Account;
import com.selnodor.email.clientemail.emailbox.data.entity.BlackContact;
import com.selnodor.email.clientemail.emailbox.data.entity.Contact;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailAction;
import com.selnodor.email.clientemail.emailbox.data.entity.EmailDelete;
import com.selnodor.email.clientemail.emailbox.data.entity.Signature;

import app.dao.AccountDao;
import app.dao.BlackContactDao;
import app.dao.ContactDao;
import app.dao.EmailActionDao;
import app.dao.EmailDao;
import app.dao.EmailDeleteDao;
import app.dao.SignatureDao;

/**
 * Raising version requires a Migration from each older number in addMigrations, or Room will not
 * open an older file; exportSchema false means no schema file is written at build time.
 */
@Database(entities = {Account.class, Email.class, Contact.class, BlackContact.class, EmailDelete.class, EmailAction.class, Signature.class},
        version = 2, exportSchema = false
)

public abstract class EmailBoxDatabase extends RoomDatabase {
    public abstract SignatureDao signatureDao();
    public abstract AccountDao accountDao();
    public abstract BlackContactDao blackContactDao();
    public abstract ContactDao contactDao();
    public abstract EmailActionDao emailActionDao();
    public abstract EmailDao emailDao();
    public abstract EmailDeleteDao emailDeleteDao();

    // The names the mail engine calls.
    public EmailDao getEmailDao() {
        return emailDao();
    }

    public EmailDeleteDao getDeleteDao() {
        return emailDeleteDao();
    }

    public EmailActionDao getActionDao() {
        return emailActionDao();
    }


    // volatile lets the unlocked check in getDatabase see a fully built instance rather than a
    // partly published one.
    private static volatile EmailBoxDatabase INSTANCE;

    public static EmailBoxDatabase getDatabase() {
        // Checked once without the lock for speed and again inside it, so two threads racing on
        // the first call still build only one database.
        if (INSTANCE == null) {
            synchronized (EmailBoxDatabase.class) {
                if (INSTANCE == null) {
                    // Uses the application object rather than a screen, so the database outlives
                    // activities. Room opens email.db on first access, and MIGRATION_1_2 runs then
                    // if the file is still at version 1.
                    INSTANCE = Room.databaseBuilder(EmailBoxApplication.getInstance(),
                            EmailBoxDatabase.class, "email.db")
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public static EmailBoxDatabase getInstance() {
        // Same singleton as getDatabase.
        return getDatabase();
    }

    // Schema version 2 adds the snooze time column to emails.
    private static final Migration MIGRATION_1_2 = new Migration(1,2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A NOT NULL column added to a table that already has rows needs a default, so
            // existing emails get snoozedTime 0. The type and nullability must match what
            // validateMigration expects for Email, or opening fails.
            database.execSQL("ALTER TABLE Email "
                    + " ADD COLUMN snoozedTime INTEGER NOT NULL DEFAULT 0");
        }
    };


}
