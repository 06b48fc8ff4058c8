/*
 * Writes a version-1 database file by hand, with the old tables and one Email row, and then opens
 * it through EmailBoxDatabase so Room runs its migration. The row is read back to check that its
 * subject survived and that the new snoozedTime column reads as 0.
 */
package com.selnodor.email.clientemail.emailbox.data.local;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.selnodor.email.clientemail.emailbox.AppHost;
import com.selnodor.email.clientemail.emailbox.data.entity.Email;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailBoxDatabaseTest {

    // The database must open this test's file, not one an earlier test left open.
    @Before
    @After
    public void newProcess() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void migrationFromVersion1KeepsRowsAndAddsSnoozedTime() {
        Context context = RuntimeEnvironment.getApplication();
        // A new application may not yet have its databases directory, and openOrCreateDatabase
        // cannot create the file without it.
        context.getDatabasePath("email.db").getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("email.db"), null);
        // The tables are created with raw SQL so the file looks like one made by the version-1
        // app, with the same columns and primary keys.
        v1.execSQL("CREATE TABLE `Account` (`accountEmail` TEXT NOT NULL, `accountType` INTEGER NOT NULL, `signedInTime` INTEGER NOT NULL, `fullName` TEXT, `firstName` TEXT, `lastName` TEXT, `thumbnailUrl` TEXT, `password` TEXT, `signature` TEXT, `folderNameInbox` TEXT, `folderNameSent` TEXT, `folderNameDraft` TEXT, `folderNameSpam` TEXT, `folderNameTrash` TEXT, `listAnotherFolder` TEXT, PRIMARY KEY(`accountEmail`))");
        v1.execSQL("CREATE TABLE `Email` (`emailId` TEXT NOT NULL, `isUnRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `isContainAttachment` INTEGER NOT NULL, `dateLong` INTEGER NOT NULL, `snippet` TEXT, `subject` TEXT, `accountEmail` TEXT, `body` TEXT, `date` TEXT, `fromAddress` TEXT, `fromName` TEXT, `folderName` TEXT NOT NULL, `type` INTEGER NOT NULL, `toAddress` TEXT, `ccAddress` TEXT, `bccAddress` TEXT, `attachFiles` TEXT, `emailServerId` TEXT, `syncWithServerState` INTEGER NOT NULL, PRIMARY KEY(`emailId`, `folderName`))");
        v1.execSQL("CREATE TABLE `Contact` (`email` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`email`))");
        v1.execSQL("CREATE TABLE `BlackContact` (`primaryKey` TEXT NOT NULL, `blackEmail` TEXT, `accountEmail` TEXT, `dateLong` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");
        v1.execSQL("CREATE TABLE `EmailDelete` (`emailDeleteID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT, `accountEmail` TEXT, `apiFolder` TEXT, `deleteTime` INTEGER NOT NULL)");
        v1.execSQL("CREATE TABLE `EmailAction` (`emailActionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT NOT NULL, `action` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `fromFolder` TEXT, `toFolder` TEXT, `createTime` INTEGER NOT NULL, `accountEmail` TEXT)");
        v1.execSQL("CREATE TABLE `Signature` (`accountEmail` TEXT NOT NULL, `signature` TEXT, PRIMARY KEY(`accountEmail`))");
        // Only the NOT NULL columns and the subject are filled; every other column stays null.
        v1.execSQL("INSERT INTO Email (emailId, isUnRead, isFlagged, isContainAttachment, dateLong, subject, folderName, type, syncWithServerState) VALUES ('<1@example.test>', 1, 0, 0, 5, 'kept', 'INBOX', 1, 2)");
        // Setting the version to 1 is what makes Room migrate from version 1 when it opens this
        // file.
        v1.setVersion(1);
        v1.close();

        // Room refuses queries on the main thread, so the lookup runs on the io scheduler and
        // blockingGet waits for it. getInstance opens this file because newProcess cleared any
        // earlier instance.
        Email email = Single.fromCallable(() -> EmailBoxDatabase.getInstance().emailDao().getEmail("<1@example.test>", "INBOX"))
                .subscribeOn(Schedulers.io()).blockingGet();

        assertEquals("kept", email.subject);
        // The row existed before the column did, so 0 here is the value the migration gives
        // existing rows.
        assertEquals(0, email.snoozedTime);
    }
}
