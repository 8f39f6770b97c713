/*
 * Unchecked exception for rejected dates. One constructor builds its message from a user's birth
 * and expiry dates written as JSON; the other two use a fixed or a given message.
 */
package lu.zalrilin.app.api;

import com.google.gson.Gson;

public class ApiDateInvalidException extends IllegalArgumentException {
    public ApiDateInvalidException(User member) {
        super(
                "User birthDate is invalid: " + new Gson().toJson(member.birthDate) + "\n" +
                "Expiry date: " + new Gson().toJson(member.expiryDate)
        );
    }

    public ApiDateInvalidException() {
        super("Given date was not parseable");
    }

    public ApiDateInvalidException(String msg) {
        super(msg);
    }
}
