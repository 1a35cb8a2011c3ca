/*
 * Checks PasscodeProperty's passcode rules against a small EMMPolicy built for each case. Each
 * case runs the general rules and then the complex-character count. It reports the message of the
 * first MessagingException thrown, or null when the passcode passes both checks. Comparing with
 * strings loaded from the app's resources ties each refusal to the rule that raised it.
 */
package com.zenrivio.apps.easmail.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.emmagent.policy.EMMPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The passcode rules of the device-management policy, each refusing with its message. */
@RunWith(RobolectricTestRunner.class)
public class PasscodePropertyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PasscodeProperty rules = new PasscodeProperty();

    /**
     * The order matters: a passcode that fails both checks reports the general rule's message,
     * because hasComplexChars is then never reached.
     */
    private String refusal(String passcode, EMMPolicy policy) {
        try {
            rules.passcodeGenPolicy(passcode, policy, app);
            rules.hasComplexChars(passcode, policy, app);
            return null;
        } catch (MessagingException e) {
            return e.getMessage();
        }
    }

    private static EMMPolicy policy(int length, boolean alphanumeric, boolean simpleAllowed, int complex) {
        EMMPolicy p = new EMMPolicy();
        p.setPasscodeLength(length);
        p.setAlphanumericPasscode(alphanumeric);
        p.setSimplePasscode(simpleAllowed);
        p.setComplexChars(complex);
        return p;
    }

    @Test
    public void eachRuleRefusesWithItsMessage() {
        String general = app.getString(R.string.passprop_error_mess);
        // Three digits against a minimum length of 4.
        assertEquals(general, refusal("135", policy(4, false, true, 0)));
        assertEquals(null, refusal("1357", policy(4, false, true, 0)));

        // letters and digits both
        assertEquals(general, refusal("13579", policy(4, true, true, 0)));
        assertEquals(general, refusal("abcxz", policy(4, true, true, 0)));
        assertEquals(null, refusal("a1c3e", policy(4, true, true, 0)));

        // no simple sequences when simple passcodes are not allowed
        assertEquals(app.getString(R.string.passprop_repeatingchar_err_mess), refusal("1135", policy(4, false, false, 0)));
        assertEquals(app.getString(R.string.passprop_ascendingchar_err_mess), refusal("1234", policy(4, false, false, 0)));
        assertEquals(app.getString(R.string.passprop_descendingchar_err_mess), refusal("9864", policy(4, false, false, 0)));
        assertEquals(null, refusal("9753", policy(4, false, false, 0)));
        assertEquals(null, refusal("1357", policy(4, false, false, 0)));

        // complex characters
        assertEquals(general, refusal("1357", policy(4, false, true, 1)));
        assertEquals(null, refusal("13#57", policy(4, false, true, 1)));
        // One special character meets a count of 1 but not 2, while two different ones meet 2.
        assertEquals(general, refusal("13#57", policy(4, false, true, 2)));
        assertEquals(null, refusal("1#3!57", policy(4, false, true, 2)));
    }

    /** A symbol that the table of special characters lists twice is still one special character. */
    @Test
    public void aSymbolListedTwiceCountsOnce() {
        // Only one distinct symbol here, so a count of 2 refuses; the two different brackets in
        // the next case pass.
        assertEquals(app.getString(R.string.passprop_error_mess), refusal("13(57", policy(4, false, true, 2)));
        assertEquals(null, refusal("1(3)57", policy(4, false, true, 2)));
    }
}
