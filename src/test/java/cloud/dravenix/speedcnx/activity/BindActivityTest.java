/*
 * Tests the bind-account screen that a visitor reaches from My → Settings. They cover binding a
 * phone number with the code the server writes to the log under tag SpeedEX, a number that already
 * belongs to another account, the checks on number and code, the country prefix picker, and QQ and
 * WeChat failures. The helpers read the code back from that log. openBind and bind are also used
 * by ChangeActivityTest. Each test builds its own AppHost.
 */
package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import cloud.dravenix.speedcnx.AppHost;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

    /** The last text message (to the log) of the server stand-in. */
    static String lastSms() {
        // Log items for the tag come in the order they were written, so the last one is the newest
        // message. An empty log gives "", which lets a test assert that no message was sent.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SpeedEX");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    static String loggedCode() {
        // Takes the last six characters, so the message must end with the code. If fewer than six
        // characters were logged, for example none, substring throws
        // StringIndexOutOfBoundsException.
        return lastSms().substring(lastSms().length() - 6);
    }

    static String wrongCode() {
        // Always differs from the logged code: "000000", or "111111" when the logged code happens
        // to be "000000".
        return loggedCode().equals("000000") ? "111111" : "000000";
    }

    /** A first start as a visitor, then My → Settings → bind. */
    static void openBind(AppHost host) {
        host.firstStart();
        host.click("我的");
        host.advance(1100);
        host.click("my_setting");
        host.click("set_help");
    }

    /**
     * This is the full bind path: number, code request, the code just logged, then submit. The
     * code must be requested before it is read, or loggedCode returns an older message or fails.
     */
    static void bind(AppHost host, String number) {
        host.type("et_phone_number", number);
        host.click("login_getcode");
        host.type("login_phone_code", loggedCode());
        host.click("ib_login_go");
    }

    @Test
    public void visitorBindsPhoneNumberWithLoggedCode() {
        AppHost host = new AppHost();
        openBind(host);
        // firstStart leaves the app signed in as a visitor. The bind later turns this into
        // "login".
        assertEquals("visitor", CacheUtil.getStringData("loginStatus", ""));
        host.type("et_phone_number", "13800138000");
        host.click("login_getcode");
        assertTrue(host.texts(), host.texts().contains("已发送（"));
        host.type("login_phone_code", loggedCode());
        host.click("ib_login_go");

        // The username joins "phone:" with the default +86 prefix and the typed number.
        assertEquals("phone:+8613800138000", SpeedDriver.getUserInfoString("username"));
        assertEquals("login", CacheUtil.getStringData("loginStatus", ""));
        assertTrue(host.top() instanceof SettingActivity);
        assertTrue(host.texts(), host.texts().contains("更换绑定"));
    }

    @Test
    public void numberOfAnotherAccountOffersExitAndLogin() {
        AppHost host = new AppHost();
        // Another device's user signed in with the number first.
        SpeedDriver.jsonRequest("{\"tid\":\"5\",\"cmd\":\"sendVerifyCode.SpeedEX.DraveNix\",\"in\":{\"username\":\"phone:+8613900139000\"}}", r -> { });
        host.pump();
        SpeedDriver.jsonRequest("{\"tid\":\"1\",\"cmd\":\"usernameStartup.SpeedEX.DraveNix\",\"in\":{\"username\":\"phone:+8613900139000\","
                + "\"code\":\"" + loggedCode() + "\",\"device\":\"other\"}}", r -> { });
        host.pump();
        // Read right after that login, so this is the other account's id that exit-and-login
        // should switch to.
        String other = SpeedDriver.getUserInfoString("userid");
        openBind(host);
        bind(host, "13900139000");

        assertTrue(host.texts(), host.texts().contains("该账号已经被注册"));
        host.click("退出并登陆");
        // After the switch, both the driver and the cache hold the other account's id.
        assertEquals(other, SpeedDriver.getUserInfoString("userid"));
        assertEquals(other, CacheUtil.getStringData("userId", ""));
        assertEquals("login", CacheUtil.getStringData("loginStatus", ""));
        assertTrue(host.top() instanceof SettingActivity);
    }

    @Test
    public void numberAndCodeAreChecked() {
        AppHost host = new AppHost();
        openBind(host);
        host.click("ib_login_go");
        // The trailing newline matches the text line to its end, so the prompt is exactly this.
        assertTrue(host.texts(), host.texts().contains("请输入手机号\n"));
        host.type("et_phone_number", "1380013");
        host.click("login_getcode");
        assertTrue(host.texts(), host.texts().contains("请输入有效的手机号"));
        // A seven-digit number is refused before any code request reaches the server.
        assertEquals("", lastSms());
        host.type("et_phone_number", "13800138000");
        host.click("ib_login_go");
        assertTrue(host.texts(), host.texts().contains("请输入验证码\n"));
        host.click("login_getcode");
        // A code was just requested, so wrongCode is sure to differ from that new code.
        host.type("login_phone_code", wrongCode());
        host.click("ib_login_go");
        assertTrue(host.texts(), host.texts().contains("验证码不正确"));
        // A failed check leaves the user a visitor.
        assertEquals("visitor", CacheUtil.getStringData("loginStatus", ""));
    }

    @Test
    public void countryPickerChangesThePrefix() {
        AppHost host = new AppHost();
        openBind(host);
        host.click("country_phone_num");
        host.click("阿尔巴尼亚  +355");
        // Texts start with the back button's id, the title and then the prefix, which shows +355
        // in place of +86.
        assertTrue(host.texts(), host.texts().startsWith("(iv_back_bind)\n绑定账号\n+355\n"));
        host.type("et_phone_number", "672123456");
        host.click("login_getcode");
        // The prefix and number are joined with no separator in the logged username.
        assertTrue(lastSms(), lastSms().startsWith("verify code for phone:+355672123456: "));
    }

    @Test
    public void weChatAndQqFailuresUnlockTheScreen() {
        AppHost host = new AppHost();
        openBind(host);
        host.click("btn_qq");
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // This installs only a package record, so QQ is now found but cannot be used, which gives
        // a different toast.
        shadowOf(host.top().getPackageManager()).installPackage(qq);
        host.click("btn_qq");
        assertEquals("QQ is not available", ShadowToast.getTextOfLatestToast());
        host.click("btn_wechat");
        // Back still reaching Settings after both failures shows the screen was not left locked.
        host.click("iv_back_bind");
        assertTrue(host.top() instanceof SettingActivity);
    }
}
