/*
 * Launches the app from its launcher intent, accepts the splash terms, and opens whatever activity
 * the splash starts next. It then prints that screen's visible texts depth-first.
 */
package lu.zalrilin.app

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): the app from its launcher activity, against the stub server, through
 * the splash (terms accepted as a user does) to the screen that follows, whose texts it prints.
 * Not one of the tests: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppTestBase() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher class is loaded by name and cast unchecked, so any SplashActivity subclass
        // named in the manifest works.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<SplashActivity>, launch).setup().get()
        // The terms have loaded once their text opens them; the user then ticks and continues.
        waitUntil { splash.findViewById<View>(R.id.splash_terms_text).performClick(); shadowOf(splash).nextStartedActivity != null }
        splash.findViewById<CheckBox>(R.id.splash_terms).performClick()
        splash.findViewById<View>(R.id.splash_button).performClick()
        val next = nextStarted(splash)
        // The next screen's class is taken from the started intent, so the run follows whatever
        // the splash chooses.
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
        println("Screen after the splash: ${screen.javaClass.simpleName}")
        print(screen.window.decorView)
    }

    /**
     * Walks the view tree depth-first and skips any subtree whose root is not VISIBLE. It prints
     * only TextViews with non-blank text, one per line.
     */
    private fun print(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
