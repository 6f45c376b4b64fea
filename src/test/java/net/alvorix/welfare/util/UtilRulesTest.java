/*
 * Checks the utility classes against the replacement server from AppTestCase: session cookies,
 * hostname checks, multipart uploads, digests, password encryption, sorting, validators, date
 * arithmetic and error reporting.
 */
package net.alvorix.welfare.util;

import android.os.Environment;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest extends AppTestCase {

    /**
     * Hex padded with zeros to twice the digest length; for SHA-1 that is 40 characters.
     * BigInteger with signum 1 reads the bytes as unsigned, and the padding puts back leading zero
     * bytes.
     */
    private static String hex(String algorithm, byte[] data) throws Exception {
        return String.format("%0" + (MessageDigest.getInstance(algorithm).getDigestLength() * 2) + "x",
                new BigInteger(1, MessageDigest.getInstance(algorithm).digest(data)));
    }

    @Test
    public void postFormKeepsTheFirstSessionCookie() throws Exception {
        NetworkUtil network = NetworkUtil.getInstance();
        // A deviceId containing + and & shows the form body is encoded; the server must store it
        // unchanged as device:d+1&x.
        Map login = JSON.parseObject(network.postForm("http://api.example/userService/login", "params={\"deviceId\":\"d+1&x\"}"));
        assertEquals("success", login.get("type"));
        String cookie = AppConfig.sessionCookie;
        // Only the name=value pair is kept; cookie attributes after a semicolon are dropped.
        assertTrue(cookie, cookie.startsWith("SID=") && !cookie.contains(";"));

        // no user id sent: the server knows the user by the session cookie
        Map account = JSON.parseObject(network.postForm("https://api.example/userService/loadUserAccount", "params={}"));
        assertEquals("success", account.get("type"));
        // The second response must not replace the cookie stored from the first.
        assertEquals(cookie, AppConfig.sessionCookie);
        assertEquals("device:d+1&x", server.users.users.get(0).getString("identity"));
    }

    @Test
    public void httpsHostNamesAreStillCheckedByThePlatformAfterSetup() {
        HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        // A verifier accepting only api.example is installed first, so the checks below show
        // whether setup kept host checking.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.equals("api.example"));
        NetworkSetup.setup();
        // Called twice to show that repeated setup still leaves host names checked.
        NetworkSetup.setup();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        try {
            assertTrue(verifier.verify("api.example", null));
            assertFalse(verifier.verify("api.example.evil", null));
        } finally {
            // Put back so that later tests see the platform verifier.
            HttpsURLConnection.setDefaultHostnameVerifier(platform);
        }
    }

    @Test
    public void uploadFileSendsTheParamsAndTheExactFile() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // Because 7 is odd, i*7 cycles through all 256 byte values, so a byte lost or changed on
        // the way changes the digest.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(file.toPath(), bytes);
        // The non-ASCII text in params checks that the multipart fields keep UTF-8.
        String answer = NetworkUtil.getInstance().uploadFile("http://api.welfare.example/imageService/uploadImage", "file", file, "params", "{\"seq\":\"2\",\"text\":\"晒单\"}");
        assertEquals("success", JSON.parseObject(answer).get("type"));
        Map image = server.table("image").get(0);
        assertEquals("晒单", image.get("text"));
        // The server's SHA-1 of the stored file matches only if every byte arrived unchanged.
        assertEquals(hex("SHA-1", bytes), image.get("sha"));
    }

    /** The uploads' duplicate check compares this digest with the server's SHA-1 of the stored file. */
    @Test
    public void fileDigestIsSha1InLowerCaseHex() throws Exception {
        File file = File.createTempFile("image", ".png");
        byte[] data = "image bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), data);
        assertEquals(hex("SHA-1", data), CryptoHelper.getInstance().digestFile(file, CryptoHelper.SHA1));
    }

    @Test
    public void textEncryptedWithAPasswordDecryptsWithIt() throws Exception {
        CryptoHelper crypto = CryptoHelper.getInstance();
        assertEquals("提现密码 1234 and more text", crypto.decrypt(crypto.encrypt("提现密码 1234 and more text", "pass"), "pass"));
    }

    @Test
    public void sortByFieldPutsRowsWithoutTheFieldFirstAndSortsTheRest() {
        List<Map> rows = new ArrayList<>();
        for (String seq : new String[] {"3", null, "1", "2"}) {
            // Map.of is immutable, so each row is copied into a HashMap; the null entry becomes a
            // row without seq.
            rows.add(seq == null ? new HashMap() : new HashMap(Map.of("seq", seq)));
        }
        // The row without the field comes first, and the rest follow in ascending seq because the
        // flag is true.
        assertEquals("[{}, {seq=1}, {seq=2}, {seq=3}]", ResultMapper.sortByField(rows, "seq", true).toString());
    }

    @Test
    public void validatorRules() {
        assertTrue(Validator.isDecimal("10001"));
        assertTrue(Validator.isDecimal("12.50"));
        assertFalse(Validator.isDecimal("1000a"));
        // A trailing decimal point with no digits after it is rejected.
        assertFalse(Validator.isDecimal("12."));
        assertTrue(Validator.isMobile("13812345678"));
        // Eleven digits with 2 as the second digit are rejected, as are ten digits.
        assertFalse(Validator.isMobile("12812345678"));
        assertFalse(Validator.isMobile("1381234567"));
        assertTrue(Validator.isEmail("a.b@mail.example.com"));
        // A domain with no dot is rejected.
        assertFalse(Validator.isEmail("a@b"));
        assertTrue(Validator.isDecimalWithScale("12", 0));
        // Scale 0 allows no fractional digits.
        assertFalse(Validator.isDecimalWithScale("12.5", 0));
    }

    /** The day range the packet lists ask for: yesterday to tomorrow, across a year's end. */
    @Test
    public void dateRules() throws Exception {
        DateUtil dates = DateUtil.getInstance();
        // Adding and subtracting one day across the year's end.
        assertEquals("2025-01-01", dates.formatDay(dates.addDays(dates.parseDefaultDate("2024-12-31"), 1)));
        assertEquals("2024-12-31", dates.formatDay(dates.addDays(dates.parseDefaultDate("2025-01-01"), -1)));
        // turns 20 tomorrow
        Calendar birthday = Calendar.getInstance();
        // Twenty years ago plus one day: the birthday falls tomorrow, so the age is still 19.
        birthday.add(Calendar.YEAR, -20);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, PickerData.getInstance().getAge(birthday.getTimeInMillis()));
    }

    @Test
    public void errorsAreLoggedAndReachTheOperator() throws Exception {
        // Two errors are logged, but only the IllegalStateException is expected to reach the
        // server.
        ErrorReporter.getInstance().logException(new FileNotFoundException("kept on the device only"));
        ErrorReporter.getInstance().logException(new IllegalStateException("boom"));
        waitFor(() -> !server.errors.isEmpty());

        Map error = server.errors.get(0);
        assertEquals("java.lang.IllegalStateException", error.get("name"));
        assertTrue(error.get("descr").toString().contains("boom"));
        // -1 stands where no user id is set, since startServer cleared AppConfig.userId.
        assertEquals("-1", error.get("createBy"));
        // Both messages, including the one kept off the server, must be in the log file on
        // external storage.
        String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "welfarea/welfare.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("kept on the device only") && log.contains("boom"));
        // After a short wait there is still one report, showing the FileNotFoundException was not
        // sent.
        Thread.sleep(300);
        assertEquals(1, server.errors.size());

        // a report from a thread's run() names that thread
        FileUtil.getInstance().downloadFile("", null, null);
        // Waits for the second report, which the failing download sends from its own thread.
        waitFor(() -> server.errors.size() == 2);
        assertEquals(DownloadThread.class.getName() + ".run", server.errors.get(1).get("module"));
    }
}
