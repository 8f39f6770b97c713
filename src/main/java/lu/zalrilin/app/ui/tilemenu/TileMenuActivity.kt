package lu.zalrilin.app.ui.tilemenu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import lu.zalrilin.app.ACLApplication
import lu.zalrilin.app.R
import lu.zalrilin.app.WebActivity
import lu.zalrilin.app.WebActivity_
import lu.zalrilin.app.api.TileMenu
import lu.zalrilin.app.api.TileMenuItem
import lu.zalrilin.app.bindings.TileSubmenuBinding
import lu.zalrilin.app.helper.DeepLinkRouter
import lu.zalrilin.app.ui.auth.LoginActivity

/**
 * Shows the [TileMenu] passed in via [EXTRA_MENU_PARCELABLE] as a grid of tiles.
 *
 * Tiles that carry their own subMenu are pushed into the fragment back-stack so that
 * the system Back button "climbs" the tile hierarchy.
 */
class TileMenuActivity : AppCompatActivity() {
    lateinit var binding: TileSubmenuBinding

    // -------------------------------------------------------------------------
    //  Back navigation
    // -------------------------------------------------------------------------
    override fun onBackPressed() {
        // The root menu is on the back stack too, so Back at the top level pops it and leaves the
        // count at zero. Finishing here keeps an empty container from showing.
        super.onBackPressed()
        // Only finish when we have exhausted the fragment back-stack (i.e. back at root level).
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        }
    }

    // -------------------------------------------------------------------------
    //  Lifecycle
    // -------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        // Menus that the system restores get their click listener again.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? TileMenuFragment)?.setOnItemClickListener { item -> openTileMenuItem(item) }
        }
        super.onCreate(savedInstanceState)

        binding = TileSubmenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // The on-screen back button uses the same logic as the system Back button.
        binding.backButton.setOnClickListener { onBackPressed() }

        // Show the root menu that was passed in via intent extra.
        val rootMenu = intent.extras!!.getParcelable<TileMenu>(EXTRA_MENU_PARCELABLE)!!
        // The root menu goes on the back stack like any submenu, once: a recreated activity gets its
        // back stack back. A missing extra or parcelable throws on the line above.
        if (savedInstanceState == null) showSubMenu(rootMenu)
    }

    // -------------------------------------------------------------------------
    //  Fragment navigation helper
    // -------------------------------------------------------------------------
    private fun showSubMenu(menu: TileMenu) {
        val menuFragment = TileMenuFragment()
        // The listener is kept in a fragment field, not in the arguments bundle.
        menuFragment.setOnItemClickListener { item -> openTileMenuItem(item) }
        // The key must match TileMenuFragment.ARG_MENU. The fragment throws if no menu is found
        // under it.
        menuFragment.arguments = Bundle().apply { putParcelable("menu", menu) }
        supportFragmentManager
            .beginTransaction()
            .replace(binding.fragmentContainer.id, menuFragment)
            .addToBackStack(menuFragment.tag)
            .commit()
    }

    // -------------------------------------------------------------------------
    //  Tile click handler
    // -------------------------------------------------------------------------
    private fun openTileMenuItem(item: TileMenuItem) {
        // A submenu takes priority over loggedInOnly. Items with a submenu never reach the generic
        // login check below and are only gated by the serial check.
        if (item.subMenu != null) {
            // This sub-menu requires a logged-in user with a fusion auth account
            if (item.serial == "3042") {
                // Login is checked before the auth type, so a logged-out user always sees the
                // login dialog first.
                if (!ACLApplication.instance.isLoggedIn()) {
                    showLoginRequiredDialog()
                } else if (!ACLApplication.instance.isFusionAuth()) {
                    // The user is logged in, but not with fusion auth. The only way forward
                    // offered is the registration page in WebActivity_.
                    AlertDialog.Builder(this, R.style.AclAlertDialog)
                        .setTitle(getString(R.string.fusion_auth_login_required))
                        .setMessage(getString(R.string.use_fusion_auth))
                        .setPositiveButton(R.string.register) { _, _ ->
                            val intent = Intent(this, WebActivity_::class.java)
                            intent.putExtra(WebActivity.EXTRA_URL, "https://www.club.example/Devenir-membre")
                            startActivity(intent)
                        }
                        .setNegativeButton(R.string.cancel) { _, _ -> }
                        .show()
                } else {
                    showSubMenu(item.subMenu)
                }
            }
            // Drill down into the inline subMenu
            else {
                showSubMenu(item.subMenu)
            }
        }
        else if (item.loggedInOnly && !ACLApplication.instance.isLoggedIn()) {
            showLoginRequiredDialog()
        }
        // Regular leaf item: deep-link or open in browser
        else {
            // An in-app route is preferred. The external ACTION_VIEW intent is only tried when no
            // route matches the link.
            val route = DeepLinkRouter.fromUri(item.link)
            if (route != null) {
                startActivity(Intent(this, route.activityClass))
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.link))
                // Without a resolving activity, startActivity would throw
                // ActivityNotFoundException, so a toast is shown instead.
                if (intent.resolveActivity(application.packageManager) != null) {
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "No activity mapped to ${item.link}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Displays a dialog informing the user that they must log in to access a specific
     * tile menu item, offering a direct action to open the LoginActivity.
     */
    private fun showLoginRequiredDialog() {
        AlertDialog.Builder(this, R.style.AclAlertDialog)
            .setTitle(R.string.Reservemembre)
            .setMessage(R.string.Feature)
            .setPositiveButton(R.string.Connectezvous) { _, _ -> startActivity(Intent(this, LoginActivity::class.java)) }
            .setNegativeButton(R.string.Fermer) { _, _ -> }
            .show()
    }

    companion object {
        const val EXTRA_MENU_PARCELABLE = "EXTRA_MENU"
    }
}
