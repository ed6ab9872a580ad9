/*
 * Robolectric tests of the scan screen, each run against its own local registry server, which
 * stopRegistry shuts down after the test. openCamera can grant the camera permission first, then
 * signs in and checks that addMenu(0) lands on cameraFragment. It then waits for the CameraX
 * provider future, so the tests click only after camera setup has had its turn.
 */
package com.example.takemed

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import cima.CimaServer
import com.example.takemed.ui.dialog.NationalCodeDialog
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The scan screen as the app joins it. Here there is no camera and ML Kit's recognizer needs
 * Android's native library, so a capture ends in its error path.
 */
@RunWith(RobolectricTestRunner::class)
class CameraTest {
    private val registry: HttpServer = CimaServer.start()

    @After
    fun stopRegistry() = registry.stop(0)

    private fun openCamera(granted: Boolean): App {
        // The grant has to come before the screen opens; without it, pressing capture leads to a
        // permission request, as the first test checks.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val app = App().signIn()
        app.addMenu(0)
        assertEquals(R.id.cameraFragment, app.destination)
        val provider = ProcessCameraProvider.getInstance(app.activity)
        app.waitFor { provider.isDone }
        return app
    }

    @Test
    fun captureAsksForTheCameraPermission() {
        val app = openCamera(false)
        app.click(R.id.camera_capture_button)
        assertTrue(shadowOf(app.activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
    }

    @Test
    fun captureWithNoCameraEndsInTheErrorPath() {
        val app = openCamera(true)
        app.click(R.id.button_flashlight)
        app.click(R.id.camera_capture_button)
        // The test expects the capture button to come back enabled once the failed capture ends,
        // with the progress bar hidden by then.
        app.waitFor { app.view<View>(R.id.camera_capture_button).isEnabled }
        assertEquals(View.GONE, app.view<View>(R.id.progressBar).visibility)
    }

    @Test
    fun aRecognizedCodeReachesTheConfirmation() {
        val app = openCamera(true)
        // Two levels down: the activity's primary navigation fragment, then that fragment's own
        // primary child, which is the camera screen.
        val camera: Fragment = app.activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        // What the recognition's success path does with the code it found
        NationalCodeDialog("650175").show(camera.parentFragmentManager, null)
        camera.findNavController().navigate(R.id.action_cameraFragment_to_mainFragment)
        // Though the action targets mainFragment, the test expects to end on confimFragment
        // showing the dialog's code.
        app.waitFor { app.destination == R.id.confimFragment }
        assertEquals("Cn: 650175", app.view<TextView>(R.id.cn_confirmacion).text.toString())
    }
}
