/*
 * Saves values with ObjectFileUtil as plain and as encrypted files under a temporary folder and
 * reads them back. It checks that encrypted files differ from plain ones and that encrypting the
 * same bytes twice gives different output. Reads that fail return null, and writes that fail
 * return false rather than throwing. It also checks KeyEncoder against a fixed digest.
 */
package com.calreria.libs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calreria.libs.crypto.AesCipher;
import com.calreria.libs.util.codec.KeyEncoder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ObjectFileUtilTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void plainAndEncryptedFilesReadBackWhatWasSaved() throws Exception {
        ArrayList<String> value = new ArrayList<String>();
        // A non-ASCII value checks that text survives the save and the read.
        value.add("简历");
        // The sub folder does not exist yet, so saving into it must still succeed.
        String plain = new File(dir.getRoot(), "sub/plain").getPath();
        String secret = new File(dir.getRoot(), "secret").getPath();

        assertTrue(ObjectFileUtil.saveObject(value, plain));
        assertTrue(ObjectFileUtil.saveEncryptedObject(value, secret));

        assertEquals(value, ObjectFileUtil.readObject(plain));
        // readLegacyObject must also read a file written by saveObject.
        assertEquals(value, ObjectFileUtil.readLegacyObject(plain));
        assertEquals(value, ObjectFileUtil.readEncryptedObject(secret));
    }

    @Test
    public void encryptedFilesHoldNoPlaintextAndWhatDoesNotDecryptReadsAsNull() throws Exception {
        File plain = new File(dir.getRoot(), "plain");
        File secret = new File(dir.getRoot(), "secret");
        assertTrue(ObjectFileUtil.saveObject("简历", plain.getPath()));
        assertTrue(ObjectFileUtil.saveEncryptedObject("简历", secret.getPath()));

        assertFalse(Arrays.equals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(secret.toPath())));
        // A plain file read as encrypted gives null instead of throwing.
        assertNull(ObjectFileUtil.readEncryptedObject(plain.getPath()));
        // Encrypting the same bytes twice must not give the same output.
        assertFalse(Arrays.equals(AesCipher.encrypt(new byte[32]), AesCipher.encrypt(new byte[32])));
    }

    @Test
    public void missingOrUnwritableFilesGiveNullAndFalse() throws Exception {
        assertNull(ObjectFileUtil.readObject(new File(dir.getRoot(), "none").getPath()));
        File blocker = dir.newFile("blocker");
        // The parent path is an ordinary file, so no folder can be made there and the write
        // returns false.
        assertFalse(ObjectFileUtil.writeObject("x", new File(blocker, "child").getPath()));
        // java.lang.Object is not Serializable, so saving it fails and returns false.
        assertFalse(ObjectFileUtil.saveObject(new Object(), new File(dir.getRoot(), "o").getPath()));
    }

    @Test
    public void keyEncoderGivesTheLowerCaseMd5OfTheUid() {
        // The encoder output is matched against a fixed expected string.
        assertEquals("a1d0c6e83f027327d8461063f4ac58a6", KeyEncoder.encode("42"));
    }
}
