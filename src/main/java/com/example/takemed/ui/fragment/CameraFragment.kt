/*
 * Captures a photo from the back camera with CameraX, reads its text with ML Kit, and looks for a
 * national code to hand to NationalCodeDialog before navigating to the main screen. Camera use
 * cases are bound only once the CAMERA permission is granted, either right away in
 * requestCameraPermission or later in onRequestPermissionsResult. takePhoto writes a temporary
 * JPEG, processImageForOCR decodes it and runs recognition asynchronously, and
 * resetCaptureButtonAndProgressBar restores the controls. Capture and recognition finish on
 * callbacks, so they check _binding, which is null once the view is destroyed.
 */
package com.example.takemed.ui.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.example.takemed.R
import com.example.takemed.databinding.FragmentOcrBinding
import com.example.takemed.ui.dialog.NationalCodeDialog
import com.google.android.material.snackbar.Snackbar
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File
import java.io.IOException

class CameraFragment : Fragment() {

    private var _binding: FragmentOcrBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView; the asynchronous callbacks read
     * _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * Set by bindPreview each time the use cases are bound; takePhoto uses the instance bound
     * last.
     */
    private lateinit var imageCapture: ImageCapture
    private var camera: Camera? = null
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private var isFlashOn = false
    private lateinit var textRecognizer: TextRecognizer

    companion object {
        private const val REQUEST_CAMERA_PERMISSION = 101
    }

        override fun onResume() {
            super.onResume()
            // Assumes the host is an AppCompatActivity; the action bar is hidden again on every
            // resume.
            val supportActionBar = (activity as AppCompatActivity).supportActionBar
            supportActionBar?.hide()
        }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOcrBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

        requestCameraPermission()

        binding.cameraCaptureButton.setOnClickListener {
            // If the user refused earlier, pressing capture asks for the permission again instead
            // of taking a photo.
            if (hasCameraPermission()) {
                takePhoto()
            } else {
                requestCameraPermission()
            }
        }

        binding.buttonFlashlight.setOnClickListener {
            toggleFlashlight()
        }
    }

    private fun toggleFlashlight() {
        isFlashOn = !isFlashOn
        camera?.cameraControl?.enableTorch(isFlashOn)
    }

    private fun bindPreview(cameraProvider: ProcessCameraProvider) {
        val preview = Preview.Builder().build().apply {
            setSurfaceProvider(binding.viewFinder.surfaceProvider)
        }

        imageCapture = ImageCapture.Builder().build()
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        try {
            // Clearing earlier use cases first lets a repeated call replace the previous preview
            // and capture instead of adding to them.
            cameraProvider.unbindAll()
            // Tied to this fragment's lifecycle, so CameraX opens and closes the camera as the
            // fragment starts and stops.
            camera = cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageCapture
            )
        } catch (exc: Exception) {
            Log.e("CameraFragment", "Use case binding failed", exc)
        }
    }

    private fun hasCameraPermission() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    private fun requestCameraPermission() {
        if (!hasCameraPermission()) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
        } else {
            // The provider future may not be ready yet; the listener runs on the main thread so
            // bindPreview can touch the view finder.
            cameraProviderFuture.addListener({
                bindPreview(cameraProviderFuture.get())
            }, ContextCompat.getMainExecutor(requireContext()))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one permission is requested, so only the first result is checked; an empty array
        // means the request was interrupted.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraProviderFuture.addListener({
                bindPreview(cameraProviderFuture.get())
            }, ContextCompat.getMainExecutor(requireContext()))
        } else {
            Snackbar.make(binding.root, "Camera permission is required to use this feature", Snackbar.LENGTH_LONG).show()
        }
    }

    private fun takePhoto() {
        // The button stays disabled until resetCaptureButtonAndProgressBar runs, so a second
        // capture cannot start while one is in progress.
        binding.progressBar.visibility = View.VISIBLE
        binding.cameraCaptureButton.isEnabled = false

        try {
            // Files go to the app cache directory, and createTempFile adds its own random part
            // after the timestamp prefix so names do not collide.
            val photoFile = File.createTempFile("JPEG_${System.currentTimeMillis()}_", ".jpg", requireContext().cacheDir)
            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

            imageCapture.takePicture(
                outputOptions,
                ContextCompat.getMainExecutor(requireContext()),
                object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exc: ImageCaptureException) {
                        Log.e("CameraFragment", "Photo capture failed: ${exc.message}", exc)
                        resetCaptureButtonAndProgressBar()
                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        // savedUri can be null when the output is a File, so the file's own URI is
                        // used instead.
                        val savedUri = output.savedUri ?: Uri.fromFile(photoFile)
                        Log.d("CameraFragment", "Photo capture succeeded: $savedUri")
                        processImageForOCR(savedUri)
                        // This runs as soon as processImageForOCR returns, which is before text
                        // recognition has finished.
                        resetCaptureButtonAndProgressBar()
                        // The photo has been decoded into a bitmap, so the file is no longer needed.
                        photoFile.delete()
                    }
                }
            )
        } catch (e: IOException) {
            Log.e("CameraFragment", "Could not create temporary file", e)
            resetCaptureButtonAndProgressBar()
        }
    }

    private fun processImageForOCR(imageUri: Uri) {
        try {
            // ImageDecoder reads the file synchronously here, on the main executor that the
            // capture callback uses.
            val source = ImageDecoder.createSource(requireContext().contentResolver, imageUri)
            val bitmap = ImageDecoder.decodeBitmap(source)
            // Rotation 0 passes the bitmap to ML Kit exactly as decoded, with no orientation
            // correction.
            val image = InputImage.fromBitmap(bitmap, 0)

            textRecognizer.process(image)
                .addOnSuccessListener { texto ->
                    // The screen may have been left while the text was being read.
                    if (_binding == null) return@addOnSuccessListener
                    val textoDetectado = texto.text
                    if (textoDetectado.isNotEmpty()) {
                        // Matches six digits followed by a dot and one more digit; in text
                        // containing 123456.7 the first group is 123456. Only the first match in
                        // the text is used.
                        val regex = """(\d{6})\.\d""".toRegex()
                        val match = regex.find(textoDetectado)

                        if (match != null) {
                            val codigoNacional = match.groupValues[1]
                            Log.d("CameraFragment", "Código Nacional detectado: $codigoNacional")
                            Toast.makeText(requireContext(), "Código Nacional: $codigoNacional", Toast.LENGTH_SHORT).show()

                            // The dialog is added to the parent's manager rather than this
                            // fragment's child manager, so it is not removed with this fragment by
                            // the navigation below; since the code is non-empty it presses its own
                            // button and delivers the code to the host Activity.
                            NationalCodeDialog(codigoNacional).show(parentFragmentManager,null )
                            findNavController().navigate(R.id.action_cameraFragment_to_mainFragment)
                        } else {
                            Toast.makeText(requireContext(), "No se encontró el Código Nacional", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Snackbar.make(binding.root, "No text found", Snackbar.LENGTH_LONG).show()
                    }
                }
                .addOnFailureListener { e ->
                    if (_binding == null) return@addOnFailureListener
                    Snackbar.make(binding.root, "Failed to recognize text: ${e.localizedMessage}", Snackbar.LENGTH_LONG).show()
                    resetCaptureButtonAndProgressBar()
                }
        } catch (e: Exception) {
            // Decoding errors land here; onImageSaved resets the controls after this returns.
            _binding?.let { Snackbar.make(it.root, "Failed to process image: ${e.localizedMessage}", Snackbar.LENGTH_LONG).show() }
        }
    }



    /**
     * Called at every end of a capture: temporary file failure, capture error, image saved and
     * recognition failure.
     */
    private fun resetCaptureButtonAndProgressBar() {
        // A capture can end after the view is gone.
        val binding = _binding ?: return
        binding.cameraCaptureButton.isEnabled = true
        binding.progressBar.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Releases the recognizer; onViewCreated creates a new one if the view is made again.
        textRecognizer.close()
    }
}
