/*
 * Covers forgot-password from the sign-in screen: a known email reaches the backend and ends on a
 * confirmation screen, an empty one starts nothing, and an unknown one is refused with a toast.
 * tapForgotPassword fills the email field, taps the link and returns the same sign-in screen, so
 * calls can be chained with follow.
 */
package com.brirarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.brirarix.AppTest;
import com.brirarix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

public class ResetPasswordActivityTest extends AppTest {

    private static Activity tapForgotPassword(Activity signIn, String email) {
        ((EditText) signIn.findViewById(R.id.edittextEmail)).setText(email);
        signIn.findViewById(R.id.forgotPassword).performClick();
        return signIn;
    }

    @Test
    public void knownEmailIsSentAndConfirmed() throws Exception {
        Activity reset = follow(tapForgotPassword(SignInActivityTest.openSignIn(), "ben@example.com"));
        screenshot(reset, "reset_password");
        Activity confirmation = follow(reset);
        assertEquals(ForgotPasswordActivity.class, confirmation.getClass());
        assertTrue(reset.isFinishing());
        // The backend keeps every reset request, so a list with only the entered email shows it
        // was sent exactly once.
        assertEquals(Collections.singletonList("ben@example.com"), backend.passwordResets());
        screenshot(confirmation, "forgot_password");
        confirmation.findViewById(R.id.okButton).performClick();
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void emptyEmailDoesNothingAndUnknownEmailIsRefused() throws Exception {
        Activity signIn = tapForgotPassword(SignInActivityTest.openSignIn(), "");
        // With an empty email the tap starts no screen, so no request can reach the backend.
        assertNull(shadowOf(signIn).getNextStartedActivity());

        final Activity reset = follow(tapForgotPassword(signIn, "nobody@example.com"));
        // The reset screen finishes by itself once the address is refused, so the test idles until
        // then before reading the toast.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reset.isFinishing();
            }
        });
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertTrue(backend.passwordResets().isEmpty());
    }
}
