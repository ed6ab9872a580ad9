/*
 * Robolectric test of the first screen in native graphics mode, so drawing yields real pixels. It
 * checks the login destination, three visible login views and the hidden action bar. It then
 * prints the non-blank texts of the window's views and writes a PNG of the whole window.
 */
package com.example.takemed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: MainActivity shows the login screen with the action bar hidden. Also the README's
 * start command: it prints the texts of the screen and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun startShowsLogin() {
        val app = App()
        assertEquals(R.id.LoginFragment, app.destination)
        for (id in listOf(R.id.usernameEditText, R.id.passwordEditText, R.id.loginButton)) {
            assertEquals(View.VISIBLE, app.view<View>(id).visibility)
        }
        assertFalse(app.activity.supportActionBar!!.isShowing)

        val root = app.activity.window.decorView
        // Depth-first over the tree; an empty text falls back to the hint and a missing hint to
        // "", which the filter then drops.
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.ifEmpty { v.hint ?: "" }.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        println("Screen: " + texts(root).filter { it.isNotBlank() })
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // FileOutputStream does not create folders, so target/ must already exist.
        File("target/screenshot-login.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
