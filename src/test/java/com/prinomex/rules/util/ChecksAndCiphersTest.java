package com.prinomex.rules.util;

import android.content.Context;

import com.prinomex.host.HostTestRunner;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rules.RuleFixtures;
import com.prinomex.secure.DesCipher;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.secure.SecureUtils;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.RegexUtil;
import com.prinomex.util.ValidateIDCard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Preferences, the ID-card and phone checks, the password hash and the DES the requests use. */
@RunWith(HostTestRunner.class)
public class ChecksAndCiphersTest {

    @After
    public void forget() {
        RuleFixtures.forget(RuntimeEnvironment.getApplication());
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesComeBackAndAMissingOneReadsEmpty() {
        CCXUtil.savePara(context, "LAST_USER", "13800138000");
        CCXUtil.savePara(context, "LAST_USER", "13900139000");
        assertEquals("13900139000", CCXUtil.getPara("LAST_USER", context));
        assertEquals("", CCXUtil.getPara("HAS_COME_IN_GUIDE", context));
    }

    @Test
    public void idCardsAndMobileNumbersAreChecked() {
        assertTrue(ValidateIDCard.validateCard("11010519491231002X"));
        assertTrue(ValidateIDCard.validateCard("11010519491231002x"));
        assertFalse("wrong check character", ValidateIDCard.validateCard("110105194912310021"));
        assertFalse("no 31st of November", ValidateIDCard.validateCard("110105194911310028"));
        assertFalse(ValidateIDCard.validateCard("1101051949123100"));
        assertEquals("F", ValidateIDCard.getGenderByIdCard("11010519491231002X"));
        assertEquals("M", ValidateIDCard.getGenderByIdCard("440304199001011233"));

        assertTrue(RegexUtil.isMobileNO("13800138000"));
        assertFalse(RegexUtil.isMobileNO("12800138000"));
        assertFalse(RegexUtil.isMobileNO("1380013800"));
    }

    @Test
    public void passwordHashIsTheMd5HexOfTheText() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", PasswordHasher.hash("123456"));
    }

    @Test
    public void desRoundTripsAndSecureUtilsKeysOnTheECodeSetting() throws Exception {
        String cipher = DesCipher.encrypt("13800138000", "k3y-8byt");
        assertNotEquals("13800138000", cipher);
        assertEquals("13800138000", DesCipher.decrypt(cipher, "k3y-8byt"));

        SystemSettingManager.updateSystemSetting(Collections.singletonMap("ECode", "s7"));
        RuleFixtures.signOut();
        assertEquals("no user, nothing to encrypt with", "", SecureUtils.encrypt("500"));

        // The key is the ECode and six characters of the kept password's hash, as the server makes it.
        String hash = PasswordHasher.hash("123456");
        RuleFixtures.signIn(1001L, DesCipher.encrypt(hash, "nozuodie"));
        String amount = SecureUtils.encrypt("500");
        assertNotEquals("", amount);
        assertNotEquals("500", amount);
        assertEquals("500", SecureUtils.decrypt(amount));
        assertEquals("500", DesCipher.decrypt(amount, "s7" + hash.substring(2, 8)));

        // Another ECode is another key: the old text no longer reads back.
        SystemSettingManager.updateSystemSetting(Collections.singletonMap("ECode", "t8"));
        assertNotEquals(amount, SecureUtils.encrypt("500"));
        assertNotEquals("500", SecureUtils.decrypt(amount));
    }
}
