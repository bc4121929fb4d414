/*
 * Stand-in for sdk.pendo.io.Pendo (the Pendo SDK). Not served. Pendo is an analytics and
 * in-app-guide service with nowhere to report to here, so this is a no-op session recorder: the
 * session calls are accepted and nothing is recorded or sent.
 */
package sdk.pendo.io;

import java.util.Map;

public final class Pendo {

    private Pendo() {
    }

    /** Would start a session for the visitor in the account; records nothing here. */
    public static void startSession(String visitorId, String accountId,
            Map<String, Object> visitorData, Map<String, Object> accountData) {
    }

    /** Would move the session to another account; records nothing here. */
    public static void setAccountId(String accountId) {
    }
}
