package sensor.orientation

import android.content.Context
import kotlin.math.abs

// Tracks headings and which direction band they fall in
open class OrientationTracker(var context: Context) {

    // ── Listener interface ────────────────────────────────────────────────────
    interface OrientationListener

    var listener: OrientationListener? = null

    // ── Core heading values ───────────────────────────────────────────────────
    var heading                 = 0.000000      // last heading passed in
    var declination             = 0.000000      // offset added to the heading
    var adjustedHeading         = 0.000000      // heading plus declination
    var pitch                   = 0.000000
    var calibrated: Boolean     = false
    var paused: Boolean         = false
    var stopped: Boolean        = false
    var lastUpdateTime          = -1L
    var firstSample             = true

    // ── Sub-components ───────────────────────────────────────────────────────
    var smoother     = AngleSmoother()
    var sampleBuffer = SampleBuffer()
    var directionState = DirectionState()

    // ── Heading mapper ────────────────────────────────────────────────────────
    // Records a heading sample, applies the declination and updates the direction band
    fun updateHeading(newHeading: Double, pitchValue: Float): Boolean {
        heading = newHeading

        // ── Walk the sample buffer (the weights are read but not applied) ─────
        val now = System.currentTimeMillis()
        val sb  = sampleBuffer
        for (i in 0 until 6) {
            // Walks newest to oldest; the +6 keeps the modulo non-negative.
            val idx  = (sb.index - i + 6) % 6
            val prev = (sb.index - i - 1 + 6) % 6
            val delta: Number = if (i == 0) now else sb.timestamps[idx] - sb.timestamps[prev]
            // Zero timestamps mark slots that have not been written yet.
            if (sb.timestamps[prev] != 0.000000 && sb.timestamps[idx] != 0.000000 && delta != 0.000000) {
                val weight = sb.weights[i]
            }
        }
        // Writes go to the current slot before the index advances, so the index always points at
        // the oldest sample.
        sb.samples[sb.index]    = newHeading
        sb.timestamps[sb.index] = now.toDouble()
        sb.index                = (sb.index + 1) % 6

        // ── Apply declination ─────────────────────────────────────────────────
        adjustedHeading = heading + declination

        // ── Heading → direction band ──────────────────────────────────────────
        val rawAbs       = abs(adjustedHeading).toInt()
        // Uses the absolute value, so -170.7 and 170.7 both record 170.
        if (rawAbs > directionState.peakHeading) directionState.peakHeading = rawAbs

        val changes   = directionState.changeCount

        // Headings in the gaps between bands, such as 40°, match no branch and keep the previous
        // direction, so small wobbles at a band edge do not count as changes.
        when {
            // Band around 0°: -15° to 15°
            -15 < adjustedHeading && adjustedHeading < 15 -> {
                // changeCount rises only when the band actually differs from the current one.
                if (directionState.direction != 0) {
                    directionState.direction   = 0
                    directionState.changeCount = changes + 1
                }
            }
            // Band around 90°: 75° to 105°
            75 < adjustedHeading && adjustedHeading < 105 -> {
                if (directionState.direction != 1) {
                    directionState.direction   = 1
                    directionState.changeCount = changes + 1
                }
            }
            // Band around ±180°: above 165° or below -165°
            adjustedHeading > 165 || adjustedHeading < -165 -> {
                if (directionState.direction != 2) {
                    directionState.direction   = 2
                    directionState.changeCount = changes + 1
                }
            }
            // Band around -90°: -105° to -75°
            -105 < adjustedHeading && adjustedHeading < -75 -> {
                if (directionState.direction != 3) {
                    directionState.direction   = 3
                    directionState.changeCount = changes + 1
                }
            }
        }
        // ── Band mapping done ─────────────────────────────────────────────────

        firstSample    = false
        lastUpdateTime = 0L
        // Always reports true, whatever band the heading fell into.
        return true
    }
}
