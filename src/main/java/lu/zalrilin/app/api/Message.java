/*
 * Single-field response carrying a message text.
 */
package lu.zalrilin.app.api;

public class Message {
    public String message;
}
