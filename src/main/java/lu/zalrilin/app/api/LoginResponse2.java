/*
 * Login reply holding an error text or a token with the member record, read through getters.
 */
package lu.zalrilin.app.api;

public class LoginResponse2 {
    public String error;
    private User member;
    private String token;

    public String getError() {
        return error;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return member;
    }
}
