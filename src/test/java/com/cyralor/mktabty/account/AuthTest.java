/*
 * Tests the log in, register and password reset screens, both their checks on the device and their
 * calls to the backend. English is chosen before each test. Each step fills fields with type,
 * clicks, then reads a TextInputLayout error, a toast carrying the backend's answer, or the next
 * started intent. Rejected forms are also checked for a progress view that is not visible, meaning
 * no request went out. After each success, the test compares what the app saved in SharedPref with
 * what the backend's Store holds.
 */
package com.cyralor.mktabty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.auth.Login;
import com.cyralor.mktabty.activities.auth.Register;
import com.cyralor.mktabty.activities.general.HomeScreen;
import com.cyralor.mktabty.activities.general.MainActivity;
import com.cyralor.mktabty.activities.reset_password.ResetEmail;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Store;

/** Log in, register and reset a forgotten password, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest extends AppTestSupport {

    @Before
    public void english() {
        chooseLanguage("en");
    }

    /**
     * Unlike the inherited open, this takes a given intent, so each reset step can be started with
     * the extras the step before put on its intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static CharSequence error(Activity screen, int layoutId) {
        return ((TextInputLayout) screen.findViewById(layoutId)).getError();
    }

    /**
     * Counts anything other than VISIBLE as no request sent, so it relies on the screen showing
     * progress while a call runs.
     */
    private static void assertNothingSent(Activity screen) {
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.progress).getVisibility());
    }

    /**
     * Opens a new Login each time, so no error or text from an earlier attempt carries over.
     */
    private Login logIn(String email, String password) {
        Login login = open(Login.class);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        return login;
    }

    private Store.User user(String email) {
        // Locks the Store object, as every access to it in these tests does, because the backend
        // reads and writes it during the test.
        synchronized (backend.store()) {
            return backend.store().userByEmail(email);
        }
    }

    @Test
    public void logInChecksTheFormAndStoresTheSession() {
        // The address has no dot after the @, so the email check fails and the backend is never
        // called.
        Login login = logIn("sara@example", "sara1234");
        click(login, R.id.btnLogin);
        assertEquals(string(R.string.email_error), error(login, R.id.input_layout_email));
        assertNothingSent(login);

        // A single space counts as empty, so the password field reports feild_required.
        login = logIn("sara@example.com", " ");
        click(login, R.id.btnLogin);
        assertEquals(string(R.string.feild_required), error(login, R.id.input_layout_password));
        assertNothingSent(login);

        // A wrong password gets the backend's message as a toast, saves no token and starts no
        // screen.
        login = logIn("sara@example.com", "wrong");
        assertEquals("Wrong email or password", clickForToast(login, R.id.btnLogin));
        assertNull(prefs().getUserToken());
        assertNull(nextStarted());

        login = logIn("sara@example.com", "sara1234");
        assertEquals("Welcome back, Sara Reader", clickForToast(login, R.id.btnLogin));
        Intent main = nextStarted(MainActivity.class);
        // CLEAR_TASK leaves MainActivity as the only activity, so Back cannot return to Login.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The saved token must be the exact one the backend issued, and the seeded account's id 1
        // is stored as a string.
        assertEquals(user("sara@example.com").apiToken, prefs().getUserToken());
        assertEquals("1", prefs().getUserID());

        // The same Login instance stays usable after the login, so its other buttons are tried on
        // it.
        click(login, R.id.btnRegister);
        nextStarted(Register.class);
        click(login, R.id.btnReset);
        nextStarted(ResetEmail.class);
        click(login, R.id.imbtnBack);
        assertTrue(login.isFinishing());
    }

    private Register registerForm(String name, String email, String password, String confirm) {
        Register register = open(Register.class);
        type(register, R.id.etUserName, name);
        type(register, R.id.etEmail, email);
        type(register, R.id.etPassword, password);
        type(register, R.id.etConfirmPassword, confirm);
        return register;
    }

    @Test
    public void registerChecksTheFormAndSignsTheNewUserIn() {
        // With every field empty, only the name error is checked.
        Register register = registerForm("", "", "", "");
        click(register, R.id.btnRegister);
        assertEquals(string(R.string.feild_required), error(register, R.id.input_layout_name));
        register = registerForm("Lina", "lina@example", "lina1234", "lina1234");
        click(register, R.id.btnRegister);
        assertEquals(string(R.string.email_error), error(register, R.id.input_layout_email));
        register = registerForm("Lina", "lina@example.com", "lina1234", "lina12345");
        click(register, R.id.btnRegister);
        assertEquals(string(R.string.password_mismatch), error(register, R.id.input_layout_confirm_password));
        assertNothingSent(register);

        // An address that already has an account gets the backend's error toast and saves no
        // session.
        register = registerForm("Lina", "sara@example.com", "lina1234", "lina1234");
        assertEquals("This email is already registered", clickForToast(register, R.id.btnRegister));
        assertNull(prefs().getUserToken());

        register = registerForm("Lina", "lina@example.com", "lina1234", "lina1234");
        assertEquals(string(R.string.success_register), clickForToast(register, R.id.btnRegister));
        nextStarted(MainActivity.class);
        Store.User lina = user("lina@example.com");
        assertEquals("Lina", lina.name);
        assertEquals("lina1234", lina.password);
        assertEquals(lina.apiToken, prefs().getUserToken());
        assertEquals(String.valueOf(lina.id), prefs().getUserID());

        // Register is still open after its success, so its link to Login and its back button can
        // be checked on it.
        click(register, R.id.linLogin);
        nextStarted(Login.class);
        click(register, R.id.imbtnBack);
        nextStarted(HomeScreen.class);
    }

    @Test
    public void resetByEmailedCodeChangesThePassword() {
        ResetEmail emailStep = open(ResetEmail.class);
        assertEquals(View.VISIBLE, emailStep.findViewById(R.id.linEmail).getVisibility());
        type(emailStep, R.id.etEmail, "nobody@example.com");
        assertEquals("No account uses this email", clickForToast(emailStep, R.id.btnSendCode));
        assertNull(nextStarted());

        type(emailStep, R.id.etEmail, "sara@example.com");
        clickForToast(emailStep, R.id.btnSendCode);
        Intent toCode = nextStarted();
        assertTrue(emailStep.isFinishing());
        List<Store.Mail> outbox = backend.outbox();
        assertEquals("sara@example.com", outbox.get(outbox.size() - 1).to);
        String mailed = outbox.get(outbox.size() - 1).text;
        // The code is read as the last four characters of the mail text.
        String code = mailed.substring(mailed.length() - 4);

        ResetEmail codeStep = open(ResetEmail.class, toCode);
        assertEquals(View.GONE, codeStep.findViewById(R.id.linEmail).getVisibility());
        assertEquals(View.VISIBLE, codeStep.findViewById(R.id.linCode).getVisibility());
        type(codeStep, R.id.etCode, "12");
        click(codeStep, R.id.btnCheckCode);
        assertEquals(string(R.string.four_digits_require), ((EditText) codeStep.findViewById(R.id.etCode)).getError());
        // Picks a four-digit code that cannot match the mailed one, whatever it is.
        type(codeStep, R.id.etCode, code.equals("0000") ? "1111" : "0000");
        assertEquals("Wrong code", clickForToast(codeStep, R.id.btnCheckCode));
        assertNull(nextStarted());
        type(codeStep, R.id.etCode, code);
        click(codeStep, R.id.btnCheckCode);
        // A right code shows no toast, so the test waits for this step to finish, which also means
        // the password step was started.
        waitUntil(codeStep::isFinishing);

        ResetEmail passwordStep = open(ResetEmail.class, nextStarted());
        assertEquals(View.VISIBLE, passwordStep.findViewById(R.id.linPassword).getVisibility());
        type(passwordStep, R.id.etPassword, "fresh5678");
        type(passwordStep, R.id.etConfirmPassword, "fresh5678");
        assertEquals("Your password has been changed", clickForToast(passwordStep, R.id.btnSavePassword));
        assertTrue(passwordStep.isFinishing());

        // The old password is now refused and the new one accepted, proving the backend stored the
        // change.
        assertEquals("Wrong email or password", clickForToast(logIn("sara@example.com", "sara1234"), R.id.btnLogin));
        assertEquals("Welcome back, Sara Reader", clickForToast(logIn("sara@example.com", "fresh5678"), R.id.btnLogin));
        nextStarted(MainActivity.class);
    }
}
