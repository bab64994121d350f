/*
 * SnapshotState takes one still picture. On entry it opens a session on the machine's surfaces
 * plus a snapshot ImageReader. When that session is configured it sends a single capture request.
 * The first image that arrives is decoded to a Bitmap and delivered on the main thread, and the
 * machine then moves to StartingSessionState. If opening the session, building the request or
 * submitting the capture fails, the machine goes to ReopeningState.
 */
package ru.evlatix.camera.statemachine.states

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.media.ImageReader
import android.media.ImageReader.OnImageAvailableListener
import android.os.Handler
import android.os.Looper
import ru.evlatix.camera.factories.camera.Camera
import ru.evlatix.camera.factories.snapshot.SnapshotCapturedCallback
import ru.evlatix.camera.statemachine.CameraAction
import ru.evlatix.camera.statemachine.CameraStateMachine
import ru.evlatix.common.logger.Logger

class SnapshotState(
    private val machine: CameraStateMachine,
    private val camera: Camera,
    private val callback: SnapshotCapturedCallback,
) : OpenedState(machine, camera), OnImageAvailableListener {

    private val logger = Logger.get("SnapshotState")

    private val imageReader = machine.createSnapshotImageReader(camera)

    /**
     * Set after the first image is decoded, so any later onImageAvailable calls for this state do
     * nothing.
     */
    private var captured = false

    override fun onEnter() {
        val surfaces = machine.surfaces + imageReader.surface
        if (!machine.openSession(camera, surfaces)) {
            logger.warn { "openSession failed" }
            machine.state = ReopeningState(machine, camera)
        }
        // The listener runs on the camera handler, so onImageAvailable and the capture callbacks
        // share that thread.
        imageReader.setOnImageAvailableListener(this, machine.cameraHandler)
    }

    override fun onLeave() {
        // Closing the reader releases its surface and any images it still holds.
        imageReader.close()
    }

    override fun onImageAvailable(reader: ImageReader) {
        if (!captured) {
            var image: Image? = null
            try {
                image = reader.acquireLatestImage()
                if (image != null) {
                    val byteBuffer = image.planes[0].buffer
                    // Copies all of plane 0 into an array sized by the buffer's capacity.
                    // decodeByteArray returns null for undecodable bytes, and that null would be
                    // passed on to the callback.
                    val byteArray = ByteArray(byteBuffer.capacity()).apply {
                        byteBuffer.get(this)
                    }
                    val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                    image.close()
                    captured = true
                    machine.snapshotRequest = null
                    // Posted to the main looper so the callback runs on the UI thread rather than
                    // the camera handler thread.
                    Handler(Looper.getMainLooper()).post { callback.onCaptured(bitmap) }
                    machine.state = StartingSessionState(machine, camera)
                }
            } catch (e: Exception) {
                // captured stays false here, so a later image can still be processed.
                logger.error(e) { "onImageAvailable failed" }
                image?.close()
            }
        }
    }

    override fun onAction(action: CameraAction) {
        when (action) {
            is CameraAction.Callback.PreviewStarted -> Unit
            is CameraAction.Callback.SessionConfigured -> {
                // The request targets every surface of the configured session, including the
                // snapshot reader's, and carries the camera's JPEG orientation.
                val captureRequestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
                if (captureRequestBuilder != null) {
                    val session = action.session
                    session.surfaces.forEach { captureRequestBuilder.addTarget(it) }
                    captureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, camera.getJpegOrientation())
                    val captureRequest = captureRequestBuilder.build()
                    val result = session.capture(captureRequest, machine.createSnapshotCallback(), machine.cameraHandler)
                    if (!result) {
                        logger.warn { "session.capture failed" }
                        machine.state = ReopeningState(machine, camera)
                    }
                } else {
                    logger.warn { "createCaptureRequest failed" }
                    machine.state = ReopeningState(machine, camera)
                }
            }
            else -> super.onAction(action)
        }
    }
}
