/*
 * Robolectric tests of registering, logging in and resetting a forgotten password. Each test calls
 * Phone.server() first and Phone.closeBoards() last. The screens are driven through the Phone
 * helpers, which fill fields, tap buttons and check the outcome. The tests check the stored user,
 * the token, the push alias, the code button's countdown and every validation message the screens
 * show.
 */
package com.zalvanor.idea;

import android.widget.TextView;

import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.ui.activity.ForgetPasswoedActivity;
import com.zalvanor.idea.ui.activity.LoginActivity;
import com.zalvanor.idea.ui.activity.RegisterActivity;
import com.zalvanor.idea.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import static com.zalvanor.idea.Phone.board;
import static com.zalvanor.idea.Phone.idle;
import static com.zalvanor.idea.Phone.newMail;
import static com.zalvanor.idea.Phone.next;
import static com.zalvanor.idea.Phone.refused;
import static com.zalvanor.idea.Phone.register;
import static com.zalvanor.idea.Phone.succeeds;
import static com.zalvanor.idea.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register (J9), log in (J10), forgotten password (J12) and their field checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Field ids in on-screen order. The string values given to type and refused line up with them
     * by position.
     */
    private static final int[] LOGIN = {R.id.et_user_name, R.id.et_password};
    private static final int[] REGISTER = {R.id.et_user_name, R.id.et_password, R.id.et_next_password};
    private static final int[] FORGET = {R.id.et_user_name, R.id.et_verify_code, R.id.et_password, R.id.et_next_password};

    @Before
    public void setUp() {
        Phone.server();
    }

    @After
    public void tearDown() {
        Phone.closeBoards();
    }

    /** Seconds shown by the code button while it counts down, as "119s". */
    private static int seconds(TextView button) {
        // Strips the "s" suffix, so "119s" gives 119. Text with no number in it, such as the
        // button's label before the countdown, throws NumberFormatException.
        return Integer.parseInt(button.getText().toString().replace("s", ""));
    }

    @Test
    public void newUserRegistersAndCanLogIn() throws Exception {
        // A fresh mail for each test, so registering it cannot clash with the Phone.DEMO account
        // or with another test.
        String mail = newMail();
        register(mail, "secret1");

        Phone.login(mail, "secret1");
        assertEquals(mail, UserManager.getInstance().getPersonalUser().getData().getMail());
    }

    @Test
    public void personIconOnTheBoardLeadsToLoginWhichStoresUserTokenAndPushAlias() throws Exception {
        MainActivity board = board().get();
        board.findViewById(R.id.iv_personal).performClick();
        LoginActivity login = next(board, LoginActivity.class);

        type(login, LOGIN, Phone.DEMO, "123456");
        succeeds(login, R.id.tv_login);

        assertTrue(login.isFinishing());
        // The empty default makes a missing token fail the check.
        assertFalse(PreferenceManager.getString("tokenId", "").isEmpty());
        long userId = UserManager.getInstance().getPersonalUser().getData().getUserId();
        // The push alias must equal the user's numeric id written as a string.
        assertEquals(String.valueOf(userId), JPushInterface.getAlias());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        String mail = newMail();
        register(mail, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_forget_password).performClick();
        ForgetPasswoedActivity forget = next(login, ForgetPasswoedActivity.class);

        type(forget, FORGET, mail);
        TextView getCode = forget.findViewById(R.id.tv_verify);
        getCode.performClick();
        // The first tick disables the button, so waiting for that proves the countdown has begun
        // before its text is read.
        Phone.waitFor(() -> !getCode.isEnabled());
        int left = seconds(getCode);
        // The lower bound leaves room for a few seconds passing while the test waits.
        assertTrue(left > 115 && left <= 120);
        idle(1);
        // One more second must lower the shown count by exactly one.
        assertEquals(left - 1, seconds(getCode));

        // The code is read back from the server's record for this mail, so only the mailed code is
        // used.
        type(forget, FORGET, mail, Phone.server().getCaptcha(mail), "newpass1", "newpass1");
        succeeds(forget, R.id.tv_forget_password);
        assertTrue(forget.isFinishing());

        // Logging in with the new password proves the reset was stored.
        Phone.login(mail, "newpass1");
    }

    @Test
    public void loginRefusesEachBadFieldAndAWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int go = R.id.tv_login;
        // Each refused call fills the fields, taps the button and expects that exact message. The
        // messages must match the app's strings character for character, spacing included. A mail
        // of only whitespace counts as empty.
        refused(login, LOGIN, go, "Please enter your email address.", " ", "123456");
        refused(login, LOGIN, go, "Invalid email address.", "demo@", "123456");
        refused(login, LOGIN, go, "Please enter your  password.", Phone.DEMO, "  ");
        refused(login, LOGIN, go, "Password must be at least 6 characters.", Phone.DEMO, "12345");
        // Well-formed fields with the wrong password are refused by the server, and no user is
        // stored afterwards.
        refused(login, LOGIN, go, "Wrong mail or password", Phone.DEMO, "654321");
        assertNull(UserManager.getInstance().getPersonalUser());
    }

    @Test
    public void registerRefusesEachBadFieldAndATakenMail() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int go = R.id.tv_register;
        String mail = newMail();
        // Each password field is checked for empty and for too short, then the two are compared.
        // The taken-mail check comes last.
        refused(register, REGISTER, go, "Please enter your email address.", "", "secret1", "secret1");
        refused(register, REGISTER, go, "Invalid email address.", "user.example.com", "secret1", "secret1");
        refused(register, REGISTER, go, "Please enter your  password.", mail, "", "secret1");
        refused(register, REGISTER, go, "Password must be at least 6 characters.", mail, "short", "secret1");
        refused(register, REGISTER, go, "Please enter your  password.", mail, "secret1", "");
        refused(register, REGISTER, go, "Password must be at least 6 characters.", mail, "secret1", "short");
        refused(register, REGISTER, go, "Incorrect. Please retry.", mail, "secret1", "secret2");
        refused(register, REGISTER, go, "This mail is already registered", Phone.DEMO, "secret1", "secret1");
    }

    @Test
    public void forgottenPasswordRefusesEachBadFieldAndAWrongCode() throws Exception {
        ForgetPasswoedActivity forget = Robolectric.buildActivity(ForgetPasswoedActivity.class).setup().get();
        int code = R.id.tv_verify, go = R.id.tv_forget_password;
        // The code button checks only the mail, so only that value is typed.
        refused(forget, FORGET, code, "Please enter your email address.", "");
        refused(forget, FORGET, code, "Invalid email address.", "demo");
        refused(forget, FORGET, go, "Please enter your email address.", "", "123456", "secret1", "secret1");
        refused(forget, FORGET, go, "Please enter Verify", Phone.DEMO, "", "secret1", "secret1");
        refused(forget, FORGET, go, "Please enter a password.", Phone.DEMO, "123456", "", "secret1");
        refused(forget, FORGET, go, "Password must be at least 6 characters.", Phone.DEMO, "123456", "short", "secret1");
        refused(forget, FORGET, go, "Please enter a password.", Phone.DEMO, "123456", "secret1", "");
        refused(forget, FORGET, go, "Password must be at least 6 characters.", Phone.DEMO, "123456", "secret1", "short");
        refused(forget, FORGET, go, "Incorrect.Please retry.", Phone.DEMO, "123456", "secret1", "secret2");
        // Well-formed fields with a code the server did not send are refused by the server.
        refused(forget, FORGET, go, "Wrong verification code", Phone.DEMO, "000000x", "secret1", "secret1");
    }
}
