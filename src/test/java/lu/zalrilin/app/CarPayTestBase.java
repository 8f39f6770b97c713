/*
 * Gives the CarPay tests one fixed member sign-in on the stub server, so cards and transactions
 * belong to that member.
 */
package lu.zalrilin.app;

/** CarPay cards and transactions are per member: signs anna in as the app does (login, then the code). */
public abstract class CarPayTestBase extends AppTestBase {

    protected static void signIn() throws InterruptedException {
        Members.signIn(server, "anna.muller@example.lu", "Garage2024!");
    }
}
