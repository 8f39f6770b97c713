/*
 * Form helpers for EditText checks and child lookup by tag; each check puts an error message on a
 * failing field and returns whether all its checks passed.
 */
package lu.zalrilin.app.helper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import lu.zalrilin.app.R

fun Context.requireFilled(vararg viewsToCheck: EditText): Boolean {
    var valid = true

    viewsToCheck.forEach {
        // Every field is checked even after a failure, so all empty fields are marked at once;
        // whitespace-only text counts as empty.
        val text: String = it.text.toString().trim { c -> c <= ' ' }
        if (text.isEmpty()) {
            it.error = getString(R.string.error_required)
            valid = false
        } else {
            it.error = null
        }
    }

    return valid
}

fun Context.checkPasswords(password: EditText, confirmPassword: EditText): Boolean {
    val passwordText: String = password.text.toString()
    val confirmText: String = confirmPassword.text.toString()

    if (passwordText.trim().isEmpty()) {
        password.error = getString(R.string.error_required)
        return false
    } else if (passwordText != confirmText) {
        confirmPassword.error = getString(R.string.password_doesnt_match)
        return false
    }

    return true
}

fun ViewGroup.findViewsByTag(tag: String): List<View> {
    val views = ArrayList<View>()
    for (i in 0 until childCount) {
        getChildAt(i)?.let { views.add(it) }
    }
    // Only direct children are searched; a child matches when its tag is a String containing the
    // given text, so tag "field_name" matches "name".
    return views.filter { (it.tag as? String)?.contains(tag) ?: false }
}
