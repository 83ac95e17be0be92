/*
 * Checks that SizeFormatter prints two decimals while stepping units by 1024 up to GB, and that
 * DesCipher decrypts its own output back to the input.
 */
package app.clean.master.cleaner.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SizeFormatterTest {

    @Test
    public void formatBytesStepsUpToGigabytesAndDropsTheSign() {
        assertEquals("0.00 B", SizeFormatter.formatBytes(0));
        assertEquals("1023.00 B", SizeFormatter.formatBytes(1023));
        assertEquals("1.50 KB", SizeFormatter.formatBytes(1536));
        assertEquals("2.00 MB", SizeFormatter.formatBytes(2L * 1024 * 1024));
        // 2 << 40 is 2 TiB, printed as 2048.00 GB, so GB is the largest unit.
        assertEquals("2048.00 GB", SizeFormatter.formatBytes(2L << 40));
        // A negative size is formatted by its magnitude.
        assertEquals("1.50 KB", SizeFormatter.formatBytes(-1536));
    }

    @Test
    public void desCipherRoundTripsTextAndLeavesForeignInputAlone() {
        String stats = "12\n3456\nlast action";
        String encrypted = DesCipher.encrypt(stats);
        assertEquals(false, encrypted.isEmpty());
        assertEquals(stats, DesCipher.decrypt(encrypted));
        assertEquals("not base64 !", DesCipher.decrypt("not base64 !"));
    }
}
