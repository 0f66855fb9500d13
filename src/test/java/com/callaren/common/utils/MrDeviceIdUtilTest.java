/*
 * Checks MrDeviceIdUtil under Robolectric against the two stored copies of the device ID: the
 * app-private file and the file under external storage. Both copies are read back through
 * AppFileHelper, SdCardFileHelper and the names MrCommonConstants gives. The install helper
 * registers fake packages with the shadow PackageManager, and the app list, chat client and
 * package size tests rely on it.
 */
package com.callaren.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.callaren.common.config.MrCommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MrDeviceIdUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Raw content of the app-private copy, still encoded; "" when the file is absent.
     */
    private String appCopy() {
        return AppFileHelper.read(context, MrCommonConstants.getDeviceIdAppSaveFileName());
    }

    /**
     * Raw content of the external-storage copy at the path built from the package name; "" when
     * absent.
     */
    private String sdCardCopy() {
        return SdCardFileHelper.getContent(context, MrCommonConstants.getDeviceIdSdCardSaveFilePath(context));
    }

    /**
     * The label becomes the app's non-localized label and flags its ApplicationInfo flags, so a
     * test can mark system or updated system apps. The PackageInfo is returned so a caller can set
     * more fields afterwards, as the package size test does with publicSourceDir.
     */
    static PackageInfo install(Context context, String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

    @Test
    public void newDeviceIdIsKeptEncodedInBothCopies() {
        // A first call must make an ID; the stored copy is not the plain ID, both copies hold the
        // same content, and a second call returns the same ID.
        String id = MrDeviceIdUtil.getDeviceId(context);
        assertFalse(id.isEmpty());
        assertNotEquals(id, appCopy());
        assertEquals(appCopy(), sdCardCopy());
        assertEquals(id, MrDeviceIdUtil.getDeviceId(context));
    }

    @Test
    public void deviceIdComesBackFromSdCardAndRestoresAppFile() {
        String id = MrDeviceIdUtil.getDeviceId(context);
        String stored = appCopy();
        // Only the app copy is deleted; the same ID must still come back, and the app file must be
        // rewritten with identical content.
        AppFileHelper.clear(context, MrCommonConstants.getDeviceIdAppSaveFileName());
        assertEquals(id, MrDeviceIdUtil.getDeviceId(context));
        assertEquals(stored, appCopy());
    }

    @Test
    public void clearedDeviceIdIsReplacedByNewOne() {
        String id = MrDeviceIdUtil.getDeviceId(context);
        // After clearDeviceId the next call must yield a different, non-empty ID.
        MrDeviceIdUtil.clearDeviceId(context);
        String next = MrDeviceIdUtil.getDeviceId(context);
        assertNotEquals(id, next);
        assertFalse(next.isEmpty());
    }

    @Test
    public void savedDeviceIdIsReturnedAndEmptyOneIgnored() {
        MrDeviceIdUtil.saveOrUpdateDeviceId(context, "device-42");
        // An empty ID must not replace the one saved before it.
        MrDeviceIdUtil.saveOrUpdateDeviceId(context, "");
        assertEquals("device-42", MrDeviceIdUtil.getDeviceId(context));
    }

    @Test
    public void operatorBySimCode() {
        // Each pair is a SIM operator code and the string getOperator must return for it; the code
        // also serves as the assertion message, so a failure names its case.
        String[][] cases = {{"46000", "1"}, {"46001", "2"}, {"46003", "3"}, {"31026", "4"}};
        for (String[] c : cases) {
            shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator(c[0]);
            assertEquals(c[0], c[1], MrDeviceIdUtil.getOperator(context));
        }
    }

    @Test
    public void nonSystemAppsListUserAndUpdatedSystemApps() {
        install(context, "com.example.notes", "Notes", 0);
        // Maps has both the system and updated-system flags and must be listed, like the flag-free
        // Notes; System, with the system flag alone, must not be. Matching is by label.
        install(context, "com.example.maps", "Maps",
                ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        install(context, "com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        assertTrue(MrDeviceIdUtil.getNonSystemApp(context).containsAll(Arrays.asList("Notes", "Maps")));
        assertFalse(MrDeviceIdUtil.getNonSystemApp(context).contains("System"));
    }

    @Test
    public void chatClientsFoundByPackageName() {
        // With neither package installed both checks are false; they turn true once those exact
        // package names are installed.
        assertFalse(MrDeviceIdUtil.isWeixinAvilible(context));
        assertFalse(MrDeviceIdUtil.isQQClientAvailable(context));
        install(context, "com.tencent.mm", "WeChat", 0);
        install(context, "com.tencent.mobileqq", "QQ", 0);
        assertTrue(MrDeviceIdUtil.isWeixinAvilible(context));
        assertTrue(MrDeviceIdUtil.isQQClientAvailable(context));
    }

    @Test
    public void packageSizeIsSourceFileSize() throws Exception {
        // With no source file recorded for the app's own package, the size reads "0"; a 1234-byte
        // temp file set as publicSourceDir then reads "1234".
        assertEquals("0", MrDeviceIdUtil.getPackageSize(context));
        File apk = File.createTempFile("base", ".apk");
        Files.write(apk.toPath(), new byte[1234]);
        install(context, context.getPackageName(), "Self", 0).applicationInfo.publicSourceDir = apk.getPath();
        assertEquals("1234", MrDeviceIdUtil.getPackageSize(context));
    }
}
