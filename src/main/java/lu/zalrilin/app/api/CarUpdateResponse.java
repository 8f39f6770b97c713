/*
 * Reply to a car update: the resulting car id, a message text and an integer success flag.
 */
package lu.zalrilin.app.api;

public class CarUpdateResponse {
    public long carId;
    public String message;
    public int success;
}
