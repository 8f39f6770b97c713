package lu.zalrilin.app;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import lu.zalrilin.app.api.ApiException;
import lu.zalrilin.app.api.TwoFactorResponse;
import lu.zalrilin.app.manager.AuthManager;

import org.koin.java.KoinJavaComponent;

/** CarPay cards and transactions are per member: signs anna in as the app does (login, then the code). */
public abstract class CarPayTestBase extends AppTestBase {

    protected static void signIn() throws InterruptedException {
        AuthManager auth = KoinJavaComponent.get(AuthManager.class);
        TwoFactorResponse challenge = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> {
                    try {
                        return auth.login("anna.muller@example.lu", "Garage2024!", c);
                    } catch (ApiException e) {
                        throw new AssertionError(e);
                    }
                });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> auth.twoFactor(server.lastTwoFactorCode(), challenge.getTwoFactorId(), c));
    }
}
