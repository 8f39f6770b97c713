/*
 * Names the stages that the sign-in flow on the login screen moves through.
 */
package lu.zalrilin.app.ui.auth

enum class LoginStep {
    INITIAL,
    ENTER_CODE,
    CHANGE_PASSWORD,
    DONE
}
