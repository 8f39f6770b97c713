/*
 * Tests start-up, the terms screen, the PDF viewer, the home screen, its tiles and the side menu
 * against the stub server. The splash compares the stored accepted terms version with the
 * server's, which differs by language, to choose between the terms and home. holdIo parks io work
 * so a screen can be paused and resumed before a response arrives. The handler is reset before
 * triggering, so the repeated request runs normally. Sign-in goes through Members.signIn, and
 * cached results are read back from Paper and LoggedInStore.
 */
package lu.zalrilin.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.channguyen.rl.RectangleGridLayout
import com.nostra13.universalimageloader.core.ImageLoader
import io.paperdb.Paper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import lu.zalrilin.app.api.Car
import lu.zalrilin.app.ui.news.NewsActivity_
import lu.zalrilin.app.ui.tilemenu.TileMenuActivity
import lu.zalrilin.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import timber.log.Timber

/** Start, terms, home screen, tiles and side menu. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTestBase() {

    /**
     * A getter, not a stored value, so each access reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ACLApplication

    private fun splash(): Activity = Robolectric.buildActivity(SplashActivity_::class.java).setup().get()

    private fun home(): Activity = Robolectric.buildActivity(MainActivity_::class.java).setup().get()

    /** Holds the work sent to the io scheduler until the test triggers it. */
    private fun holdIo(): TestScheduler = TestScheduler().also { io -> RxJavaPlugins.setIoSchedulerHandler { io } }

    /**
     * Tiles are the grid's children in order; the index picks a tile and its inner button takes
     * the click.
     */
    private fun tile(home: Activity, index: Int): View =
        home.findViewById<RectangleGridLayout>(R.id.activity_main_mainMenuContainer).getChildAt(index)
            .findViewById(R.id.single_big_button)

    @Test
    @Config(qualifiers = "pt")
    fun startsLibrariesAndAsksTermsInDeviceLanguage() {
        // Application start-up must have installed logging, the image loader and the API service.
        assertTrue(Timber.treeCount() > 0)
        assertTrue(ImageLoader.getInstance().isInited)
        assertNotNull(app.aclService)
        // The server has version 2 for "pt" only (3 elsewhere): the accepted 2 goes straight home.
        Paper.book().write("terms_accepted", 2)
        assertEquals(MainActivity_::class.java.name, nextStarted(splash()).component!!.className)
    }

    @Test
    fun termsAcceptedOnceTickedThenHome() {
        // Paused before the version arrives, the screen asks for it again on resume.
        val io = holdIo()
        val splash = Robolectric.buildActivity(SplashActivity_::class.java).setup().pause().resume().get()
        // Reset before triggering, so the request repeated on resume and the parked one both
        // complete.
        RxJavaPlugins.setIoSchedulerHandler(null)
        io.triggerActions()
        val button = splash.findViewById<Button>(R.id.splash_button)
        // The terms have loaded once their text opens them.
        waitUntil { splash.findViewById<View>(R.id.splash_terms_text).performClick(); shadowOf(splash).nextStartedActivity != null }
        // The continue button stays disabled until the terms box is ticked.
        assertFalse(button.isEnabled)
        splash.findViewById<CheckBox>(R.id.splash_terms).performClick()
        assertTrue(button.isEnabled)
        button.performClick()
        assertEquals(MainActivity_::class.java.name, nextStarted(splash).component!!.className)
        // Accepting stores the server's current version, 3 outside "pt".
        assertEquals(3, Paper.book().read<Int>("terms_accepted"))
    }

    @Test
    fun termsVersionDecidesTheScreen() {
        // A stored version equal to the server's skips the terms.
        Paper.book().write("terms_accepted", 3)
        assertEquals(MainActivity_::class.java.name, nextStarted(splash()).component!!.className)

        // An older accepted version shows the updated notice and starts no other screen.
        Paper.book().write("terms_accepted", 2)
        val updated = splash()
        val notice = updated.findViewById<View>(R.id.splash_updated_text)
        waitUntil { notice.visibility == View.VISIBLE }
        assertTrue(shadowOf(updated).nextStartedActivity == null)

        // With no server the version cannot be fetched, and the splash still goes home.
        server.stop()
        try {
            assertEquals(MainActivity_::class.java.name, nextStarted(splash()).component!!.className)
        } finally {
            // Restarted in finally so later tests reach the server even if this one fails.
            server = StubServer.start(StubServer.PORT)
        }
    }

    @Test
    fun termsTextOpensAndShowsThePdf() {
        val splash = splash()
        var intent: Intent? = null
        // Clicks repeat until the terms have loaded and the click starts the viewer.
        waitUntil { splash.findViewById<View>(R.id.splash_terms_text).performClick(); intent = shadowOf(splash).nextStartedActivity; intent != null }
        // The default locale is English, so the stub server's English terms file is opened.
        assertEquals("http://127.0.0.1:8089/files/terms-en.pdf", intent!!.getStringExtra(PdfActivity.EXTRA_URL))

        // Paused before the download ends, the screen downloads again on resume.
        val io = holdIo()
        val pdf = Robolectric.buildActivity(PDFActivity_::class.java, intent).setup().pause().resume().get()
        RxJavaPlugins.setIoSchedulerHandler(null)
        io.triggerActions()
        val view = pdf.findViewById<com.github.barteksc.pdfviewer.PDFView>(R.id.activity_pdf_pdfView)
        // The stub PDF has one page; once it has loaded the progress bar is hidden.
        waitUntil { view.pageCount == 1 }
        assertEquals(View.GONE, pdf.findViewById<View>(R.id.activity_pdf_progressBar).visibility)
    }

    @Test
    fun homeShowsTilesHeaderIntroAndCars() {
        val signedOut = home()
        // Signed out, the grid holds eight tiles, with the login button and the join banner shown.
        assertEquals(8, signedOut.findViewById<RectangleGridLayout>(R.id.activity_main_mainMenuContainer).childCount)
        assertEquals(View.VISIBLE, signedOut.findViewById<View>(R.id.activity_main_button_login).visibility)
        assertEquals(View.VISIBLE, signedOut.findViewById<View>(R.id.activity_main_linearLayout_joinAcl).visibility)
        val overlay = signedOut.findViewById<View>(R.id.fragment_main_overlay)
        assertEquals(View.VISIBLE, overlay.visibility)
        overlay.performClick()
        waitUntil { overlay.visibility == View.GONE }
        assertTrue(Paper.book().read("intro_viewed", false)!!)

        // Signed in as another member, the header shows that member's name and card number.
        Members.signIn(server, "marie.klein@example.lu", "Rallye-77")
        val signedIn = home()
        waitUntil { signedIn.findViewById<View>(R.id.activity_main_button_login).visibility == View.GONE }
        assertEquals("Marie Klein", signedIn.findViewById<TextView>(R.id.activity_main_textView_userName).text.toString())
        assertEquals("4711003", signedIn.findViewById<TextView>(R.id.activity_main_textView_userCardNumber).text.toString())
        assertEquals(View.VISIBLE, signedIn.findViewById<View>(R.id.activity_main_dangerIcon).visibility)
        // Cars arrive separately; the wait ends once they are cached in LoggedInStore.
        waitUntil { LoggedInStore.book().contains("cars") }
        assertEquals("201", LoggedInStore.book().read<List<Car>>("cars")!![0].id)
    }

    @Test
    fun tilesOpenSubMenuDialogDeepLinkOrExternalLink() {
        // With activity checking on, a link that no activity handles ends in a toast rather than a
        // started screen.
        shadowOf(app).checkActivities(true)
        val home = home()
        home.findViewById<View>(R.id.fragment_main_overlay).performClick()

        // Tile 6 opens a submenu screen and passes the menu as a parcelable extra.
        tile(home, 6).performClick()
        val subMenu = shadowOf(home).nextStartedActivity
        assertEquals(TileMenuActivity::class.java.name, subMenu.component!!.className)
        assertNotNull(subMenu.getParcelableExtra(TileMenuActivity.EXTRA_MENU_PARCELABLE))

        // Tile 3 shows a dialog and starts nothing.
        tile(home, 3).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(shadowOf(home).nextStartedActivity == null)

        tile(home, 0).performClick()
        assertEquals(NewsActivity_::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // Tile 7 is an external link; no activity resolves it in the test, hence the toast.
        tile(home, 7).performClick()
        assertEquals("No activity mapped to https://www.motorclub.example/", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sideMenuOpensClosesAndRunsItsRows() {
        // Paused and resumed once, so the menu is also checked after a resume.
        val home = Robolectric.buildActivity(MainActivity_::class.java).setup().pause().resume().get()
        home.findViewById<View>(R.id.fragment_main_overlay).performClick()
        val menuOverlay = home.findViewById<View>(R.id.fragment_container_overlay)

        // The logo opens the side menu; tapping its overlay closes it.
        home.findViewById<View>(R.id.fragment_main_logo).performClick()
        assertEquals(View.VISIBLE, menuOverlay.visibility)
        menuOverlay.performClick()
        assertEquals(View.GONE, menuOverlay.visibility)

        // Touches reach the shut menu's rows through the window as a finger's do, and find none.
        val rows = home.findViewById<RecyclerView>(R.id.activity_main_menu)
        waitUntil { rows.childCount == 3 }
        assertEquals(1, rows.itemDecorationCount)
        // All events share one down time t, and dt sets each event's own time.
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float, dt: Long) {
            home.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, x, y, 0))
            // Idling runs work the views posted, so each event's effect is visible before the next
            // event.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Tapping where the first row sits while the menu is shut opens nothing.
        touch(MotionEvent.ACTION_DOWN, 121f, 36f, 0)
        touch(MotionEvent.ACTION_UP, 121f, 36f, 50)
        assertNull(ShadowDialog.getLatestDialog())
        // Dragging from the left edge, 4 px to 204 px, opens the menu.
        touch(MotionEvent.ACTION_DOWN, 4f, 120f, 100)
        touch(MotionEvent.ACTION_MOVE, 104f, 120f, 110)
        touch(MotionEvent.ACTION_UP, 204f, 120f, 120)
        assertEquals(View.VISIBLE, menuOverlay.visibility)
        // The same tap with the menu open reaches the first row, which shows a dialog.
        touch(MotionEvent.ACTION_DOWN, 121f, 36f, 200)
        touch(MotionEvent.ACTION_UP, 121f, 36f, 250)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Back closes the open menu.
        home.onBackPressed()
        assertEquals(View.GONE, menuOverlay.visibility)

        rows.getChildAt(1).performClick()
        // Row 1 opens the server's latest terms PDF in the device language.
        assertEquals("http://127.0.0.1:8089/api/2.0/terms/getLatest?lang=en",
            shadowOf(home).nextStartedActivity.getStringExtra(PdfActivity.EXTRA_URL))
        // Row 2 starts the contact deep link.
        rows.getChildAt(2).performClick()
        assertEquals("acllu://contact", shadowOf(home).nextStartedActivity.dataString)
    }
}
